/*
 * Audio variant of a CMS item property that adds no state of its own and passes both construction
 * paths straight to FileCmsItemProperty.
 */
package health.mentalis.shared.model.database.appcontent.list.cms.properties

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.appcontent.list.cms.AudioCmsItemPropertyRestModel

import kotlinx.serialization.json.Json

class AudioCmsItemProperty: FileCmsItemProperty {
    /**
     * Reached from CmsItemProperty.create when the stored type matches this class.
     */
    constructor(
        json: Json,
        sqlQueryResultRow: SqlQueryResultRow
    ): super(json, sqlQueryResultRow)

    constructor(
        audioCmsItemPropertyRestModel: AudioCmsItemPropertyRestModel,
        cmsInputListItemUuid: String
    ): super(audioCmsItemPropertyRestModel, cmsInputListItemUuid)
}
