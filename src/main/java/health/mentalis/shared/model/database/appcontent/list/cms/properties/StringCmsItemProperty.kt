/*
 * Keeps one string for a CMS item property, read from a database row's JSON data or copied from a
 * REST model with the owning item's UUID, and written back as JSON.
 */
package health.mentalis.shared.model.database.appcontent.list.cms.properties

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.cms.CmsItemProperty
import health.mentalis.shared.model.rest.appcontent.list.cms.StringCmsItemPropertyRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class StringCmsItemProperty : CmsItemProperty {

    /**
     * Serialised as an object whose only key is string; the row constructor and getDataJson both
     * use this serializer.
     */
    @Serializable
    private data class Data(
        val string: String
    )

    val string: String

    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) : super(sqlQueryResultRow) {
        string = getDataObject(json, sqlQueryResultRow, Data.serializer()).string
    }

    constructor(
        stringCmsItemPropertyRestModel: StringCmsItemPropertyRestModel,
        cmsInputListItemUuid: String
    ) : super(
        stringCmsItemPropertyRestModel,
        cmsInputListItemUuid
    ) {
        string = stringCmsItemPropertyRestModel.string
    }

    override fun getDataJson(json: Json): String = getDataJson(json, Data(string), Data.serializer())
}
