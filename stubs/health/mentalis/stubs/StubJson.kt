// Stand-in backend (stubs/): JSON helpers.
package health.mentalis.stubs

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/**
 * JSON helpers of the stand-in backend: parsing request bodies and reading or replacing keys of objects,
 * with a 400 [StubHttpError] for bodies that don't have the shape the app's models give them.
 */
object StubJson {

    fun parse(text: String): JsonElement = try {
        Json.parseToJsonElement(text)
    } catch (e: Exception) {
        throw StubHttpError(400, "INVALID_JSON", "body is not valid JSON: ${e.message}")
    }

    fun parseObject(text: String): JsonObject =
        parse(text) as? JsonObject ?: throw StubHttpError(400, "INVALID_JSON", "expected a JSON object")

    fun parseObjectList(text: String): List<JsonObject> {
        val array = parse(text) as? JsonArray ?: throw StubHttpError(400, "INVALID_JSON", "expected a JSON array")
        return array.map { it as? JsonObject ?: throw StubHttpError(400, "INVALID_JSON", "expected an array of objects") }
    }

    /** The string value of [key], or null when absent or JSON null. */
    fun stringOrNull(obj: JsonObject, key: String): String? = (obj[key] as? JsonPrimitive)?.contentOrNull

    fun string(obj: JsonObject, key: String): String =
        stringOrNull(obj, key) ?: throw StubHttpError(400, "MISSING_FIELD", "'$key' is required")

    /** A copy of [obj] with the given keys set (insertion order kept, new keys appended). */
    fun with(obj: JsonObject, vararg entries: Pair<String, JsonElement>): JsonObject =
        JsonObject(LinkedHashMap(obj).apply { entries.forEach { put(it.first, it.second) } })

    /** A copy of [obj] without [keys]. */
    fun without(obj: JsonObject, vararg keys: String): JsonObject =
        JsonObject(LinkedHashMap(obj).apply { keys.forEach { remove(it) } })
}
