/*
 * Base for stored content blocks, which can be built two ways: from a database row, reading the
 * shared columns by name, or from a REST model, where no row id exists yet. The two companion
 * create functions act as factories that pick the concrete subclass. The first matches a stored
 * type string against class names; the second uses the runtime type of the REST model. Subclasses
 * decode their own payload from the data column through getDataObject.
 */
package health.mentalis.shared.model.database.appcontent.contentblock

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.SerializedDatabaseModel
import health.mentalis.shared.model.database.appcontent.contentblock.input.configurable.ConfigurableInputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.output.AbcModelCompareOutputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.output.SimpleOutputContentBlock
import health.mentalis.shared.model.database.appcontent.contentblock.output.WeightedListResultOutputContentBlock
import health.mentalis.shared.model.rest.appcontent.contentblock.AbcModelCompareOutputContentBlockRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.AudioContentBlockRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.ConfigurableInputContentBlockRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.ContentBlockRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.ImageContentBlockRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.LineContentBlockRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.ShowTimeSlotsContentBlockRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.SimpleOutputContentBlockRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.TextContentBlockRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.TimeSlotSelectionContentBlockRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.VideoContentBlockRestModel
import health.mentalis.shared.model.rest.appcontent.contentblock.WeightedListResultOutputContentBlockRestModel
import health.mentalis.shared.util.getClassName

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

abstract class ContentBlock : SerializedDatabaseModel {

    /**
     * Row primary key read from the _id column; it is -1 for blocks built from a REST model, which
     * have no row yet.
     */
    final override val id: Long

    var uuid: String

    /**
     * Ordering value; on the REST path it comes from the caller, not from the REST model.
     */
    var orderIndex: Int

    /**
     * Nullable: the row path reads it with getString rather than getStringNotNull, so a NULL
     * taskUuid column stays null.
     */
    var taskUuid: String?

    var predefinedAppContentInputListDefinitionUuid: String?

