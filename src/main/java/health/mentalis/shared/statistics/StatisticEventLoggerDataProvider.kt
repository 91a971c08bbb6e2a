/*
 * Lets a logger's owner supply default context UUIDs. Each one returns null unless it is
 * overridden.
 */
package health.mentalis.shared.statistics

interface StatisticEventLoggerDataProvider {
    val statisticEventCompetenceUuid: String? get() = null
    val statisticEventTrainingUuid: String? get() = null
    val statisticEventTaskUuid: String? get() = null
}
