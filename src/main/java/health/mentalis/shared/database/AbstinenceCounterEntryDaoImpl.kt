/*
 * Reads and writes abstinence counter entries through the shared database connection and a row
 * contract. Totals are built in SQL, where several entries for one date are reduced to the one
 * created last, and then summed. Counts come back as 0 when the query yields no value. Upload
 * selection compares creation times against the timestamp passed in, and inserts delegate straight
 * to the connection.
 */
package health.mentalis.shared.database

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.contracts.AbstinenceCounterEntryContract
import health.mentalis.shared.model.database.AbstinenceCounterEntry
import health.mentalis.shared.util.logging.Logger
import health.mentalis.shared.util.logging.factory.getLogger
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AbstinenceCounterEntryDaoImpl(
    serviceLocator: ServiceLocator
) : AbstractDao(serviceLocator),
    AbstinenceCounterEntryDao {

    private val logger: Logger by serviceLocator.getLogger(this)
    private val contract: AbstinenceCounterEntryContract by serviceLocator.get()
    private val appPreferenceDao: AppPreferenceDao by serviceLocator.get()

    /**
     * Dumps every row to the debug log, one line per entry with its fields separated by " | ",
     * between start and end markers.
     */
    override fun debugPrintAllEntries() {
        val abstinenceCounterEntries = databaseConnection.getListNotNull(
            contract,
            """
            SELECT * FROM AbstinenceCounterEntry
            """.trimIndent()
        )

        val result = buildString {
            append(" \n")
            appendLine("DEBUG PRINT - AbstinenceCounterEntry --- Start")
            abstinenceCounterEntries.forEach { abstinenceCounterEntry ->
                append("DEBUG PRINT - AbstinenceCounterEntry --- ")
                append(abstinenceCounterEntry.date)
                append(" | ")
                append(abstinenceCounterEntry.craving)
                append(" | ")
                append(abstinenceCounterEntry.daysAbstinent)
                append(" | ")
                append(abstinenceCounterEntry.daysNotAbstinent)
                append(" | ")
                append(abstinenceCounterEntry.abstinentToday)
                append(" | ")
                append(abstinenceCounterEntry.createdAt)
                append(" | ")
                appendLine(abstinenceCounterEntry.createdBy)
            }
            append("DEBUG PRINT - AbstinenceCounterEntry --- End")
        }

        logger.d(result)
    }

    /**
     * For each date, SQLite takes the bare daysAbstinent from the row holding MAX(createdAt), so
     * only the newest entry per date counts. Example: entries for one date with daysAbstinent 1 at
     * 10:00 and 0 at 18:00 add 0. SUM over no rows is NULL, which the ?: 0 turns into 0.
     */
    override fun getNumberOfDaysAbstinent(): Int {
        return databaseConnection.getInt(
            """
            SELECT
                SUM(daysAbstinent)
            FROM (
                SELECT
                    daysAbstinent,
                    MAX(comparableDatetime(createdAt))
                FROM
                    AbstinenceCounterEntry
                GROUP BY
                    date
            ) as DaysTable
            """.trimIndent()
        ) ?: 0
    }

    /**
     * Same newest-entry-per-date rule as getNumberOfDaysAbstinent, applied to daysNotAbstinent.
     */
    override fun getNumberOfDaysNotAbstinent(): Int {
        return databaseConnection.getInt(
            """
            SELECT
                SUM(daysNotAbstinent)
            FROM (
                SELECT
                    daysNotAbstinent,
                    MAX(comparableDatetime(createdAt))
                FROM
                    AbstinenceCounterEntry
                GROUP BY
                    date
            ) as DaysTable
            """.trimIndent()
        ) ?: 0
    }

    /**
     * Sums daysAbstinent over every entry created strictly after the newest entry that has
     * daysNotAbstinent > 0. When no such entry exists, the epoch start stands in, so every entry
     * counts. The rows are not grouped by date. Example: created in order, abstinent 1,
     * not-abstinent 1, abstinent 1, abstinent 1 gives 2.
     */
    override fun getNumberOfConsecutiveDaysAbstinent(): Int {
        return databaseConnection.getInt(
            """
            SELECT
                SUM(daysAbstinent)
            FROM
                AbstinenceCounterEntry
            WHERE
                comparableDatetime(createdAt) > comparableDatetime(
                    COALESCE(
                        (
                            SELECT
                                createdAt
                            FROM
                                AbstinenceCounterEntry
                            WHERE
                                daysNotAbstinent > 0
                            ORDER BY
                                comparableDatetime(createdAt) DESC LIMIT 1
                        ),
                        '1970-01-01T00:00:00.000Z'
                    )
                );
            """.trimIndent()
        ) ?: 0
    }

    /**
     * Ordered by date alone, so createdAt plays no part in the pick; an empty table yields null.
     */
    override fun getLatestAbstinenceCounterEntry(): AbstinenceCounterEntry? {
        return databaseConnection.get(
            contract,
            """
            SELECT * FROM AbstinenceCounterEntry
                ORDER BY date DESC
                LIMIT 1
            """.trimIndent()
        )
    }

    /**
     * Rows sharing the same creation time collapse into one group, then the newest dates come
     * first, and limit is bound as a query parameter. The default limit of 1 comes from the
     * interface declaration.
     */
    override fun getMostRecentAbstinenceCounterEntries(limit: Int): List<AbstinenceCounterEntry> {
        return databaseConnection.getListNotNull(
            contract,
            """
            SELECT
                *,
                MAX(comparableDatetime(createdAt))
            FROM
                AbstinenceCounterEntry
            GROUP BY
                comparableDatetime(createdAt)
            ORDER BY
                date DESC
            LIMIT
                ?
            """.trimIndent(),
            values = *arrayOf(
                limit
            )
        )
    }

    /**
     * Uses a strict comparison, so an entry created exactly at the stored timestamp is not sent
     * again. Both branches return rows in ascending date order.
     */
    override fun getAbstinenceCounterEntriesForUpload(lastAbstinenceCounterEntriesUploadTimestamp: DateTimeTz?): List<AbstinenceCounterEntry> {
        return if (lastAbstinenceCounterEntriesUploadTimestamp != null) {
            databaseConnection.getListNotNull(
                contract,
                """
                SELECT
                    *
                FROM
                    AbstinenceCounterEntry
                WHERE
                    comparableDatetime(createdAt) > comparableDatetime(?)
                ORDER BY
                    date ASC
                """.trimIndent(),
                *arrayOf(
                    lastAbstinenceCounterEntriesUploadTimestamp
                )
            )
        }  else {
            // With no previous upload, every entry is returned.
            databaseConnection.getListNotNull(
                contract,
                """
                SELECT
                    *
                FROM
                    AbstinenceCounterEntry
                ORDER BY
                    date ASC
                """.trimIndent()
            )
        }
    }

    override fun insertAbstinenceCounterEntry(abstinenceCounterEntry: AbstinenceCounterEntry) =
        databaseConnection.insert(contract, abstinenceCounterEntry)

    override fun insertAll(abstinenceCounterEntries: List<AbstinenceCounterEntry>) =
        databaseConnection.insertList(contract, abstinenceCounterEntries)
}
