/*
 * Reads the columns of one result row by zero-based index. Each type has a nullable getter that
 * returns null for SQL NULL, and a NotNull getter for columns that must hold a value.
 */
package health.mentalis.shared.database.query

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.util.date.LocalTime

import kotlinx.serialization.KSerializer

interface SqlQueryResultRow {

    /**
     * Maps a column name to the index the getters below expect, and throws if the name is unknown.
     */
    fun getColumnIndexByNameOrThrow(columnName: String): Int

    fun getString(index: Int): String?

    fun getStringNotNull(index: Int): String

    fun getInt(index: Int): Int?

    fun getIntNotNull(index: Int): Int

    fun getLong(index: Int): Long?

    fun getLongNotNull(index: Int): Long

    fun getDouble(index: Int): Double?

    fun getDoubleNotNull(index: Int): Double

    fun getBoolean(index: Int): Boolean?

    fun getBooleanNotNull(index: Int): Boolean

    fun getDateTimeTz(index: Int): DateTimeTz?

    fun getDateTimeTzNotNull(index: Int): DateTimeTz

    fun getLocalTime(index: Int): LocalTime?

    fun getLocalTimeNotNull(index: Int): LocalTime

    /**
     * Decodes a column that holds serialized text into an object using the given serializer.
     */
    fun <Type : Any> getObject(index: Int, serializer: KSerializer<Type>): Type?

    fun <Type : Any> getObjectNotNull(index: Int, serializer: KSerializer<Type>): Type

}
