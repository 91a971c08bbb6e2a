/*
 * Declares access to logged statistic events: the latest view-interaction time, events newer than
 * the last upload, and single-event insertion.
 */
package health.mentalis.shared.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.database.StatisticEvent

interface StatisticEventDao {

    fun getDateTimeTzOfLastViewInteraction(): DateTimeTz?

    fun getStatisticEntriesForUpload(lastStatisticEntriesUploadTimestamp: DateTimeTz?): List<StatisticEvent>

    fun insertStatisticEvent(statisticEvent: StatisticEvent)

}
