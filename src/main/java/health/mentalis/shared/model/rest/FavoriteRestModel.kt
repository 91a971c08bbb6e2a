/*
 * Carries a saved favorite training and its weekly reminder settings in a form
 * kotlinx.serialization can encode and decode; it is built either from its properties directly or
 * from a database Favorite through the secondary constructor.
 */
package health.mentalis.shared.model.rest

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.model.database.Favorite
import health.mentalis.shared.rest.serializer.DateTimeTzSerializer
import health.mentalis.shared.rest.serializer.LocalTimeSerializer
import health.mentalis.shared.util.date.LocalTime
import kotlinx.serialization.Serializable

/**
 * Both DateTimeTz fields are encoded with DateTimeTzSerializer and the nullable reminderTime with
 * LocalTimeSerializer. The id, training and creation fields are read-only, while the reminder
 * fields are var and can be changed after construction.
 */
@Serializable
class FavoriteRestModel(
    val remoteId: Long,
    val trainingUuid: String,
    @Serializable(with = DateTimeTzSerializer::class)
    val createdAt: DateTimeTz,
    @Serializable(with = LocalTimeSerializer::class)
    var reminderTime: LocalTime?,
    var reminderRepeatWeekly: Boolean,
    var reminderActiveOnMonday: Boolean,
    var reminderActiveOnTuesday: Boolean,
    var reminderActiveOnWednesday: Boolean,
    var reminderActiveOnThursday: Boolean,
    var reminderActiveOnFriday: Boolean,
    var reminderActiveOnSaturday: Boolean,
    var reminderActiveOnSunday: Boolean,
    @Serializable(with = DateTimeTzSerializer::class)
    var reminderTimeUpdatedAt: DateTimeTz,
) {
    /**
     * Fills each property from the Favorite property of the same name, except remoteId, which
     * takes the Favorite's id. A null reminderTime on the Favorite stays null here.
     */
    constructor(favorite: Favorite): this(
        remoteId = favorite.id,
        trainingUuid = favorite.trainingUuid,
        createdAt = favorite.createdAt,
        reminderTime = favorite.reminderTime,
        reminderRepeatWeekly = favorite.reminderRepeatWeekly,
        reminderActiveOnMonday = favorite.reminderActiveOnMonday,
        reminderActiveOnTuesday = favorite.reminderActiveOnTuesday,
        reminderActiveOnWednesday = favorite.reminderActiveOnWednesday,
        reminderActiveOnThursday = favorite.reminderActiveOnThursday,
        reminderActiveOnFriday = favorite.reminderActiveOnFriday,
        reminderActiveOnSaturday = favorite.reminderActiveOnSaturday,
        reminderActiveOnSunday = favorite.reminderActiveOnSunday,
        reminderTimeUpdatedAt = favorite.reminderTimeUpdatedAt,
    )
}
