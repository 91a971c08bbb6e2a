/*
 * Inserts training events, updates the upload timestamp, then marks the training event sync step
 * finished.
 */
package health.mentalis.shared.sync.initial

import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.model.rest.TrainingEventRestModel

internal class TrainingEventsInsertTask(
        private val worker: InitialSyncWorkerImpl,
        private val trainingEvents: List<TrainingEvent>,
        private val trainingEventRestModels: List<TrainingEventRestModel>) : () -> Unit {

    override fun invoke() {
        worker.trainingEventDao.insertList(trainingEvents)
        // The timestamp update reads the REST models, not the database rows inserted above.
        worker.uploadService.updateUploadLastTrainingEventTimestamp(trainingEventRestModels)
        worker.appPreferenceDao.putBoolean("synchronization_training_events_finished", true)
    }

}
