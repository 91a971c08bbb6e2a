/*
 * Builds the training run and training event payloads for upload. It reads the stored run and
 * event timestamps through the given UploadServiceImpl, queries the DAOs with them, and writes the
 * two resulting lists into the supplied references. As a () -> Unit it can be passed where a plain
 * block is expected, and callers read the references after invoke returns. The assembly matches
 * the collection step in UploadServiceImpl.doUploadTrainingRunsAndEvents.
 */
package health.mentalis.shared.sync.upload

import health.mentalis.shared.model.database.algorithm.TrainingEvent
import health.mentalis.shared.model.rest.TrainingEventRestModel
import health.mentalis.shared.model.rest.appcontent.list.participant.ParticipantInputListItemRestModel
import health.mentalis.shared.model.rest.appcontent.list.participant.ParticipantInputListRestModel
import health.mentalis.shared.model.rest.appcontent.list.participant.ParticipantItemPropertyRestModel
import health.mentalis.shared.model.rest.appcontent.run.TaskRunRestModel
import health.mentalis.shared.model.rest.appcontent.run.TrainingRunRestModel

import kotlin.jvm.internal.Ref

/**
 * Collect the training runs and training events for upload
 *
 */
internal class UploadTrainingRunsAndEventsCollect(
    private val trainingRunRestModels: Ref.ObjectRef<List<TrainingRunRestModel>>,
    private val impl: UploadServiceImpl,
    private val trainingEventRestModels: Ref.ObjectRef<List<TrainingEventRestModel>>
) : () -> Unit {

    /**
     * Opens no transaction itself. The run and event reads agree with each other only if the
     * caller runs invoke inside one.
     */
    override fun invoke() {
        val trainingRunsLastUpload = impl.appPreferenceDao.getDateTimeTz(
            "upload_last_training_run_timestamp"
        )
        val trainingRunDataModels = impl.trainingRunDao.getTrainingRunsForUpload(trainingRunsLastUpload)
        // Replaces the reference's element. The nesting goes from run to task runs and input
        // lists, then to items, then to item properties, with one query per run, per list and per
        // item.
        trainingRunRestModels.element = trainingRunDataModels.map { trainingRunDataModel ->
            val taskRunDataModels = impl.taskRunDao.getByTrainingRun(
                trainingRunDataModel.clientUuid
            )
            val taskRunRestModels = taskRunDataModels.map { taskRunDataModel ->
                TaskRunRestModel(impl.json, taskRunDataModel)
            }
            val participantInputLists = impl.participantInputListDao.getByTrainingRunClientUuid(
                trainingRunDataModel.clientUuid
            )
            val participantInputListsRestModels = participantInputLists.map { participantInputList ->
                val participantInputListItems = impl.participantInputListItemDao.getByParticipantInputListClientUuid(
                    participantInputList.clientUuid
                )
                val participantInputListItemRestModels = participantInputListItems.map { participantInputListItem ->
                    val participantItemProperties = impl.participantItemPropertyDao.getByParticipantInputListItemClientUuid(
                        participantInputListItem.clientUuid
                    )
                    val participantItemPropertyRestModels = participantItemProperties.map { participantItemProperty ->
                        ParticipantItemPropertyRestModel.create(participantItemProperty)
                    }
                    ParticipantInputListItemRestModel(participantInputListItem, participantItemPropertyRestModels)
                }
                ParticipantInputListRestModel(participantInputList, participantInputListItemRestModels)
            }
            TrainingRunRestModel(
                trainingRunDataModel,
                taskRunRestModels,
                participantInputListsRestModels
            )
        }

        // The event marker is read separately from the run marker, so the two kinds advance
        // independently.
        val trainingEventsLastUpload = impl.appPreferenceDao.getDateTimeTz(
            "upload_last_training_event_timestamp"
        )
        val trainingEvents: Iterable<TrainingEvent> = impl.trainingEventDao
            .getTrainingEventsForUpload(trainingEventsLastUpload)
        // Both references are set on every call, possibly to empty lists.
        trainingEventRestModels.element = trainingEvents.map { trainingEvent ->
            TrainingEventRestModel(trainingEvent)
        }
    }
}
