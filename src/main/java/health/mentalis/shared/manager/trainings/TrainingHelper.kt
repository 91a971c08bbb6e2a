/*
 * Contract for a training's total duration in rounded minutes, as number or text.
 */
package health.mentalis.shared.manager.trainings

interface TrainingHelper {

    fun getTotalTrainingDurationInMinutesRounded(trainingUuid: String): Int
    fun getTotalTrainingDurationInMinutesRoundedAsText(trainingUuid: String): String

}
