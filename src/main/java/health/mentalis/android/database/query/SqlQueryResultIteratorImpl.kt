package health.mentalis.android.database.query

import android.database.Cursor

import health.mentalis.shared.database.query.SqlQueryResultIterator
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * This class is the android platform specific implementation of [SqlQueryResultIterator]. It only
 * implements the method to move the cursor and provide the next row.
 */
class SqlQueryResultIteratorImpl(
    private val serviceLocator: ServiceLocator,
    private val cursor: Cursor
) : SqlQueryResultIterator {

    /**
     * @return the next [SqlQueryResultRow] or null if there is none.
     */
    override fun next(): SqlQueryResultRow? {
        // Each row wraps the same cursor, so a row's values hold only until next() moves the
        // cursor again. An empty result returns null on the first call.
        return if (cursor.moveToNext()) SqlQueryResultRowImpl(serviceLocator, cursor)
        else null
    }
}
