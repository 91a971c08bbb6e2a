/*
 * Display data for one favorite row, combining its training with resolved names, image, duration
 * and reminder state.
 */
package health.mentalis.shared.components.favorites

import health.mentalis.shared.model.database.appcontent.Training

data class FavoriteItemData(
    val training: Training,
    val competenceName: String,
    val trainingName: String,
    val imageKey: String,
    val durationInMinutesText: String,
    val reminderIsActive: Boolean
)
