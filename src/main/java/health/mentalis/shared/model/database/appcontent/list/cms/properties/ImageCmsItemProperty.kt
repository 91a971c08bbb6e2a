/*
 * Image-kind file property with no fields of its own: both constructors pass straight to
 * FileCmsItemProperty, and getDataJson is inherited.
 */
package health.mentalis.shared.model.database.appcontent.list.cms.properties

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.appcontent.list.cms.ImageCmsItemPropertyRestModel
import kotlinx.serialization.json.Json

class ImageCmsItemProperty : FileCmsItemProperty {

    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) : super(
        json = json,
        sqlQueryResultRow = sqlQueryResultRow,
    )

    /**
     * Passing the image REST model where a file REST model is expected requires it to be a subtype
     * of FileCmsItemPropertyRestModel.
     */
    constructor(
        imageCmsItemPropertyRestModel: ImageCmsItemPropertyRestModel,
        cmsInputListItemUuid: String,
    ) : super(
        fileCmsItemPropertyRestModel = imageCmsItemPropertyRestModel,
        cmsInputListItemUuid = cmsInputListItemUuid,
    )

}
