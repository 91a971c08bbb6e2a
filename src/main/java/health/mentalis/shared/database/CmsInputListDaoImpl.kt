/*
 * Stores CMS input lists and finds one by its inputListDefinitionUuid. Inserting does not clear
 * old rows, so replacing the set needs deleteAll first.
 */
package health.mentalis.shared.database

import health.mentalis.shared.database.contracts.appcontent.CmsInputListContract
import health.mentalis.shared.model.database.appcontent.list.cms.CmsInputList
import health.mentalis.shared.util.servicelocator.ServiceLocator

class CmsInputListDaoImpl(serviceLocator: ServiceLocator) : AbstractDao(serviceLocator), CmsInputListDao {
    private val contract: CmsInputListContract by serviceLocator.get(CmsInputListContract::class)

    /**
     * The uuid is bound as a parameter, and the result is null when no row matches.
     */
    override fun getCmsInputListByInputListDefinitionUuid(inputListDefinitionUuid: String): CmsInputList? {
        return databaseConnection.get(
            contract,
            """
                SELECT
                    *
                FROM
                    CmsInputList
                WHERE
                    inputListDefinitionUuid=?
            """.trimIndent(),
            inputListDefinitionUuid,
        )
    }

    /**
     * Adds rows without clearing the table first.
     */
    override fun insertList(cmsInputLists: List<CmsInputList>) {
        databaseConnection.insertList(contract, cmsInputLists)
    }

    /**
     * Removes every row unconditionally, with no filter and no transaction around it.
     */
    override fun deleteAll() {
        databaseConnection.execute("DELETE FROM CmsInputList")
    }
}
