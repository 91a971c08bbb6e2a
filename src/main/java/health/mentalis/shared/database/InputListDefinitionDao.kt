/*
 * Declares lookups of input list definitions by their own uuid or by training, plus bulk insert
 * and a wipe of all definitions.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.appcontent.list.InputListDefinition

@Suppress("FunctionName")
interface InputListDefinitionDao {

    fun getByUuid(uuid: String): InputListDefinition?

    fun getByTrainingUuid(trainingUuid: String): List<InputListDefinition>

    fun insertList(inputListDefinitions: List<InputListDefinition>)

    fun deleteAll()
}
