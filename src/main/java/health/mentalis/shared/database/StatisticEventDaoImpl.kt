/*
 * Reads and writes StatisticEvent rows and compares timestamps through the SQL function
 * comparableDatetime rather than on the raw column. One query finds the time of the latest screen
 * or view event. Another returns the events to upload, oldest first. Inserts add one event at a
 * time.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.contracts.StatisticEventContract
import health.mentalis.shared.model.database.StatisticEvent
import health.mentalis.shared.statistics.BaseStatisticEventLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class StatisticEventDaoImpl(
    serviceLocator: ServiceLocator
) : AbstractDao(serviceLocator), StatisticEventDao {

    private val contract by serviceLocator.get<StatisticEventContract>()

    override fun getDateTimeTzOfLastViewInteraction(): DateTimeTz? {
        // The five event names are spliced as quoted literals into both the outer filter and the
        // subquery, so the two lists must stay identical. The subquery picks the greatest
        // comparable time among those events, and the outer query returns the timestamp of the
        // matching row. With no such events MAX is NULL, the equality matches no row, and nothing
        // is returned.
        return databaseConnection.getDateTimeTz(
            """
                SELECT
                    timestamp
                FROM
                    StatisticEvent
                WHERE
                    name IN (
                        '${BaseStatisticEventLogger.Event.ScreenEnter}',
                        '${BaseStatisticEventLogger.Event.ScreenHeartbeat}',
                        '${BaseStatisticEventLogger.Event.ScreenLeave}',
                        '${BaseStatisticEventLogger.Event.ViewEnter}',
                        '${BaseStatisticEventLogger.Event.ViewLeave}'
                    ) AND
                    comparableDatetime(timestamp) = (
                        SELECT
                            MAX(comparableDatetime(timestamp))
                        FROM
                            StatisticEvent
                        WHERE name IN ('${BaseStatisticEventLogger.Event.ScreenEnter}', '${BaseStatisticEventLogger.Event.ScreenHeartbeat}', '${BaseStatisticEventLogger.Event.ScreenLeave}', '${BaseStatisticEventLogger.Event.ViewEnter}', '${BaseStatisticEventLogger.Event.ViewLeave}')
                    )
            """.trimIndent()
        )
    }

    override fun getStatisticEntriesForUpload(lastStatisticEntriesUploadTimestamp: DateTimeTz?): List<StatisticEvent> {
        // A strict greater-than drops events stamped exactly at the last upload time: with a last
        // upload of 10:00, events at 09:59, 10:00 and 10:01 give only 10:01. A null timestamp
        // returns every event.
        return if(lastStatisticEntriesUploadTimestamp != null) {
            databaseConnection.getListNotNull(
                contract,
                "SELECT\n" +
                    "    *\n" +
                    "FROM\n" +
                    "    StatisticEvent\n" +
                    "WHERE\n" +
                    "    comparableDatetime(timestamp) > comparableDatetime(?)\n" +
                    "ORDER BY\n" +
                    "    comparableDatetime(timestamp) ASC",
                lastStatisticEntriesUploadTimestamp
            )
        } else {
            databaseConnection.getListNotNull(
                contract,
                "SELECT\n" +
                    "    *\n" +
                    "FROM\n" +
                    "    StatisticEvent\n" +
                    "ORDER BY\n" +
                    "    comparableDatetime(timestamp) ASC"
            )
        }
    }

    override fun insertStatisticEvent(statisticEvent: StatisticEvent) {
        databaseConnection.insert(contract, statisticEvent)
    }
}
