/*
 * One training's history entry, with an optional in-progress run, its finished runs, the last
 * update time and the flags for repeat and favorite.
 */
package health.mentalis.shared.components.history

import com.soywiz.klock.DateTimeTz

/**
 * Only isFavorite is a var, so the favorite state can change in place while every other field
 * stays fixed.
 */
data class HistoryTrainingItemData(val trainingUuid: String,
                                   val trainingName: String,
                                   val activeRun: HistoryTrainingRunItemData?,
                                   val resolvedRuns: List<HistoryTrainingRunItemData>,
                                   val lastUpdated: DateTimeTz,
                                   val allowRepeat: Boolean,
                                   val allowFavorite: Boolean,
                                   var isFavorite: Boolean)
