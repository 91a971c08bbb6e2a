/*
 * Keeps one integer for a CMS item property, taken from a database row's JSON data or from a REST
 * model plus the owning item's UUID, and writes it back as JSON.
 */
package health.mentalis.shared.model.database.appcontent.list.cms.properties

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.list.cms.CmsItemProperty
import health.mentalis.shared.model.rest.appcontent.list.cms.IntegerCmsItemPropertyRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class IntegerCmsItemProperty : CmsItemProperty {

    /**
     * Fixes the stored JSON shape as an object with one key named integer, shared by decoding and
     * encoding.
     */
    @Serializable
    private data class Data(
        val integer: Int
    )

    val integer: Int

    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) : super(sqlQueryResultRow) {
        integer = getDataObject(json, sqlQueryResultRow, Data.serializer()).integer
    }

    constructor(
        integerCmsItemPropertyRestModel: IntegerCmsItemPropertyRestModel,
        cmsInputListItemUuid: String
    ) : super(
        integerCmsItemPropertyRestModel,
        cmsInputListItemUuid
    ) {
        integer = integerCmsItemPropertyRestModel.integer
    }

    override fun getDataJson(json: Json): String = getDataJson(json, Data(integer), Data.serializer())
}
