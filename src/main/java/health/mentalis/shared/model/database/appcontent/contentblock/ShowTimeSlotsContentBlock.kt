/*
 * Models a content block that stores nothing beyond what ContentBlock holds. Neither constructor
 * reads or sets any data of its own.
 */
package health.mentalis.shared.model.database.appcontent.contentblock

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.appcontent.contentblock.ShowTimeSlotsContentBlockRestModel

class ShowTimeSlotsContentBlock : ContentBlock {

    constructor(sqlQueryResultRow: SqlQueryResultRow) : super(sqlQueryResultRow)

    /**
     * Passes the REST model, order index and nullable task UUID unchanged to ContentBlock.
     */
    constructor(showTimeSlotsContentBlockRestModel: ShowTimeSlotsContentBlockRestModel, orderIndex: Int, taskUuid: String?) :
            super(
                contentBlockRestModel = showTimeSlotsContentBlockRestModel,
                orderIndex = orderIndex,
                taskUuid = taskUuid,
            )

}
