/*
 * Stores one downloaded batch of training runs together with their task runs, participant input
 * lists, list items and item properties, each list through its own DAO on the shared worker.
 * Afterwards the upload service receives the REST models for its last training run timestamp. Only
 * then is the finished flag set, so an exception from any earlier call leaves the flag unset.
 */
package health.mentalis.shared.sync.initial

import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputList
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantInputListItem
import health.mentalis.shared.model.database.appcontent.list.participant.ParticipantItemProperty
import health.mentalis.shared.model.database.appcontent.run.TaskRun
import health.mentalis.shared.model.database.appcontent.run.TrainingRun
import health.mentalis.shared.model.rest.appcontent.run.TrainingRunRestModel

internal class TrainingRunsInsertTask(
        private val worker: InitialSyncWorkerImpl,
        private val trainingRuns: List<TrainingRun>,
        private val taskRuns: List<TaskRun>,
        private val participantInputLists: List<ParticipantInputList>,
        private val participantInputListItems: List<ParticipantInputListItem>,
        private val participantItemProperties: List<ParticipantItemProperty>,
        private val trainingRunRestModels: List<TrainingRunRestModel>) : () -> Unit {

    override fun invoke() {
        worker.trainingRunDao.insertList(trainingRuns)
        worker.taskRunDao.insertList(taskRuns)
        worker.participantInputListDao.insertList(participantInputLists)
        worker.participantInputListItemDao.insertList(participantInputListItems)
        worker.participantItemPropertyDao.insertList(participantItemProperties)
        // Uses the REST models, not the TrainingRun rows inserted above.
        worker.uploadService.updateUploadLastTrainingRunTimestamp(trainingRunRestModels)
        worker.appPreferenceDao.putBoolean("synchronization_training_runs_finished", true)
    }

}
