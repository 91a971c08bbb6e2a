/*
 * Holds the settings of an output content block that compares five groups (a, b, c, bNew and
 * cNew). Each group points to a list reference plus the UUIDs of a label input block and a text
 * input block. One constructor builds the block from a database row by decoding that row's data
 * JSON into the private Data class. The other builds it from the REST model, together with an
 * order index and an optional task UUID. getDataJson packs the fifteen fields back into Data, so
 * Data is the one shape used both to read and to write the block's JSON.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.output

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.ListReference
import health.mentalis.shared.model.rest.appcontent.contentblock.AbcModelCompareOutputContentBlockRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class AbcModelCompareOutputContentBlock: OutputContentBlock {
    /**
     * All five groups carry the same three fields: a list reference, the UUID of the label input
     * block and the UUID of the text input block. The groups differ only in their name prefix.
     */
    val aListReference: ListReference
    val aLabelInputContentBlockUuid: String
    val aTextInputContentBlockUuid: String
    val bListReference: ListReference
    val bLabelInputContentBlockUuid: String
    val bTextInputContentBlockUuid: String
    val cListReference: ListReference
    val cLabelInputContentBlockUuid: String
    val cTextInputContentBlockUuid: String
    val bNewListReference: ListReference
    val bNewLabelInputContentBlockUuid: String
    val bNewTextInputContentBlockUuid: String
    val cNewListReference: ListReference
    val cNewLabelInputContentBlockUuid: String
    val cNewTextInputContentBlockUuid: String

    /**
     * The superclass takes the row first, and then the block-specific values are copied from the
     * decoded Data object. Decoding with Data.serializer() treats all fifteen keys as required,
     * because no Data property has a default value.
     */
    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow): super(sqlQueryResultRow) {
        val data = getDataObject(json, sqlQueryResultRow, Data.serializer())
        this.aListReference = data.aListReference
        this.aLabelInputContentBlockUuid = data.aLabelInputContentBlockUuid
        this.aTextInputContentBlockUuid = data.aTextInputContentBlockUuid
        this.bListReference = data.bListReference
        this.bLabelInputContentBlockUuid = data.bLabelInputContentBlockUuid
        this.bTextInputContentBlockUuid = data.bTextInputContentBlockUuid
        this.cListReference = data.cListReference
        this.cLabelInputContentBlockUuid = data.cLabelInputContentBlockUuid
        this.cTextInputContentBlockUuid = data.cTextInputContentBlockUuid
        this.bNewListReference = data.bNewListReference
        this.bNewLabelInputContentBlockUuid = data.bNewLabelInputContentBlockUuid
        this.bNewTextInputContentBlockUuid = data.bNewTextInputContentBlockUuid
        this.cNewListReference = data.cNewListReference
        this.cNewLabelInputContentBlockUuid = data.cNewLabelInputContentBlockUuid
        this.cNewTextInputContentBlockUuid = data.cNewTextInputContentBlockUuid
    }

    /**
     * Each list reference is rebuilt by passing the REST model's value to the ListReference
     * constructor, while the UUID strings are taken over as they are. taskUuid may be null and is
     * handed to the superclass with the REST model and orderIndex.
     */
    constructor(abcModelCompareOutputContentBlockRestModel: AbcModelCompareOutputContentBlockRestModel, orderIndex: Int, taskUuid: String?): super(abcModelCompareOutputContentBlockRestModel, orderIndex, taskUuid) {
        this.aListReference = ListReference(abcModelCompareOutputContentBlockRestModel.aListReference)
        this.aLabelInputContentBlockUuid = abcModelCompareOutputContentBlockRestModel.aLabelInputContentBlockUuid
        this.aTextInputContentBlockUuid = abcModelCompareOutputContentBlockRestModel.aTextInputContentBlockUuid
        this.bListReference = ListReference(abcModelCompareOutputContentBlockRestModel.bListReference)
        this.bLabelInputContentBlockUuid = abcModelCompareOutputContentBlockRestModel.bLabelInputContentBlockUuid
        this.bTextInputContentBlockUuid = abcModelCompareOutputContentBlockRestModel.bTextInputContentBlockUuid
        this.cListReference = ListReference(abcModelCompareOutputContentBlockRestModel.cListReference)
        this.cLabelInputContentBlockUuid = abcModelCompareOutputContentBlockRestModel.cLabelInputContentBlockUuid
        this.cTextInputContentBlockUuid = abcModelCompareOutputContentBlockRestModel.cTextInputContentBlockUuid
        this.bNewListReference = ListReference(abcModelCompareOutputContentBlockRestModel.bNewListReference)
        this.bNewLabelInputContentBlockUuid = abcModelCompareOutputContentBlockRestModel.bNewLabelInputContentBlockUuid
        this.bNewTextInputContentBlockUuid = abcModelCompareOutputContentBlockRestModel.bNewTextInputContentBlockUuid
        this.cNewListReference = ListReference(abcModelCompareOutputContentBlockRestModel.cNewListReference)
        this.cNewLabelInputContentBlockUuid = abcModelCompareOutputContentBlockRestModel.cNewLabelInputContentBlockUuid
        this.cNewTextInputContentBlockUuid = abcModelCompareOutputContentBlockRestModel.cNewTextInputContentBlockUuid
    }

    /**
     * The arguments go to Data by position, so their order must match Data's parameter order.
     * Twelve of them are Strings, so swapping two of them, such as aLabel with aText, would still
     * compile but write each value under the other's key.
     */
    override fun getDataJson(json: Json): String {
        return getDataJson(json, Data(aListReference, aLabelInputContentBlockUuid, aTextInputContentBlockUuid, bListReference, bLabelInputContentBlockUuid, bTextInputContentBlockUuid, cListReference, cLabelInputContentBlockUuid, cTextInputContentBlockUuid, bNewListReference, bNewLabelInputContentBlockUuid, bNewTextInputContentBlockUuid, cNewListReference, cNewLabelInputContentBlockUuid, cNewTextInputContentBlockUuid), Data.serializer())
    }

    /**
     * Data's property names become the JSON keys, because none carries a serial name. Renaming one
     * therefore stops JSON written under the old name from decoding into this class.
     */
    @Serializable
    private data class Data(
        val aListReference: ListReference,
        val aLabelInputContentBlockUuid: String,
        val aTextInputContentBlockUuid: String,
        val bListReference: ListReference,
        val bLabelInputContentBlockUuid: String,
        val bTextInputContentBlockUuid: String,
        val cListReference: ListReference,
        val cLabelInputContentBlockUuid: String,
        val cTextInputContentBlockUuid: String,
        val bNewListReference: ListReference,
        val bNewLabelInputContentBlockUuid: String,
        val bNewTextInputContentBlockUuid: String,
        val cNewListReference: ListReference,
        val cNewLabelInputContentBlockUuid: String,
        val cNewTextInputContentBlockUuid: String
    )
}
