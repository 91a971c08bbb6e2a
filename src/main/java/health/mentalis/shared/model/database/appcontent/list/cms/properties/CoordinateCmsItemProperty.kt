/*
 * Holds one coordinate for a CMS item property, built either from a database row or from a REST
 * model plus the UUID of its list item. The row path decodes the stored data through the private
 * Data wrapper, and getDataJson encodes through the same wrapper, so written and read JSON share
 * one shape.
 */
package health.mentalis.shared.model.database.appcontent.list.cms.properties

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.Coordinate
import health.mentalis.shared.model.database.appcontent.list.cms.CmsItemProperty
import health.mentalis.shared.model.rest.appcontent.list.cms.CoordinateCmsItemPropertyRestModel
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class CoordinateCmsItemProperty : CmsItemProperty {

    val coordinate: Coordinate

    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) : super(
        sqlQueryResultRow = sqlQueryResultRow
    ) {
        // The base constructor has already run with the row; only the decoded wrapper's single
        // field is kept.
        coordinate = getDataObject(json, sqlQueryResultRow, Data.serializer()).coordinate
    }

    constructor(
        coordinateCmsItemPropertyRestModel: CoordinateCmsItemPropertyRestModel,
        cmsInputListItemUuid: String,
    ) : super(
        cmsItemPropertyRestModel = coordinateCmsItemPropertyRestModel,
        cmsInputListItemUuid = cmsInputListItemUuid,
    ) {
        coordinate = coordinateCmsItemPropertyRestModel.coordinate
    }

    @Serializable
    private data class Data(
        val coordinate: Coordinate,
    )

    /**
     * Wraps the coordinate in Data before encoding so the output carries a coordinate key, the
     * shape the row constructor decodes.
     */
    override fun getDataJson(json: Json): String {
        return getDataJson(
            json = json,
            data = Data(coordinate = coordinate),
            serializer = Data.serializer(),
        )
    }

}
