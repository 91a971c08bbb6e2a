/*
 * Key-value preference store with typed getters and setters. Values are plain types, DateTimeTz,
 * or anything given a kotlinx.serialization KSerializer, and lists and maps take serializers for
 * their elements or their keys and values. It also hands out preference entities for upload and
 * accepts a batch of them to insert or update.
 */
package health.mentalis.shared.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.database.AppPreference

import kotlinx.serialization.KSerializer

/**
 * Typed key-value store. Every getter, getList and getMap included, returns null for a missing key.
 */
interface AppPreferenceDao {
    fun getString(key: String): String?

    fun putString(key: String, value: String?)

    fun getInt(key: String): Int?

    fun putInt(key: String, value: Int?)

    fun getLong(key: String): Long?

    fun putLong(key: String, value: Long?)

    fun getBoolean(key: String): Boolean?

    fun putBoolean(key: String, value: Boolean?)

    fun getDateTimeTz(key: String): DateTimeTz?

    fun putDateTimeTz(key: String, value: DateTimeTz?)

    /**
     * The serializer passed in decides how the stored value is encoded and decoded, so reads must
     * use the same serializer as writes.
     */
    fun <Type> getObject(key: String, serializer: KSerializer<Type>): Type?

    fun <Type> putObject(key: String, value: Type?, serializer: KSerializer<Type>)

    fun <Type> getList(key: String, serializer: KSerializer<Type>): List<Type>?

    fun <Type> putList(key: String, list: List<Type>?, serializer: KSerializer<Type>)

    /**
     * Keys and values use separate serializers, which must match those used by putMap for the same
     * key.
     */
    fun <KeyType, ValueType> getMap(
        key: String,
        keySerializer: KSerializer<KeyType>,
        valueSerializer: KSerializer<ValueType>
    ): Map<KeyType, ValueType>?

    fun <KeyType, ValueType> putMap(
        key: String,
        map: Map<KeyType, ValueType>?,
        keySerializer: KSerializer<KeyType>,
        valueSerializer: KSerializer<ValueType>
    )

    @Throws(Exception::class)
    fun getEntitiesForUpload(): List<AppPreference>

    @Throws(Exception::class)
    fun insertOrUpdateAll(appPreferences: List<AppPreference>)
}
