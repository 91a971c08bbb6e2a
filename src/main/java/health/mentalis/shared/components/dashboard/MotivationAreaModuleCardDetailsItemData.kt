/*
 * Carries one motivation-area card entry: content block and training UUIDs plus a TrainingRun.
 */
package health.mentalis.shared.components.dashboard

import health.mentalis.shared.model.database.appcontent.run.TrainingRun

data class MotivationAreaModuleCardDetailsItemData(
    val contentBlockUuid: String,
    val trainingUuid: String,
    val trainingRun: TrainingRun
)
