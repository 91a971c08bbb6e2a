/*
 * Declares one suspending call that uploads training runs and training events together, taking
 * both lists in a single call.
 */
package health.mentalis.shared.rest

import health.mentalis.shared.model.rest.TrainingEventRestModel
import health.mentalis.shared.model.rest.appcontent.run.TrainingRunRestModel

interface TrainingRunAndEventApi {

    suspend fun uploadTrainingRunsAndEvents(
        trainingRuns: List<TrainingRunRestModel>,
        trainingEvents: List<TrainingEventRestModel>
    )

}
