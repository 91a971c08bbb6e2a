package health.mentalis.shared.sync.upload

import health.mentalis.shared.model.rest.TrainingEventRestModel
import health.mentalis.shared.model.rest.appcontent.run.TrainingRunRestModel

import kotlin.jvm.internal.Ref

/**
 * Update timestamps of uploaded training runs and events
 *
 */
internal class UploadTrainingRunsAndEventsUpdateTimestamps(
    private val trainingRunRestModels: Ref.ObjectRef<List<TrainingRunRestModel>>,
    private val impl: UploadServiceImpl,
    private val trainingEventRestModels: Ref.ObjectRef<List<TrainingEventRestModel>>
) : () -> Unit {

    /**
     * Both refs must already be set by the collect step, or the !! throws.
     */
    override fun invoke() {
        // update last upload timestamp for all uploaded training runs
        if (trainingRunRestModels.element!!.isNotEmpty()) {
            impl.updateUploadLastTrainingRunTimestamp(trainingRunRestModels.element!!)
        }

        // update last upload timestamp for all uploaded training events
        if (trainingEventRestModels.element!!.isNotEmpty()) {
            impl.updateUploadLastTrainingEventTimestamp(trainingEventRestModels.element!!)
        }
    }
}
