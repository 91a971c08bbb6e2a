/*
 * Maps one output content block between three forms: a database row whose data column holds JSON,
 * a REST model, and that JSON again for writing back. The first constructor decodes the row's JSON
 * through the private Data class, the second copies values from a REST model, and getDataJson
 * rebuilds a Data from the fields and serializes it. Both constructors pass their common inputs to
 * OutputContentBlock and then set the same fifteen fields, so rows written by getDataJson can be
 * read back by the row constructor.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.output

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.ListReference
import health.mentalis.shared.model.rest.appcontent.contentblock.WeightedListResultOutputContentBlockRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Holds four lists, arranged as short-term or long-term and positive or negative, plus three
 * optional texts. The fields are read-only, so an instance keeps the values it was built with.
 */
class WeightedListResultOutputContentBlock : OutputContentBlock {
    /**
     * Each of the four lists has three fields: a list reference and the UUIDs of two input content
     * blocks, named text and value. Only the UUID strings are stored here, not the blocks
     * themselves.
     */
    val shortTermPositiveListReference: ListReference
    val shortTermPositiveTextInputContentBlockUuid: String
    val shortTermPositiveValueInputContentBlockUuid: String
    val longTermPositiveListReference: ListReference
    val longTermPositiveTextInputContentBlockUuid: String
    val longTermPositiveValueInputContentBlockUuid: String
    val shortTermNegativeListReference: ListReference
    val shortTermNegativeTextInputContentBlockUuid: String
    val shortTermNegativeValueInputContentBlockUuid: String
    val longTermNegativeListReference: ListReference
    val longTermNegativeTextInputContentBlockUuid: String
    val longTermNegativeValueInputContentBlockUuid: String
    /**
     * These are the only nullable fields. Null is stored and passed through unchanged on every
     * path, whether the value comes from the database or from the REST model.
     */
    val positiveText: String?
    val neutralText: String?
    val negativeText: String?

    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow)
            : super(sqlQueryResultRow) {
        // Decodes the row's JSON payload with Data.serializer(), using the given Json instance.
        // The property names in Data are the JSON keys. Renaming a property, or adding one without
        // a default value, can stop payloads already stored in the database from decoding.
        val data = getDataObject(json, sqlQueryResultRow, Data.serializer())

        // Every val must be assigned in each constructor because none has an initializer. Adding a
        // field means assigning it here, in the REST constructor, in getDataJson and in Data.
        shortTermPositiveListReference = data.shortTermPositiveListReference
        shortTermPositiveTextInputContentBlockUuid = data.shortTermPositiveTextInputContentBlockUuid
        shortTermPositiveValueInputContentBlockUuid = data.shortTermPositiveValueInputContentBlockUuid
        longTermPositiveListReference = data.longTermPositiveListReference
        longTermPositiveTextInputContentBlockUuid = data.longTermPositiveTextInputContentBlockUuid
        longTermPositiveValueInputContentBlockUuid = data.longTermPositiveValueInputContentBlockUuid
        shortTermNegativeListReference = data.shortTermNegativeListReference
        shortTermNegativeTextInputContentBlockUuid = data.shortTermNegativeTextInputContentBlockUuid
        shortTermNegativeValueInputContentBlockUuid = data.shortTermNegativeValueInputContentBlockUuid
        longTermNegativeListReference = data.longTermNegativeListReference
        longTermNegativeTextInputContentBlockUuid = data.longTermNegativeTextInputContentBlockUuid
        longTermNegativeValueInputContentBlockUuid = data.longTermNegativeValueInputContentBlockUuid
        positiveText = data.positiveText
        neutralText = data.neutralText
        negativeText = data.negativeText
    }

    /**
     * Builds the block from a REST model. orderIndex and taskUuid are not part of that model and
     * are handed to OutputContentBlock together with it.
     */
    constructor(
        weightedListResultOutputContentBlockRestModel: WeightedListResultOutputContentBlockRestModel,
        orderIndex: Int,
        taskUuid: String?
    ) : super(weightedListResultOutputContentBlockRestModel, orderIndex, taskUuid) {
        // The REST model's list reference is wrapped in a new database-side ListReference, so the
        // block holds the model type that Data can serialize. The UUID strings beside it are
        // copied unchanged.
        this.shortTermPositiveListReference = ListReference(weightedListResultOutputContentBlockRestModel.shortTermPositiveListReference)
        this.shortTermPositiveTextInputContentBlockUuid = weightedListResultOutputContentBlockRestModel.shortTermPositiveTextInputContentBlockUuid
        this.shortTermPositiveValueInputContentBlockUuid = weightedListResultOutputContentBlockRestModel.shortTermPositiveValueInputContentBlockUuid
        this.longTermPositiveListReference = ListReference(weightedListResultOutputContentBlockRestModel.longTermPositiveListReference)
        this.longTermPositiveTextInputContentBlockUuid = weightedListResultOutputContentBlockRestModel.longTermPositiveTextInputContentBlockUuid
        this.longTermPositiveValueInputContentBlockUuid = weightedListResultOutputContentBlockRestModel.longTermPositiveValueInputContentBlockUuid
        this.shortTermNegativeListReference = ListReference(weightedListResultOutputContentBlockRestModel.shortTermNegativeListReference)
        this.shortTermNegativeTextInputContentBlockUuid = weightedListResultOutputContentBlockRestModel.shortTermNegativeTextInputContentBlockUuid
        this.shortTermNegativeValueInputContentBlockUuid = weightedListResultOutputContentBlockRestModel.shortTermNegativeValueInputContentBlockUuid
        this.longTermNegativeListReference = ListReference(weightedListResultOutputContentBlockRestModel.longTermNegativeListReference)
        this.longTermNegativeTextInputContentBlockUuid = weightedListResultOutputContentBlockRestModel.longTermNegativeTextInputContentBlockUuid
        this.longTermNegativeValueInputContentBlockUuid = weightedListResultOutputContentBlockRestModel.longTermNegativeValueInputContentBlockUuid
        // Copied as they are, so null or empty texts from the REST model reach the stored JSON in
        // the same form.
        this.positiveText = weightedListResultOutputContentBlockRestModel.positiveText
        this.neutralText = weightedListResultOutputContentBlockRestModel.neutralText
        this.negativeText = weightedListResultOutputContentBlockRestModel.negativeText
    }

    /**
     * Overrides the base class hook for the row's data column. It copies every current field into
     * a fresh Data and passes it with Data.serializer() to the base getDataJson. Because the field
     * set and the serializer match the row constructor, decoding the result gives the same fifteen
     * values.
     */
    override fun getDataJson(json: Json): String {
        return getDataJson(
            json = json,
            data = Data(
                shortTermPositiveListReference = shortTermPositiveListReference,
                shortTermPositiveTextInputContentBlockUuid = shortTermPositiveTextInputContentBlockUuid,
                shortTermPositiveValueInputContentBlockUuid = shortTermPositiveValueInputContentBlockUuid,
                longTermPositiveListReference = longTermPositiveListReference,
                longTermPositiveTextInputContentBlockUuid = longTermPositiveTextInputContentBlockUuid,
                longTermPositiveValueInputContentBlockUuid = longTermPositiveValueInputContentBlockUuid,
                shortTermNegativeListReference = shortTermNegativeListReference,
                shortTermNegativeTextInputContentBlockUuid = shortTermNegativeTextInputContentBlockUuid,
                shortTermNegativeValueInputContentBlockUuid = shortTermNegativeValueInputContentBlockUuid,
                longTermNegativeListReference = longTermNegativeListReference,
                longTermNegativeTextInputContentBlockUuid = longTermNegativeTextInputContentBlockUuid,
                longTermNegativeValueInputContentBlockUuid = longTermNegativeValueInputContentBlockUuid,
                positiveText = positiveText,
                neutralText = neutralText,
                negativeText = negativeText
            ),
            serializer = Data.serializer()
        )
    }

    // JSON payload stored in the database row for this content block
    @Serializable
    private data class Data(
        val shortTermPositiveListReference: ListReference,
        val shortTermPositiveTextInputContentBlockUuid: String,
        val shortTermPositiveValueInputContentBlockUuid: String,
        val longTermPositiveListReference: ListReference,
        val longTermPositiveTextInputContentBlockUuid: String,
        val longTermPositiveValueInputContentBlockUuid: String,
        val shortTermNegativeListReference: ListReference,
        val shortTermNegativeTextInputContentBlockUuid: String,
        val shortTermNegativeValueInputContentBlockUuid: String,
        val longTermNegativeListReference: ListReference,
        val longTermNegativeTextInputContentBlockUuid: String,
        val longTermNegativeValueInputContentBlockUuid: String,
        val positiveText: String?,
        val neutralText: String?,
        val negativeText: String?
    )
}
