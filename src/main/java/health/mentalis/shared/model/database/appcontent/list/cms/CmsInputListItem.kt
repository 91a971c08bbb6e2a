/*
 * Builds one item of a CMS input list from either a database row or its REST model. The item
 * points to its parent list by the list's uuid, not by row id.
 */
package health.mentalis.shared.model.database.appcontent.list.cms

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.model.rest.appcontent.list.cms.CmsInputListItemRestModel

data class CmsInputListItem(
    override val id: Long = -1L,

    val uuid: String,
    val cmsInputListUuid: String
) : DatabaseModel() {

    /**
     * Looks each column up by name, so the row must hold _id, uuid and cmsInputListUuid under
     * exactly these names.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        id = sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        uuid = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
        cmsInputListUuid = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("cmsInputListUuid"))
    )

    /**
     * Only the uuid comes from the REST model. The parent list uuid comes from the caller, and id
     * keeps its default -1L.
     */
    constructor(cmsInputListItemRestModel: CmsInputListItemRestModel, cmsInputListUuid: String) : this(
        uuid = cmsInputListItemRestModel.uuid,
        cmsInputListUuid = cmsInputListUuid
    )
}
