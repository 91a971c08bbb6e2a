package health.mentalis.android.database.query

import android.database.Cursor

import health.mentalis.shared.database.query.AbstractSqlQueryResultRow
import health.mentalis.shared.util.servicelocator.ServiceLocator

/**
 * This class is the android platform specific implementation of [AbstractSqlQueryResultRow].
 * It only implements the fields required for its super class to implement all supported values.
 */
class SqlQueryResultRowImpl(
    serviceLocator: ServiceLocator,
    private val cursor: Cursor
) : AbstractSqlQueryResultRow(serviceLocator) {

    /**
     * This is a util method in order to provide labeled values by returning the index of the column.
     * It returns the result of [Cursor.getColumnIndex], which is -1 if the label is not in the result.
     */
    override fun getColumnIndexByName(columnName: String): Int? {
        // Callers must check for -1 before passing the index to a getter.
        return cursor.getColumnIndex(columnName)
    }

    /**
     * This is platform method in order to provide a String value for the given column index.
     */
    override fun getString(index: Int): String? {
        // Each getter checks isNull first, so SQL NULL reaches the caller as null. The index must
        // be valid for this cursor.
        return if (cursor.isNull(index)) null else cursor.getString(index)
    }

    /**
     * This is platform method in order to provide a Int value for the given column index.
     */
    override fun getInt(index: Int): Int? {
        // Without the isNull check, a NULL column on a SQLite cursor reads as 0 and can't be told
        // apart from a stored zero.
        return if (cursor.isNull(index)) null else cursor.getInt(index)
    }

    /**
     * This is platform method in order to provide a Long value for the given column index.
     */
    override fun getLong(index: Int): Long? {
        return if (cursor.isNull(index)) null else cursor.getLong(index)
    }

    /**
     * This is platform method in order to provide a Double value for the given column index.
     */
    override fun getDouble(index: Int): Double? {
        return if (cursor.isNull(index)) null else cursor.getDouble(index)
    }
}
