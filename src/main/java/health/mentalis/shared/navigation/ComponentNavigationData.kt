/*
 * Passes data from one component to another as an ordered list of key and string pairs, where each
 * string is the JSON text of a typed value. The typed put and get helpers all go through putObject
 * and getObject. These encode and decode with the Json instance from the service locator, so a key
 * must be read with the same serializer type that wrote it.
 */
package health.mentalis.shared.navigation

import health.mentalis.shared.components.ComponentIdentifier
import health.mentalis.shared.util.servicelocator.ServiceLocatorAware
import health.mentalis.shared.util.servicelocator.serviceLocator
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * Key-value data passed between components; every value is stored as a JSON string.
 */
@Serializable
class ComponentNavigationData(
    val fromComponentIdentifier: ComponentIdentifier? = null,
    val toComponentIdentifier: ComponentIdentifier,
    val data: MutableList<Entry> = mutableListOf(),
    var methodCallFromOutsideApp: Boolean = false
) : ServiceLocatorAware {

    private val json: Json by serviceLocator.get(Json::class)

    @Serializable
    data class Entry(
        val key: String,
        var value: String?
    )

    fun exists(key: String): Boolean {
        return data.any { it.key == key }
    }

    fun <Type : Any> getObjectNotNull(
        key: String,
        deserializer: DeserializationStrategy<Type>,
    ): Type {
        // Throws NullPointerException both when the key is missing and when it was stored with a
        // null value, because getObject returns null in both cases.
        return getObject(key, deserializer)!!
    }

    fun <Type : Any> getObject(
        key: String,
        deserializer: DeserializationStrategy<Type>,
    ): Type? {
        // A missing key and a key stored as null both give null here; only exists tells them
        // apart.
        val stringValue: String = data.find { it.key == key }?.value
            ?: return null
        return json.decodeFromString(
            deserializer = deserializer,
            string = stringValue,
        )
    }

    fun <Type : Any> putObject(
        key: String,
        value: Type?,
        serializer: SerializationStrategy<Type>,
    ) {
        // A null value is kept as an entry with a null value rather than removing the key, so
        // exists stays true.
        val stringValue: String? = value?.let {
            json.encodeToString(
                serializer = serializer,
                value = it,
            )
        }
        // Keys stay unique: a repeated put updates the existing entry in place. For example,
        // putInt("a", 1) then putInt("a", 2) leaves one entry holding "2".
        if (!exists(key))
            data += Entry(key, stringValue)
        else
            data.first { it.key == key }.value = stringValue
    }

    fun getIntNotNull(key: String): Int = getObjectNotNull(key, Int.serializer())
    fun getInt(key: String): Int? = getObject(key, Int.serializer())
    fun putInt(key: String, value: Int?) = putObject(key, value, Int.serializer())

    fun getLongNotNull(key: String): Long = getObjectNotNull(key, Long.serializer())
    fun getLong(key: String): Long? = getObject(key, Long.serializer())
    fun putLong(key: String, value: Long?) = putObject(key, value, Long.serializer())

    fun getStringNotNull(key: String): String = getObjectNotNull(key, String.serializer())
    fun getString(key: String): String? = getObject(key, String.serializer())
    fun putString(key: String, value: String?) = putObject(key, value, String.serializer())

    fun getBooleanNotNull(key: String): Boolean = getObjectNotNull(key, Boolean.serializer())
    fun getBoolean(key: String): Boolean? = getObject(key, Boolean.serializer())
    fun putBoolean(key: String, value: Boolean?) = putObject(key, value, Boolean.serializer())

    inline fun <reified EnumType : Enum<EnumType>> getEnumNotNull(key: String): EnumType {
        val enumString = getObjectNotNull(key, String.serializer())
        // first throws NoSuchElementException when the stored name matches no constant of
        // EnumType.
        return enumValues<EnumType>().first { it.name == enumString }
    }

    inline fun <reified EnumType : Enum<EnumType>> getEnum(key: String): EnumType? {
        val enumString = getObject(key, String.serializer()) ?: return null
        return enumValues<EnumType>().first { it.name == enumString }
    }

    /**
     * Stores the constant's name as a JSON string, so getEnum matches it back by name.
     */
    fun putEnum(key: String, value: Enum<*>?) = putObject(key, value?.name, String.serializer())
}
