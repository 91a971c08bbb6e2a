/*
 * Declares suspending calls to upload a list of training events and fetch all of them.
 */
package health.mentalis.shared.rest

import health.mentalis.shared.model.rest.TrainingEventRestModel

interface TrainingEventApi {

    suspend fun uploadTrainingEvents(trainingEvents: List<TrainingEventRestModel>)

    suspend fun getAllTrainingEvents(): List<TrainingEventRestModel>
}
