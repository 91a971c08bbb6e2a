/*
 * Sums the minutes of every task the TaskDao returns for a training, rounds the sum to the nearest
 * five with a floor of five, and formats that number through a StringResolver key.
 */
package health.mentalis.shared.manager.trainings

import health.mentalis.shared.util.servicelocator.get

import health.mentalis.shared.database.TaskDao
import health.mentalis.shared.localization.StringResolver
import health.mentalis.shared.util.servicelocator.ServiceLocator
import kotlin.math.max

class TrainingHelperImpl(serviceLocator: ServiceLocator) : TrainingHelper {

    private val taskDao: TaskDao by serviceLocator.get()
    private val stringResolver: StringResolver by serviceLocator.get()

    override fun getTotalTrainingDurationInMinutesRounded(trainingUuid: String): Int {
        val totalTrainingDurationInMinutes = taskDao.getByTraining(trainingUuid).sumOf { task ->
            task.durationInMinutes
        }

        // Example: 37 minutes gives 37 / 5 = 7.4, rint 7, so 35; 38 gives 7.6, so 40; a training
        // with no tasks, or with 2 minutes, rounds to 0 and is raised to 5.
        val defaultIncrement = 5
        val roundToNearestDefaultIncrement = Math.rint((totalTrainingDurationInMinutes / defaultIncrement.toFloat()).toDouble()).toFloat() * defaultIncrement
        val minimumDisplayedMinutes = 5

        return max(minimumDisplayedMinutes, roundToNearestDefaultIncrement.toInt())
    }

    override fun getTotalTrainingDurationInMinutesRoundedAsText(trainingUuid: String): String {
        return stringResolver.get(
            "FAVORITE_DURATION_IN_MINUTES",
            getTotalTrainingDurationInMinutesRounded(trainingUuid).toString()
        )
    }

}
