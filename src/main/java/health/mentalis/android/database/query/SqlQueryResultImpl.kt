package health.mentalis.android.database.query

import android.database.Cursor

import health.mentalis.shared.database.query.AbstractSqlQueryResult
import health.mentalis.shared.database.query.SqlQueryResultIterator
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * This class is the android platform specific implementation of [AbstractSqlQueryResult].
 * It only implements the fields required for its super class to provide the iterable interface.
 */
class SqlQueryResultImpl(
    private val serviceLocator: ServiceLocator,
    private val cursor: Cursor
) : AbstractSqlQueryResult() {

    /**
     * @return the android specific implementation of a [SqlQueryResultIterator].
     */
    override val iterator: SqlQueryResultIterator get() = SqlQueryResultIteratorImpl(serviceLocator, cursor)

    /**
     * This method closes the Cursor of the android platform implementation.
     */
    override fun close() {
        // Every iterator from getIterator wraps this one cursor, so closing it ends them all. The
        // connection hands ownership of the cursor to this result.
        cursor.close()
    }
}
