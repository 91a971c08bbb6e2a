/*
 * Maps one stored message row to an object whose data field is a string-to-string map, kept in the
 * database as JSON text. Reading a row goes through the row constructor, then the JSON-string
 * constructor, which decodes the text. convertDataToString is the reverse step for writing, so
 * both directions should use a Json with compatible settings.
 */
package health.mentalis.shared.model.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.query.SqlQueryResultRow

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

data class TemporaryMessage(
    override val id: Long = -1,
    var clientUuid: String,
    var component: String,
    var type: String,
    var data: Map<String, String>?,
    var createdAt: DateTimeTz
) : DatabaseModel() {

    /**
     * Decodes the JSON text before delegating, so a malformed string makes construction throw
     * instead of yielding an object.
     */
    constructor(json: Json, id: Long, clientUuid: String, component: String, type: String, data: String?, createdAt: DateTimeTz) : this(
        id,
        clientUuid,
        component,
        type,
        parseDataFromString(json, data),
        createdAt
    )

    /**
     * Only the data column uses the nullable getter, so a null column gives a null map.
     */
    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) : this(
        json,
        sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("clientUuid")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("component")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("type")),
        sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("data")),
        sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("createdAt")),
    )

    companion object {
        // A null map returns null instead of a JSON string; for example, mapOf("a" to "b") encodes
        // as {"a":"b"} with a default Json.
        fun convertDataToString(json: Json, data: Map<String, String>?): String? {
            return if (data == null) {
                null
            } else {
                json.encodeToString(
                    MapSerializer(
                        String.serializer(),
                        String.serializer()
                    ), data
                )
            }
        }

        fun parseDataFromString(json: Json, string: String?): Map<String, String>? {
            return if (string == null) {
                null
            } else {
                // Throws a SerializationException when the text is not valid JSON for a
                // string-to-string map.
                json.decodeFromString(
                    MapSerializer(
                        String.serializer(),
                        String.serializer()
                    ), string
                )
            }
        }
    }
}