    constructor(sqlQueryResultRow: SqlQueryResultRow) {
        // Every column, the nullable ones included, is looked up with getColumnIndexByNameOrThrow,
        // so the query must select all five. The NotNull reads also require _id, uuid and
        // orderIndex to hold values.
        id = sqlQueryResultRow.getLongNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("_id"))
        uuid = sqlQueryResultRow.getStringNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid"))
        orderIndex = sqlQueryResultRow.getIntNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("orderIndex"))
        taskUuid = sqlQueryResultRow.getString(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("taskUuid"))
        predefinedAppContentInputListDefinitionUuid = sqlQueryResultRow.getString(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("predefinedAppContentInputListDefinitionUuid"))
    }

    /**
     * Builds an unstored block from its REST form. Only uuid comes from the REST model; order,
     * task and list-definition link come from the caller, and the last defaults to null.
     */
    constructor(
        contentBlockRestModel: ContentBlockRestModel,
        orderIndex: Int,
        taskUuid: String?,
        predefinedAppContentInputListDefinitionUuid: String? = null,
    ) {
        // -1 stands for "no database row yet", since no query result exists on this path.
        id = -1L
        uuid = contentBlockRestModel.uuid
        this.orderIndex = orderIndex
        this.taskUuid = taskUuid
        this.predefinedAppContentInputListDefinitionUuid = predefinedAppContentInputListDefinitionUuid
    }

    /**
     * Subclasses call this from their row constructors to decode the JSON in the data column into
     * their own payload type using the given deserializer. A NULL data column fails in
     * getStringNotNull before any decoding happens.
     */
    protected fun <DataType> getDataObject(
        json: Json,
        sqlQueryResultRow: SqlQueryResultRow,
        deserializer: DeserializationStrategy<DataType>,
    ): DataType {
        return super.getDataObject(
            json,
            sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("data")),
            deserializer)
    }

    companion object {
        /**
         * Rebuilds a block from a row, given the stored type name. Each branch compares type with
         * getClassName of one subclass; for example, the name matching AudioContentBlock reaches
         * the AudioContentBlock row constructor. The ShowTimeSlots and TimeSlotSelection
         * constructors take no Json. A type that matches no branch throws RuntimeException.
         */
        fun create(
            type: String,
            json: Json,
            sqlQueryResultRow: SqlQueryResultRow,
        ): ContentBlock {
            return when (type) {
                getClassName<AudioContentBlock>() -> AudioContentBlock(json, sqlQueryResultRow)
                getClassName<ImageContentBlock>() -> ImageContentBlock(json, sqlQueryResultRow)
                getClassName<LineContentBlock>() -> LineContentBlock(json, sqlQueryResultRow)
                getClassName<ShowTimeSlotsContentBlock>() -> ShowTimeSlotsContentBlock(sqlQueryResultRow)
                getClassName<TextContentBlock>() -> TextContentBlock(json, sqlQueryResultRow)
                getClassName<TimeSlotSelectionContentBlock>() -> TimeSlotSelectionContentBlock(
                    sqlQueryResultRow)
                getClassName<VideoContentBlock>() -> VideoContentBlock(json, sqlQueryResultRow)
                getClassName<ConfigurableInputContentBlock>() -> ConfigurableInputContentBlock(json,
                    sqlQueryResultRow)
                getClassName<AbcModelCompareOutputContentBlock>() -> AbcModelCompareOutputContentBlock(
                    json, sqlQueryResultRow)
                getClassName<SimpleOutputContentBlock>() -> SimpleOutputContentBlock(json,
                    sqlQueryResultRow)
                getClassName<WeightedListResultOutputContentBlock>() -> WeightedListResultOutputContentBlock(
                    json, sqlQueryResultRow)
                else -> throw RuntimeException("unknown content block type: $type")
            }
        }

        /**
         * Picks the subclass from the REST model's runtime type. Only the configurable input block
         * receives predefinedAppContentInputListDefinitionUuid, and every other branch drops it.
         * For example, an audio block created here with a non-null link still stores null, because
         * AudioContentBlock passes null to the base constructor.
         */
        fun create(
            contentBlockRestModel: ContentBlockRestModel,
            orderIndex: Int,
            taskUuid: String?,
            predefinedAppContentInputListDefinitionUuid: String?,
        ): ContentBlock {
            // This when has no else branch, so as an expression it must cover every subtype of the
            // REST model. A new REST subtype needs its own branch here before the code compiles.
            return when (contentBlockRestModel) {
                is AudioContentBlockRestModel -> AudioContentBlock(contentBlockRestModel,
                    orderIndex,
                    taskUuid)
                is ImageContentBlockRestModel -> ImageContentBlock(contentBlockRestModel,
                    orderIndex,
                    taskUuid)
                is LineContentBlockRestModel -> LineContentBlock(contentBlockRestModel,
                    orderIndex,
                    taskUuid)
                is ShowTimeSlotsContentBlockRestModel -> ShowTimeSlotsContentBlock(
                    contentBlockRestModel,
                    orderIndex,
                    taskUuid)
                is TextContentBlockRestModel -> TextContentBlock(contentBlockRestModel,
                    orderIndex,
                    taskUuid)
                is TimeSlotSelectionContentBlockRestModel -> TimeSlotSelectionContentBlock(
                    contentBlockRestModel,
                    orderIndex,
                    taskUuid)
                is VideoContentBlockRestModel -> VideoContentBlock(contentBlockRestModel,
                    orderIndex,
                    taskUuid)
                is ConfigurableInputContentBlockRestModel -> ConfigurableInputContentBlock(
                    contentBlockRestModel,
                    orderIndex,
                    taskUuid,
                    predefinedAppContentInputListDefinitionUuid)
                is AbcModelCompareOutputContentBlockRestModel -> AbcModelCompareOutputContentBlock(
                    contentBlockRestModel,
                    orderIndex,
                    taskUuid)
                is SimpleOutputContentBlockRestModel -> SimpleOutputContentBlock(
                    contentBlockRestModel,
                    orderIndex,
                    taskUuid)
                is WeightedListResultOutputContentBlockRestModel -> WeightedListResultOutputContentBlock(
                    contentBlockRestModel,
                    orderIndex,
                    taskUuid)
            }
        }
    }
}
