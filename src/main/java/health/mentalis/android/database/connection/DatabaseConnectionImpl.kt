package health.mentalis.android.database.connection

import health.mentalis.shared.util.servicelocator.get

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement

import health.mentalis.android.database.manager.DatabaseManagerImpl
import health.mentalis.android.database.query.SqlQueryResultImpl
import health.mentalis.shared.database.connection.AbstractDatabaseConnection
import health.mentalis.shared.database.query.SqlQueryResult
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * This class is the android platform specific implementation of [AbstractDatabaseConnection].
 * It only implements the specific platform specific methods in order to execute queries and
 * statements and also how to provide a transaction on the platform.
 */
class DatabaseConnectionImpl(private val serviceLocator: ServiceLocator) :
    AbstractDatabaseConnection(serviceLocator) {

    private val context: Context by serviceLocator.get()

    /**
     * The database file is opened on first use rather than at construction, so the context is only
     * resolved then. It shares DATABASE_NAME with DatabaseManagerImpl, so deleteDatabase there
     * removes this same file.
     */
    private val database: SQLiteDatabase by lazy {
        context.openOrCreateDatabase(DatabaseManagerImpl.DATABASE_NAME, Context.MODE_PRIVATE, null)
    }

    /**
     * This method has to execute the arguments additionally to the specific sql statement.
     * This implementation will create a Cursor with the statement and the arguments. And then
     * creates a sql query result to return the rows iterable.
     */
    override fun doExecuteSqlQueryStatement(
        sqlStatement: String,
        values: Array<Any?>
    ): SqlQueryResult {
        try {
            val cursor = createCursor(sqlStatement, values)
            // The cursor is passed on unread. The returned result owns it from here on and must be
            // closed by the caller.
            return SqlQueryResultImpl(serviceLocator, cursor)
        } catch (exception: Exception) {
            logger.e("SQL query execution failed", exception)
            // The failure is logged and then rethrown unchanged, so callers still receive the
            // original exception.
            throw exception
        }
    }

    /**
     * This method executes a sql statement with arguments on this platform.
     */
    override fun doExecuteSqlStatement(sqlStatement: String, values: Array<Any?>) {
        try {
            createSqlStatement(sqlStatement, values).use { it.execute() }
        } catch (exception: Exception) {
            logger.e("SQL statement execution failed", exception)
            throw exception
        }
    }

    /**
     * This method executes a transaction block and only commits the transaction if
     * no exception occurred during the transaction.
     */
    override fun <T> doTransaction(
        block: () -> TransactionResult<T>
    ): TransactionResult<T> {
        try {
            database.beginTransaction()
            val result = block()
            // A block that reports its exception in the result instead of throwing still rolls
            // back, because endTransaction commits only after setTransactionSuccessful.
            if (result.exception == null)
                database.setTransactionSuccessful()
            return result
        } finally {
            // This sits in finally so an exception thrown by the block also ends the transaction,
            // which then rolls back.
            database.endTransaction()
        }
    }

    /**
     * rawQuery only accepts String arguments, so numbers are bound as text, e.g. 42L becomes "42"
     * and 1.5 becomes "1.5". Any other type throws before the query runs.
     */
    private fun createCursor(sqlStatement: String, values: Array<Any?>) =
        values.map {
            when (it) {
                null -> null
                is String -> it
                is Int -> it.toString()
                is Long -> it.toString()
                is Double -> it.toString()
                else -> throw IllegalStateException("cant bind unknown data type in sql statement: '${it::class}'")
            }
        }.toTypedArray()
            .let {
                database.rawQuery(sqlStatement, it)
            }

    /**
     * Bind positions are 1-based, so values[0] fills the first "?". Int is widened to Long because
     * SQLiteStatement has no int binding. An unsupported type throws after the statement is
     * compiled but before it executes.
     */
    private fun createSqlStatement(sqlStatement: String, values: Array<Any?>) =
        database.compileStatement(sqlStatement)
            .also { statement ->
                try {
                    values.forEachIndexed { index, any ->
                        val position = index + 1
                        when (any) {
                            null -> statement.bindNull(position)
                            is String -> statement.bindString(position, any)
                            is Int -> statement.bindLong(position, any.toLong())
                            is Long -> statement.bindLong(position, any)
                            is Double -> statement.bindDouble(position, any)
                            else -> throw IllegalStateException(
                                "cant bind unknown data type in sql statement: '${any::class}'"
                            )
                        }
                    }
                } catch (exception: Exception) {
                    statement.close()
                    throw exception
                }
            }
}
