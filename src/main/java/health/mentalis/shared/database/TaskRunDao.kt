/*
 * Declares the storage operations for TaskRun rows. Runs can be looked up by client uuid, by
 * training run, by training run plus task, or by latest visit. Runs can be inserted, and single
 * columns can be updated: visit time, resolution time and per-content-block state.
 */
package health.mentalis.shared.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.database.appcontent.run.ContentBlockRun
import health.mentalis.shared.model.database.appcontent.run.TaskRun

interface TaskRunDao {
    // --------------------------------------------------------------------------------------------
    // Get
    // --------------------------------------------------------------------------------------------
    fun getByClientUuid(uuid: String): TaskRun?
    fun getByTrainingRun(trainingRunClientUuid: String): List<TaskRun>
    /**
     * Returns a single TaskRun or null for the pair, so callers can find the run of one task
     * within a training run.
     */
    fun getByTrainingRunAndTask(trainingRunClientUuid: String, taskUuid: String): TaskRun?
    fun getLastVisited(trainingRunClientUuid: String): TaskRun?

    // --------------------------------------------------------------------------------------------
    // Insert
    // --------------------------------------------------------------------------------------------
    fun insert(taskRun: TaskRun)
    fun insertList(taskRuns: List<TaskRun>)

    // --------------------------------------------------------------------------------------------
    // Update
    // --------------------------------------------------------------------------------------------
    fun updateContentBlockInstanceState(
        taskRunClientUuid: String,
        contentBlockUuid: String,
        contentBlockRun: ContentBlockRun
    )

    fun updateLastVisitedAt(taskRunClientUuid: String, dateTimeTz: DateTimeTz)

    /**
     * Nullable so that a resolved task run can be marked unresolved again by passing null.
     */
    fun updateResolvedAt(taskRunClientUuid: String, dateTimeTz: DateTimeTz?)
}
