/*
 * Holds one motivation area content entry, linked to its app content by appContentUuid and built
 * either from a database row or from a REST model. Every field is a plain column with no encoding,
 * so the row constructor reads each one with a not-null getter. The REST path passes no id and so
 * keeps the default of -1L. The caller supplies appContentUuid because the REST model does not
 * carry it.
 */
package health.mentalis.shared.model.database.appcontent

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.database.DatabaseModel
import health.mentalis.shared.model.rest.appcontent.MotivationAreaContentRestModel

data class MotivationAreaContent(
    override val id: Long = -1L,
    val uuid: String,
    val title: String,
    val contentBlockUuid: String,
    val appContentUuid: String,
): DatabaseModel() {

    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        id = sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        uuid = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
        title = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("title")),
        contentBlockUuid = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("contentBlockUuid")),
        appContentUuid = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("appContentUuid")),
    )

    constructor(
        motivationAreaContentRestModel: MotivationAreaContentRestModel,
        appContentUuid: String
    ) : this(
        uuid = motivationAreaContentRestModel.uuid,
        title = motivationAreaContentRestModel.title,
        contentBlockUuid = motivationAreaContentRestModel.contentBlockUuid,
        appContentUuid = appContentUuid,
    )

}
