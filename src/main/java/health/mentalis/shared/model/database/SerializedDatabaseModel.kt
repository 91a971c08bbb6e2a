/*
 * Gives database models helpers that turn a typed data value into a JSON string and back, using a
 * Json instance and a kotlinx serialization strategy supplied by the caller; subclasses override
 * getDataJson(json) to produce their stored string.
 */
package health.mentalis.shared.model.database

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

abstract class SerializedDatabaseModel : DatabaseModel() {

    /**
     * Decoding errors from decodeFromString are not caught here and reach the caller.
     */
    protected fun <DataType> getDataObject(json: Json, dataString: String, deserializer: DeserializationStrategy<DataType>): DataType {
        return json.decodeFromString(
            deserializer, dataString
        )
    }

    protected fun <DataType> getDataJson(json: Json, data: DataType, serializer: SerializationStrategy<DataType>): String {
        return json.encodeToString(
            serializer, data
        )
    }

    /**
     * Returns null by default, so a subclass that does not override this yields no JSON string.
     */
    open fun getDataJson(json: Json): String? {
        return null
    }
}
