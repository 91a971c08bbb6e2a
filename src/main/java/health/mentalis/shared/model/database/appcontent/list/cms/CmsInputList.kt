/*
 * Builds a CMS input list from either a database row or its REST model. The list points to its
 * input list definition by uuid.
 */
package health.mentalis.shared.model.database.appcontent.list.cms

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.model.rest.appcontent.list.cms.CmsInputListRestModel

data class CmsInputList(
    override val id: Long = -1L,

    val uuid: String,
    val inputListDefinitionUuid: String
) : DatabaseModel() {

    /**
     * Looks each column up by name, so the row must hold _id, uuid and inputListDefinitionUuid
     * under exactly these names.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        id = sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        uuid = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
        inputListDefinitionUuid = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("inputListDefinitionUuid"))
    )

    /**
     * Only the uuid comes from the REST model. The definition uuid comes from the caller, and id
     * keeps its default -1L.
     */
    constructor(cmsInputListRestModel: CmsInputListRestModel, inputListDefinitionUuid: String) : this(
        uuid = cmsInputListRestModel.uuid,
        inputListDefinitionUuid = inputListDefinitionUuid
    )
}
