/*
 * Declares task access: a nullable lookup by uuid, the tasks of one training, a bulk insert and a
 * full wipe.
 */
package health.mentalis.shared.database

import health.mentalis.shared.model.database.appcontent.Task

interface TaskDao {

    fun getByUuid(taskUuid: String): Task?

    fun getByTraining(trainingUuid: String): List<Task>

    fun insertList(tasks: List<Task>)

    fun deleteAll()

}
