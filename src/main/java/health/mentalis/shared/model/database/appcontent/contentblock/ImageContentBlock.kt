/*
 * Image content block that holds only the shared ContentBlock fields, built either from a database
 * row or from its REST model.
 */
package health.mentalis.shared.model.database.appcontent.contentblock

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.appcontent.contentblock.ImageContentBlockRestModel

import kotlinx.serialization.json.Json

class ImageContentBlock : ContentBlock {

    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) : super(sqlQueryResultRow)

    /**
     * Passes null, so an image block never carries a list-definition link.
     */
    constructor(
        imageContentBlockRestModel: ImageContentBlockRestModel,
        orderIndex: Int,
        taskUuid: String?,
    ) : super(imageContentBlockRestModel, orderIndex, taskUuid, null)
}
