package health.mentalis.shared.database.query

import health.mentalis.shared.util.servicelocator.get

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.exceptions.ColumnNameNotFoundException
import health.mentalis.shared.database.format.DatabaseDateTimeTzFormatter
import health.mentalis.shared.util.date.LocalTime
import health.mentalis.shared.util.servicelocator.ServiceLocator

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/**
 * Builds typed readers on top of the raw getString, getInt, getLong and getDouble of concrete
 * rows. Booleans are read from integers, while DateTimeTz, LocalTime and JSON objects are parsed
 * from text. The NotNull variants use !! on the nullable reader, so an SQL NULL becomes a
 * NullPointerException.
 */
abstract class AbstractSqlQueryResultRow(serviceLocator: ServiceLocator) : SqlQueryResultRow {

    private val json: Json by serviceLocator.get()

    override fun getColumnIndexByNameOrThrow(columnName: String): Int {
        // Both null and -1 count as a missing column. For example, looking up "age" with no such
        // column throws ColumnNameNotFoundException("age").
        return getColumnIndexByName(columnName).takeIf { index ->
            index != null && index != -1
        } ?: throw ColumnNameNotFoundException(columnName)
    }

    override fun getStringNotNull(index: Int): String {
        return getString(index)!!
    }

    override fun getIntNotNull(index: Int): Int {
        return getInt(index)!!
    }

    override fun getLongNotNull(index: Int): Long {
        return getLong(index)!!
    }

    override fun getDoubleNotNull(index: Int): Double {
        return getDouble(index)!!
    }

    override fun getBooleanNotNull(index: Int): Boolean {
        return getBoolean(index)!!
    }

    override fun getDateTimeTzNotNull(index: Int): DateTimeTz {
        return getDateTimeTz(index)!!
    }

    override fun getLocalTimeNotNull(index: Int): LocalTime {
        return getLocalTime(index)!!
    }

    override fun getBoolean(index: Int): Boolean? {
        // Any nonzero integer reads as true, so 2 gives true and 0 gives false. NULL stays null.
        return getInt(index)?.let { it != 0 }
    }

    override fun getDateTimeTz(index: Int): DateTimeTz? {
        return getString(index)?.let {
            // The text is parsed with the same ISO 8601 formatter used when storing the value.
            DatabaseDateTimeTzFormatter.parseDateTimeTz(it)
        }
    }

    override fun getLocalTime(index: Int): LocalTime? {
        return getString(index)?.let {
            LocalTime.parse(it)
        }
    }

    override fun <Type : Any> getObject(index: Int, serializer: KSerializer<Type>): Type? {
        return getString(index)?.let {
            // The nullable serializer lets a stored JSON text of null decode to null, not fail.
            json.decodeFromString(serializer.nullable, it)
        }
    }

    override fun <Type : Any> getObjectNotNull(index: Int, serializer: KSerializer<Type>): Type {
        // The non-nullable serializer is used here, so a stored JSON null fails to decode.
        return json.decodeFromString(serializer, getStringNotNull(index))
    }

    // Protected

    protected abstract fun getColumnIndexByName(columnName: String): Int?

}
