/*
 * Models a content block that carries no fields of its own. Both constructors just pass their
 * inputs to ContentBlock.
 */
package health.mentalis.shared.model.database.appcontent.contentblock

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.appcontent.contentblock.TimeSlotSelectionContentBlockRestModel

class TimeSlotSelectionContentBlock : ContentBlock {

    constructor(sqlQueryResultRow: SqlQueryResultRow) : super(sqlQueryResultRow)

    /**
     * Forwards the REST model, order index and nullable task UUID to ContentBlock without changing
     * them.
     */
    constructor(timeSlotSelectionContentBlockRestModel: TimeSlotSelectionContentBlockRestModel, orderIndex: Int, taskUuid: String?) :
            super(
                contentBlockRestModel = timeSlotSelectionContentBlockRestModel,
                orderIndex = orderIndex,
                taskUuid = taskUuid,
            )

}
