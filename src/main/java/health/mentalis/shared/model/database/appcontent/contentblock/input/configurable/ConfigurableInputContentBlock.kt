/*
 * Models an input content block whose settings (title, list reference, related block UUIDs, reuse
 * tags, item count limits, button text and input configs) live in one JSON object instead of
 * separate fields. It can be built from a database row, where that JSON is decoded through the
 * private Data class, or from a REST model, where the list reference and each input config are
 * converted to database types. getDataJson packs the same properties back into Data for
 * serialization. Data is therefore the single stored shape that both the row constructor and
 * getDataJson rely on.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.input.configurable

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.contentblock.input.InputContentBlock
import health.mentalis.shared.model.database.appcontent.list.ListReference
import health.mentalis.shared.model.rest.appcontent.contentblock.ConfigurableInputContentBlockRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class ConfigurableInputContentBlock : InputContentBlock {
    val title: String?
    val listReference: ListReference
    val referenceInputInputContentBlockUuid: String?
    val prefillInputInputContentBlockUuid: String?
    val inputReuseTag: String?
    val outputReuseTag: String?
    val isPredefinedAppContentEditable: Boolean
    val minCreatableItems: Int
    val maxCreatableItems: Int?
    val addItemButtonText: String?
    val inputConfigs: List<InputConfig>

    /**
     * Builds the block from a stored row: the superclass receives the row, and this block's own
     * settings come only from the row's JSON decoded as Data.
     */
    constructor(
        json: Json,
        sqlQueryResultRow: SqlQueryResultRow,
    ) : super(sqlQueryResultRow) {
        // The Json instance is passed in, so its configuration decides how missing or unknown keys
        // are handled when Data is decoded.
        val data = getDataObject(json, sqlQueryResultRow, Data.serializer())

        this.title = data.title
        this.listReference = data.listReference
        this.referenceInputInputContentBlockUuid = data.referenceInputInputContentBlockUuid
        this.prefillInputInputContentBlockUuid = data.prefillInputInputContentBlockUuid
        this.inputReuseTag = data.inputReuseTag
        this.outputReuseTag = data.outputReuseTag
        this.isPredefinedAppContentEditable = data.isPredefinedAppContentEditable
        this.minCreatableItems = data.minCreatableItems
        this.maxCreatableItems = data.maxCreatableItems
        this.addItemButtonText = data.addItemButtonText
        this.inputConfigs = data.inputConfigs
    }

    /**
     * Builds the block from a REST model; orderIndex, taskUuid and
     * predefinedAppContentInputListDefinitionUuid only reach the superclass, while the remaining
     * properties are copied or converted here.
     */
    constructor(
        configurableInputContentBlockRestModel: ConfigurableInputContentBlockRestModel,
        orderIndex: Int,
        taskUuid: String?,
        predefinedAppContentInputListDefinitionUuid: String?,
    ) : super(
        configurableInputContentBlockRestModel,
        orderIndex,
        taskUuid,
        predefinedAppContentInputListDefinitionUuid,
    ) {
        this.title = configurableInputContentBlockRestModel.title
        // The REST list reference is wrapped in the database ListReference type, which Data
        // serializes directly.
        this.listReference = ListReference(configurableInputContentBlockRestModel.listReference)
        this.referenceInputInputContentBlockUuid = configurableInputContentBlockRestModel.referenceInputInputContentBlockUuid
        this.prefillInputInputContentBlockUuid = configurableInputContentBlockRestModel.prefillInputInputContentBlockUuid
        this.inputReuseTag = configurableInputContentBlockRestModel.inputReuseTag
        this.outputReuseTag = configurableInputContentBlockRestModel.outputReuseTag
        this.isPredefinedAppContentEditable = configurableInputContentBlockRestModel.isPredefinedAppContentEditable
        this.minCreatableItems = configurableInputContentBlockRestModel.minCreatableItems
        this.maxCreatableItems = configurableInputContentBlockRestModel.maxCreatableItems
        this.addItemButtonText = configurableInputContentBlockRestModel.addItemButtonText
        // Each REST input config becomes an InputConfig through InputConfig.create; map keeps the
        // original order, and an empty REST list gives an empty list.
        this.inputConfigs = configurableInputContentBlockRestModel.inputConfigs.map { InputConfig.create(it) }
    }

    /**
     * Writes every property back into Data, so a block rebuilt from this JSON with the row
     * constructor carries the same values.
     */
    override fun getDataJson(json: Json) = getDataJson(
        json,
        Data(
            title = this.title,
            listReference = this.listReference,
            referenceInputInputContentBlockUuid = this.referenceInputInputContentBlockUuid,
            prefillInputInputContentBlockUuid = this.prefillInputInputContentBlockUuid,
            inputReuseTag = this.inputReuseTag,
            outputReuseTag = this.outputReuseTag,
            isPredefinedAppContentEditable = this.isPredefinedAppContentEditable,
            minCreatableItems = this.minCreatableItems,
            maxCreatableItems = this.maxCreatableItems,
            addItemButtonText = this.addItemButtonText,
            inputConfigs = this.inputConfigs,
        ),
        Data.serializer(),
    )

    /**
     * Any property added to this class has to be added here, to both constructors and to
     * getDataJson, or it is lost on one of those paths.
     */
    @Serializable
    private data class Data(
        val title: String?,
        val listReference: ListReference,
        val referenceInputInputContentBlockUuid: String?,
        val prefillInputInputContentBlockUuid: String?,
        val inputReuseTag: String?,
        val outputReuseTag: String?,
        val isPredefinedAppContentEditable: Boolean,
        val minCreatableItems: Int,
        val maxCreatableItems: Int?,
        val addItemButtonText: String?,
        val inputConfigs: List<InputConfig>,
    )
}
