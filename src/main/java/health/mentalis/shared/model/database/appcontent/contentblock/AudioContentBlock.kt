/*
 * Audio content block that holds only the shared ContentBlock fields, built either from a database
 * row or from its REST model.
 */
package health.mentalis.shared.model.database.appcontent.contentblock

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.appcontent.contentblock.AudioContentBlockRestModel

import kotlinx.serialization.json.Json

class AudioContentBlock : ContentBlock {

    constructor(json: Json, sqlQueryResultRow: SqlQueryResultRow) : super(sqlQueryResultRow)

    /**
     * Passes null, so an audio block never carries a list-definition link.
     */
    constructor(
        audioContentBlockRestModel: AudioContentBlockRestModel,
        orderIndex: Int,
        taskUuid: String?,
    ) : super(audioContentBlockRestModel, orderIndex, taskUuid, null)
}
