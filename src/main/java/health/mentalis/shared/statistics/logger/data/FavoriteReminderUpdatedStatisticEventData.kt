/*
 * Carries a reminder's schedule as the payload of a statistics event: an optional time of day, a
 * weekly-repeat flag and one flag per weekday, all under short serialized keys.
 */
package health.mentalis.shared.statistics.logger.data

import health.mentalis.shared.rest.serializer.LocalTimeSerializer
import health.mentalis.shared.util.date.LocalTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FavoriteReminderUpdatedStatisticEventData(
    @SerialName("time")
    @Serializable(with = LocalTimeSerializer::class)
    val reminderTime: LocalTime?,
    @SerialName("repeatWeekly")
    val reminderRepeatWeekly: Boolean,
    @SerialName("mon")
    val reminderActiveOnMonday: Boolean,
    @SerialName("tue")
    val reminderActiveOnTuesday: Boolean,
    @SerialName("wed")
    val reminderActiveOnWednesday: Boolean,
    @SerialName("thu")
    val reminderActiveOnThursday: Boolean,
    @SerialName("fri")
    val reminderActiveOnFriday: Boolean,
    @SerialName("sat")
    val reminderActiveOnSaturday: Boolean,
    @SerialName("sun")
    val reminderActiveOnSunday: Boolean
)
