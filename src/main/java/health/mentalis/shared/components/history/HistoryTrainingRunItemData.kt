/*
 * Pairs a training run's client identifier with its date, kept as text.
 */
package health.mentalis.shared.components.history

data class HistoryTrainingRunItemData(val trainingRunClientUuid: String, val date: String)
