/*
 * Stores and queries TaskRun rows keyed by clientUuid, mapping them through a TaskRunContract.
 * Single rows are read with databaseConnection.get and lists with getListNotNull. The three
 * updates each write one column with a plain UPDATE by clientUuid. Changing one content block's
 * state is a read-modify-write: the run is loaded, its stored map is merged with the new entry,
 * and the whole map is serialised back with json.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.contracts.appcontent.TaskRunContract
import health.mentalis.shared.model.database.appcontent.run.ContentBlockRun
import health.mentalis.shared.model.database.appcontent.run.TaskRun
import health.mentalis.shared.util.servicelocator.ServiceLocator

class TaskRunDaoImpl(serviceLocator: ServiceLocator) : AbstractDao(serviceLocator), TaskRunDao {
    private val contract: TaskRunContract by serviceLocator.get()

    // --------------------------------------------------------------------------------------------
    // Get
    // --------------------------------------------------------------------------------------------
    override fun getByClientUuid(uuid: String): TaskRun? {
        return databaseConnection.get(
            contract,
            """
                SELECT
                    *
                FROM
                    TaskRun
                WHERE
                    clientUuid=?
            """.trimIndent(),
            uuid
        )
    }

    override fun getByTrainingRun(trainingRunClientUuid: String): List<TaskRun> {
        // There is no ORDER BY here, so the order of runs within a training run is whatever the
        // database returns.
        return databaseConnection.getListNotNull(
            contract,
            """
                SELECT
                    *
                FROM
                    TaskRun
                WHERE
                    trainingRunClientUuid=?
            """.trimIndent(),
            trainingRunClientUuid
        )
    }

    override fun getByTrainingRunAndTask(trainingRunClientUuid: String, taskUuid: String): TaskRun? {
        return databaseConnection.get(
            contract,
            """
                SELECT
                    *
                FROM
                    TaskRun
                WHERE
                    trainingRunClientUuid=? AND
                    taskUuid=?
            """.trimIndent(),
            trainingRunClientUuid,
            taskUuid
        )
    }

    override fun getLastVisited(trainingRunClientUuid: String): TaskRun? {
        // Sorts by comparableDatetime(lastVisitedAt) newest first and keeps one row. The most
        // recently visited run of that training run comes back, or null when it has none.
        return databaseConnection.get(
            contract,
            """
                SELECT
                    *
                FROM
                    TaskRun
                WHERE
                    trainingRunClientUuid=?
                ORDER BY
                    comparableDatetime(lastVisitedAt) DESC
                LIMIT
                    1
            """.trimIndent(),
            trainingRunClientUuid
        )
    }

    // --------------------------------------------------------------------------------------------
    // Insert
    // --------------------------------------------------------------------------------------------
    override fun insert(taskRun: TaskRun) {
        databaseConnection.insert(contract, taskRun)
    }

    override fun insertList(taskRuns: List<TaskRun>) {
        databaseConnection.insertList(contract, taskRuns)
    }

    // --------------------------------------------------------------------------------------------
    // Update
    // --------------------------------------------------------------------------------------------
    override fun updateContentBlockInstanceState(
        taskRunClientUuid: String,
        contentBlockUuid: String,
        contentBlockRun: ContentBlockRun
    ) {
        // Note: we need to read the state first
        val taskRun = getByClientUuid(taskRunClientUuid)!!
        // Starts from an empty map when the column is null, then puts the new entry into a mutable
        // copy. An existing entry for the same contentBlockUuid is replaced and every other
        // block's state is kept. Example: stored {a: r1, b: r2}, a call with b and r3 writes {a:
        // r1, b: r3}. If no TaskRun has taskRunClientUuid, the !! throws before any UPDATE runs.
        val contentBlockInstanceState =
            (taskRun.contentBlockInstanceStates ?: mapOf()).toMutableMap()
                .apply { put(contentBlockUuid, contentBlockRun) }

        // The whole map is written back as one string, so it has to be read and merged first
        // rather than updating only the one block.
        databaseConnection.execute(
            """
                UPDATE
                    TaskRun
                SET
                    contentBlockInstanceStates=?
                WHERE
                    clientUuid=?
            """.trimIndent(),
            TaskRun.convertContentBlockInstanceStatesToString(json, contentBlockInstanceState),
            taskRunClientUuid
        )
    }

    override fun updateLastVisitedAt(taskRunClientUuid: String, dateTimeTz: DateTimeTz) {
        databaseConnection.execute(
            """
                UPDATE
                    TaskRun
                SET
                    lastVisitedAt=?
                WHERE
                    clientUuid=?
            """.trimIndent(),
            dateTimeTz,
            taskRunClientUuid
        )
    }

    override fun updateResolvedAt(taskRunClientUuid: String, dateTimeTz: DateTimeTz?) {
        // dateTimeTz may be null, which writes NULL into resolvedAt.
        databaseConnection.execute(
            """
                UPDATE
                    TaskRun
                SET
                    resolvedAt=?
                WHERE
                    clientUuid=?
            """.trimIndent(),
            dateTimeTz,
            taskRunClientUuid
        )
    }
}
