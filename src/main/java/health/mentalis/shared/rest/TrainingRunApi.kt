/*
 * Declares suspending calls to upload a list of training runs and fetch all of them.
 */
package health.mentalis.shared.rest

import health.mentalis.shared.model.rest.appcontent.run.TrainingRunRestModel

interface TrainingRunApi {

    suspend fun uploadTrainingRuns(trainingRuns: List<TrainingRunRestModel>)

    suspend fun getAllTrainingRuns(): List<TrainingRunRestModel>
}
