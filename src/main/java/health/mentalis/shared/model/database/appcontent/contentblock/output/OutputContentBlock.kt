/*
 * Abstract base for output content blocks that adds no fields and no behaviour; both constructors
 * only forward to ContentBlock.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.output

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.contentblock.ContentBlock
import health.mentalis.shared.model.rest.appcontent.contentblock.OutputContentBlockRestModel

abstract class OutputContentBlock : ContentBlock {

    constructor(sqlQueryResultRow: SqlQueryResultRow) : super(sqlQueryResultRow)

    /**
     * Builds from a REST model; orderIndex and the nullable taskUuid are passed on unchanged.
     */
    constructor (
        outputContentBlockRestModel: OutputContentBlockRestModel,
        orderIndex: Int,
        taskUuid: String?
    ) : super(
        contentBlockRestModel = outputContentBlockRestModel,
        orderIndex = orderIndex,
        taskUuid = taskUuid
    )
}
