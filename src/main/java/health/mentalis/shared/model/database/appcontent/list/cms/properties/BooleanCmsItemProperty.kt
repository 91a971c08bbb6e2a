/*
 * Holds a single true/false value for a CMS list item. The value is decoded from the row's data
 * JSON or copied from the REST model, and getDataJson writes it back as JSON.
 */
package health.mentalis.shared.model.database.appcontent.list.cms.properties

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.cms.CmsItemProperty
import health.mentalis.shared.model.rest.appcontent.list.cms.BooleanCmsItemPropertyRestModel

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class BooleanCmsItemProperty: CmsItemProperty {
    val boolean: Boolean

    constructor(
        json: Json,
        sqlQueryResultRow: SqlQueryResultRow
    ): super(sqlQueryResultRow) {
        // Runs after the superclass has read the shared columns; it decodes the data column into
        // Data and keeps only its boolean.
        this.boolean =
            getDataObject(
                json,
                sqlQueryResultRow,
                Data.serializer()
            ).boolean
    }

    constructor(
        booleanCmsItemPropertyRestModel: BooleanCmsItemPropertyRestModel,
        cmsInputListItemUuid: String
    ): super(booleanCmsItemPropertyRestModel, cmsInputListItemUuid) {
        this.boolean = booleanCmsItemPropertyRestModel.boolean
    }

    /**
     * Private payload shape used for both reading and writing, so the JSON that getDataJson
     * produces has the form the row constructor decodes.
     */
    @Serializable
    private data class Data constructor(val boolean: Boolean)

    /**
     * Wraps the current value in Data and serializes it through the base overload with the
     * matching serializer.
     */
    override fun getDataJson(json: Json): String =
        getDataJson(
            json,
            Data(boolean),
            Data.serializer()
        )
}
