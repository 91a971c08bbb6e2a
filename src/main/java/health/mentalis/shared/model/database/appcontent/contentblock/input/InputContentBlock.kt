/*
 * Abstract base for input blocks that forwards either a database row or a REST model, order index,
 * task UUID and predefined input list UUID unchanged to ContentBlock.
 */
package health.mentalis.shared.model.database.appcontent.contentblock.input

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.appcontent.contentblock.ContentBlock
import health.mentalis.shared.model.rest.appcontent.contentblock.InputContentBlockRestModel

abstract class InputContentBlock: ContentBlock {
    constructor(sqlQueryResultRow: SqlQueryResultRow): super(sqlQueryResultRow)
    /**
     * Unlike VideoContentBlock, this path lets subclasses supply a predefined input list UUID,
     * which may be null.
     */
    constructor(
        inputContentBlockRestModel: InputContentBlockRestModel,
        orderIndex: Int,
        taskUuid: String?,
        predefinedAppContentInputListDefinitionUuid: String?
    ): super(inputContentBlockRestModel, orderIndex, taskUuid, predefinedAppContentInputListDefinitionUuid)
}
