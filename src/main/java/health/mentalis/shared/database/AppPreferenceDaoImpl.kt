/*
 * Keeps app preferences as one text value per key in the AppPreference table. Typed getters and
 * putters turn values into JSON text with kotlinx.serialization and pass them through getValue and
 * putValue, which read or upsert a single row. Strings and DateTimeTz values skip JSON and are
 * stored as plain or formatted text. Every putValue first raises a counter held under
 * DATABASE_APP_PREFERENCES_LAST_INCREMENT, stamps the row with the new number, and then starts an
 * upload in the background. getEntitiesForUpload uses those stamps to pick rows written after the
 * last uploaded increment, skipping local-only rows.
 */
package health.mentalis.shared.database

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.database.contracts.AppPreferenceContract
import health.mentalis.shared.database.format.DatabaseDateTimeTzFormatter
import health.mentalis.shared.model.database.AppPreference
import health.mentalis.shared.sync.upload.UploadService
import health.mentalis.shared.util.coroutines.CoroutineAware
import health.mentalis.shared.util.coroutines.background
import health.mentalis.shared.util.servicelocator.ServiceLocator
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer

class AppPreferenceDaoImpl(serviceLocator: ServiceLocator) : AbstractDao(serviceLocator), AppPreferenceDao,
    CoroutineAware {
    /**
     * Used only by putValue, which starts an upload after each write.
     */
    private val uploadService: UploadService by serviceLocator.get(UploadService::class)
    private val contract: AppPreferenceContract by serviceLocator.get(AppPreferenceContract::class)

    /**
     * Numbers go through JSON, so putInt(k, 42) stores the text 42 and this reads it back as 42.
     */
    override fun getInt(key: String): Int? {
        return getObject(key, Int.serializer())
    }

    /**
     * A null value does not delete the row. It stores a row whose value is null, which every
     * getter reads as null, and it still raises the increment and starts an upload.
     */
    override fun putInt(key: String, value: Int?) {
        putObject(key, value, Int.serializer())
    }

    override fun getLong(key: String): Long? {
        return getObject(key, Long.serializer())
    }

    override fun putLong(key: String, value: Long?) {
        putObject(key, value, Long.serializer())
    }

    override fun getBoolean(key: String): Boolean? {
        return getObject(key, Boolean.serializer())
    }

    override fun putBoolean(key: String, value: Boolean?) {
        putObject(key, value, Boolean.serializer())
    }

    /**
     * The raw text is returned without JSON decoding, so a key written with putString should be
     * read with getString, not getObject.
     */
    override fun getString(key: String): String? {
        return getValue(key)
    }

    override fun putString(key: String, value: String?) {
        putValue(key, value)
    }

    /**
     * The stored text must be in DatabaseDateTimeTzFormatter's format, which putDateTimeTz
     * guarantees.
     */
    override fun getDateTimeTz(key: String): DateTimeTz? {
        val appPreferenceValue = getString(key)
        return if (appPreferenceValue == null) {
            null
        } else {
            DatabaseDateTimeTzFormatter.parseDateTimeTz(appPreferenceValue)
        }
    }

    override fun putDateTimeTz(key: String, value: DateTimeTz?) {
        val appPreferenceValue = if (value == null) {
            null
        } else {
            DatabaseDateTimeTzFormatter.formatDateTimeTz(value)
        }

        return putString(key, appPreferenceValue)
    }

    /**
     * The whole list becomes one JSON array kept in one row, so changing a single element rewrites
     * the full list.
     */
    override fun <Type> getList(key: String, serializer: KSerializer<Type>): List<Type>? {
        return getObject(key, ListSerializer(serializer))
    }

    override fun <Type> putList(key: String, list: List<Type>?, serializer: KSerializer<Type>) {
        return putObject(key, list, ListSerializer(serializer))
    }

    override fun <KeyType, ValueType> getMap(key: String, keySerializer: KSerializer<KeyType>, valueSerializer: KSerializer<ValueType>): Map<KeyType, ValueType>? {
        return getObject(key, MapSerializer(keySerializer, valueSerializer)) ?: return null
    }

    override fun <KeyType, ValueType> putMap(key: String, map: Map<KeyType, ValueType>?, keySerializer: KSerializer<KeyType>, valueSerializer: KSerializer<ValueType>) {
        return putObject(key, map, MapSerializer(keySerializer, valueSerializer))
    }

    /**
     * A missing row or a null value returns null without decoding. Text that does not match the
     * serializer makes decodeFromString throw.
     */
    override fun <Type> getObject(key: String, serializer: KSerializer<Type>): Type? {
        val valueString = getValue(key)
        return deserializeFromString(valueString, serializer)
    }

    override fun <Type> putObject(key: String, value: Type?, serializer: KSerializer<Type>) {
        val valueString = serializeToString(value, serializer)
        return putValue(key, valueString)
    }

    /**
     * The null check keeps json from ever being asked to decode an absent value.
     */
    private fun <Type> deserializeFromString(valueString: String?, serializer: KSerializer<Type>): Type? {
        if (valueString == null) {
            return null
        }

        return json.decodeFromString(serializer, valueString)
    }

    /**
     * Null is kept as a real null rather than encoded, so the stored column is null.
     */
    private fun <Type> serializeToString(value: Type?, serializer: KSerializer<Type>): String? {
        if (value == null) {
            return null
        }

        return json.encodeToString(serializer, value)
    }

    /**
     * Yields null both when no row exists and when the row stores null. Callers cannot tell these
     * cases apart.
     */
    private fun getValue(key: String): String? {
        return getAppPreference(key)?.value
    }

    /**
     * The increment is taken before the row is built, so each write gets a number above every
     * earlier stamp. If the counter was 7, it becomes 8 and this row is stamped 8. The upload is
     * launched only after the upsert, so it can see the new row.
     */
    private fun putValue(key: String, value: String?) {
        val increment = getAndIncreaseIncrement()
        val appPreference = AppPreference(
            key = key,
            value = value,
            localOnly = AppPreferences.isAppPreferenceLocalOnly(key),
            increment = increment
        )
        insertOrUpdateAppPreference(appPreference)

        background {
            uploadService.uploadAppPreferences()
        }
    }

    /**
     * Starts from 0 when no counter row exists, so the first write gets 1. The counter row is
     * written straight through insertOrUpdateAppPreference, not putValue, so it neither raises
     * itself nor starts an upload. It is stamped 0, and its key is local-only, so
     * getEntitiesForUpload never selects it.
     */
    private fun getAndIncreaseIncrement(): Long {
        val lastIncrement = getLong(AppPreferences.DATABASE_APP_PREFERENCES_LAST_INCREMENT) ?: 0L
        val newIncrement = lastIncrement + 1

        insertOrUpdateAppPreference(
            AppPreference(
                key = AppPreferences.DATABASE_APP_PREFERENCES_LAST_INCREMENT,
                value = serializeToString(newIncrement, Long.serializer()),
                localOnly = AppPreferences.isAppPreferenceLocalOnly(AppPreferences.DATABASE_APP_PREFERENCES_LAST_INCREMENT),
                increment = 0
            )
        )

        return newIncrement
    }

    /**
     * Binds the key as a parameter and returns at most one row, or null when the key is unknown.
     */
    private fun getAppPreference(key: String): AppPreference? {
        return databaseConnection.get(contract,
            """
                SELECT * FROM AppPreference
                    WHERE key=?
            """.trimIndent(),
            key)
    }

    /**
     * Shared by putValue and getAndIncreaseIncrement, so both the value row and the counter row go
     * through the same contract mapping.
     */
    private fun insertOrUpdateAppPreference(appPreference: AppPreference) {
        databaseConnection.insertOrUpdate(contract, appPreference)
    }

    /**
     * If the last uploaded increment is 5 and rows are stamped 3, 6 and 9 with localOnly 0, this
     * returns the rows stamped 6 and 9. With no stored marker, every synced row qualifies. This
     * method reads the marker but does not advance it.
     */
    override fun getEntitiesForUpload(): List<AppPreference> {
        val lastUploaded = getLong(AppPreferences.DATABASE_APP_PREFERENCES_LAST_INCREMENT_UPLOADED) ?: 0L

        return databaseConnection.getListNotNull(contract,
            """
                SELECT * FROM AppPreference WHERE
                    increment>? AND
                    localOnly=0
            """.trimIndent(),
            lastUploaded)
    }

    /**
     * Bypasses putValue. Rows keep their incoming increment and localOnly values, the counter is
     * not raised, and no upload starts.
     */
    override fun insertOrUpdateAll(appPreferences: List<AppPreference>) {
        databaseConnection.insertOrUpdateList(contract, appPreferences)
    }
}
