/*
 * Bundles one motivation entry's title, content block and training ids with that training's
 * resolved runs.
 */
package health.mentalis.shared.components.motivation

import health.mentalis.shared.model.database.appcontent.run.TrainingRun

data class MotivationAreaContentItemData(
    val title: String,
    val contentBlockUuid: String,
    val trainingUuid: String,
    val resolvedTrainingRuns: List<TrainingRun>,
)
