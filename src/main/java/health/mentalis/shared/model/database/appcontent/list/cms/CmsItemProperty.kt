/*
 * Models one property of a CMS list item, rebuilt either from a database result row or from a REST
 * model. The two companion create methods pick the concrete subclass: from a row by matching a
 * stored type string, and from a REST object by its runtime class. Each base constructor fills the
 * shared values (id, uuid, content block, config, reuse tag and owning list item uuid). Subclasses
 * then decode their own payload from the row's data column through getDataObject. Objects built
 * from REST models carry id -1 until they are stored.
 */
package health.mentalis.shared.model.database.appcontent.list.cms

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.SerializedDatabaseModel
import health.mentalis.shared.model.database.appcontent.list.cms.properties.AudioCmsItemProperty
import health.mentalis.shared.model.database.appcontent.list.cms.properties.BooleanCmsItemProperty
import health.mentalis.shared.model.database.appcontent.list.cms.properties.CoordinateCmsItemProperty
import health.mentalis.shared.model.database.appcontent.list.cms.properties.ImageCmsItemProperty
import health.mentalis.shared.model.database.appcontent.list.cms.properties.IntegerCmsItemProperty
import health.mentalis.shared.model.database.appcontent.list.cms.properties.StringCmsItemProperty
import health.mentalis.shared.model.rest.appcontent.list.cms.AudioCmsItemPropertyRestModel
import health.mentalis.shared.model.rest.appcontent.list.cms.BooleanCmsItemPropertyRestModel
import health.mentalis.shared.model.rest.appcontent.list.cms.CmsItemPropertyRestModel
import health.mentalis.shared.model.rest.appcontent.list.cms.CoordinateCmsItemPropertyRestModel
import health.mentalis.shared.model.rest.appcontent.list.cms.ImageCmsItemPropertyRestModel
import health.mentalis.shared.model.rest.appcontent.list.cms.IntegerCmsItemPropertyRestModel
import health.mentalis.shared.model.rest.appcontent.list.cms.StringCmsItemPropertyRestModel
import health.mentalis.shared.util.getClassName

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

abstract class CmsItemProperty: SerializedDatabaseModel {
    companion object {
        /**
         * Maps a stored type name to its subclass. The type must equal getClassName() of one of
         * the six listed classes, otherwise a RuntimeException naming the type is thrown. The same
         * json and row go to the chosen constructor, which reads both the shared columns and its
         * own data.
         */
        fun create(
            type: String,
            json: Json,
            sqlQueryResultRow: SqlQueryResultRow): CmsItemProperty =
            when (type) {
                AudioCmsItemProperty::class.getClassName() -> AudioCmsItemProperty(
                    json,
                    sqlQueryResultRow
                )
                BooleanCmsItemProperty::class.getClassName() -> BooleanCmsItemProperty(
                    json,
                    sqlQueryResultRow
                )
                CoordinateCmsItemProperty::class.getClassName() -> CoordinateCmsItemProperty(
                    json,
                    sqlQueryResultRow
                )
                ImageCmsItemProperty::class.getClassName() -> ImageCmsItemProperty(
                    json,
                    sqlQueryResultRow
                )
                IntegerCmsItemProperty::class.getClassName() -> IntegerCmsItemProperty(
                    json,
                    sqlQueryResultRow
                )
                StringCmsItemProperty::class.getClassName() -> StringCmsItemProperty(
                    json,
                    sqlQueryResultRow
                )
                else -> throw RuntimeException("unknown cms item property type: $type")
            }

        /**
         * Chooses the subclass by the REST model's runtime type and ties the new property to the
         * given list item uuid. This when has no else branch but is used as an expression, so it
         * must be exhaustive; a new REST subtype without a matching branch here stops compilation.
         */
        fun create(
            cmsItemPropertyRestModel: CmsItemPropertyRestModel,
            inputListItemClientServerUuid: String
        ): CmsItemProperty =
            when (cmsItemPropertyRestModel) {
                is AudioCmsItemPropertyRestModel -> AudioCmsItemProperty(
                    cmsItemPropertyRestModel,
                    inputListItemClientServerUuid
                )

                is BooleanCmsItemPropertyRestModel -> BooleanCmsItemProperty(
                    cmsItemPropertyRestModel,
                    inputListItemClientServerUuid
                )

                is CoordinateCmsItemPropertyRestModel -> CoordinateCmsItemProperty(
                    cmsItemPropertyRestModel,
                    inputListItemClientServerUuid
                )

                is ImageCmsItemPropertyRestModel -> ImageCmsItemProperty(
                    cmsItemPropertyRestModel,
                    inputListItemClientServerUuid
                )

                is IntegerCmsItemPropertyRestModel -> IntegerCmsItemProperty(
                    cmsItemPropertyRestModel,
                    inputListItemClientServerUuid
                )

                is StringCmsItemPropertyRestModel -> StringCmsItemProperty(
                    cmsItemPropertyRestModel,
                    inputListItemClientServerUuid
                )
            }
    }

    /**
     * Comes from the _id column for rows, or is -1 for objects built from REST data.
     */
    final override val id: Long
    val uuid: String
    val inputContentBlockUuid: String
    val inputConfigUuid: String
    /**
     * This is the only shared field that may be null. The row constructor reads it with getString
     * instead of getStringNotNull, and the REST constructor copies it as given.
     */
    val reuseTag: String?
    val cmsInputListItemUuid: String

    /**
     * Finds each shared value by column name rather than by position, so the column order in the
     * query does not matter here.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) {
        this.id = sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id"))
        this.uuid = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid"))
        this.inputContentBlockUuid =
            sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("inputContentBlockUuid"))
        this.inputConfigUuid =
            sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("inputConfigUuid"))
        this.reuseTag = sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("reuseTag"))
        this.cmsInputListItemUuid =
            sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("cmsInputListItemUuid"))
    }

    /**
     * The owning list item uuid comes from the caller, not from the REST model; the other four
     * shared values are copied from the model.
     */
    constructor(
        cmsItemPropertyRestModel: CmsItemPropertyRestModel,
        cmsInputListItemUuid: String
    ) {
        // not yet stored in the database
        this.id = -1L
        this.uuid = cmsItemPropertyRestModel.uuid
        this.inputContentBlockUuid = cmsItemPropertyRestModel.inputContentBlockUuid
        this.inputConfigUuid = cmsItemPropertyRestModel.inputConfigUuid
        this.reuseTag = cmsItemPropertyRestModel.reuseTag
        this.cmsInputListItemUuid = cmsInputListItemUuid
    }

    /**
     * Reads the row's data column as a non-null string and passes it, with the given deserializer,
     * to the SerializedDatabaseModel overload. This lets each subclass decode its own payload
     * type: for example, BooleanCmsItemProperty passes its Data serializer and reads .boolean from
     * the result.
     */
    protected fun <DataType: Any> getDataObject(
        json: Json,
        sqlQueryResultRow: SqlQueryResultRow,
        deserializer: DeserializationStrategy<DataType>
    ): DataType =
        super.getDataObject(
            json,
            sqlQueryResultRow.getStringNotNull(
                sqlQueryResultRow.getColumnIndexByNameOrThrow("data")
            ),
            deserializer
        )
}
