/*
 * Contract for getting the run record of a training, and of a task within a training run, by uuid;
 * both results are non-null.
 */
package health.mentalis.shared.manager.trainings

import health.mentalis.shared.model.database.appcontent.run.TaskRun
import health.mentalis.shared.model.database.appcontent.run.TrainingRun

interface TrainingRunManager {

    fun getOrCreateTrainingRun(trainingUuid: String): TrainingRun

    fun getOrCreateTaskRun(
        trainingRunClientUuid: String,
        taskUuid: String
    ): TaskRun
}
