/*
 * Implements InputListDefinitionDao with SQL on the InputListDefinition table, mapping rows
 * through a lazily resolved InputListDefinitionContract. The uuid lookup is nullable, and the
 * training lookup returns a non-null list.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.contracts.appcontent.InputListDefinitionContract
import health.mentalis.shared.model.database.appcontent.list.InputListDefinition
import health.mentalis.shared.util.servicelocator.ServiceLocator

@Suppress("FunctionName")
class InputListDefinitionDaoImpl(serviceLocator: ServiceLocator) : AbstractDao(serviceLocator),
        InputListDefinitionDao {

    /**
     * Kept as the Lazy from the locator, so the contract is fetched on the first query, not at
     * construction.
     */
    private val contractDelegate:  Lazy<InputListDefinitionContract> = serviceLocator.get()
    private val contract: InputListDefinitionContract get() = contractDelegate.value

    override fun getByUuid(uuid: String): InputListDefinition? {
        return databaseConnection.get(contract,
                "SELECT\n" +
                    "    *\n" +
                    "FROM\n" +
                    "    InputListDefinition\n" +
                    "WHERE\n" +
                    "    uuid=?",
                uuid
        )
    }

    /**
     * One training can own several definitions, so every row with that trainingUuid is returned.
     * Without an ORDER BY, their order is whatever the database yields.
     */
    override fun getByTrainingUuid(trainingUuid: String): List<InputListDefinition> {
        return databaseConnection.getListNotNull(contract,
                "SELECT\n" +
                    "    *\n" +
                    "FROM\n" +
                    "    InputListDefinition\n" +
                    "WHERE\n" +
                    "    trainingUuid=?",
                trainingUuid
        )
    }

    override fun insertList(inputListDefinitions: List<InputListDefinition>) {
        databaseConnection.insertList(contract, inputListDefinitions)
    }

    /**
     * Clears the definitions of all trainings at once.
     */
    override fun deleteAll() {
        databaseConnection.execute("DELETE FROM InputListDefinition")
    }


}
