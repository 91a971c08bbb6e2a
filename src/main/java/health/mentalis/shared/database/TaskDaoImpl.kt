/*
 * Reads, bulk-inserts and wipes Task rows over databaseConnection, using a TaskContract to map
 * between rows and Task objects. Lookups are by uuid or by owning training. Nothing in this class
 * updates a task in place, so changing stored tasks takes deleteAll and then insertList.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.contracts.appcontent.TaskContract
import health.mentalis.shared.model.database.appcontent.Task
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TaskDaoImpl(serviceLocator: ServiceLocator) : AbstractDao(serviceLocator), TaskDao {
    /**
     * Resolved from the service locator and passed to each read and insert so that rows map to
     * Task objects.
     */
    private val contract: TaskContract by serviceLocator.get()

    // --------------------------------------------------------------------------------------------
    // Get
    // --------------------------------------------------------------------------------------------
    override fun getByUuid(taskUuid: String): Task? {
        // A uuid with no matching row comes back as null.
        return databaseConnection.get(
            contract,
            "SELECT * FROM Task WHERE uuid =?",
            taskUuid
        )
    }

    override fun getByTraining(trainingUuid: String): List<Task> {
        // Returns the tasks of one training in ascending orderIndex, so the first element is the
        // task with the smallest orderIndex.
        return databaseConnection.getListNotNull(
            contract,
            """
                SELECT * FROM Task
                    WHERE trainingUuid =?
                    ORDER BY orderIndex ASC
            """.trimIndent(),
            trainingUuid
        )
    }

    // --------------------------------------------------------------------------------------------
    // Insert
    // --------------------------------------------------------------------------------------------
    override fun insertList(tasks: List<Task>) {
        databaseConnection.insertList(contract, tasks)
    }

    // --------------------------------------------------------------------------------------------
    // Delete
    // --------------------------------------------------------------------------------------------
    override fun deleteAll() {
        // Clears the whole table with no filter, so every task of every training is removed.
        databaseConnection.execute("DELETE FROM Task")
    }
}
