/*
 * Records one file upload for an item property, identified by its client uuid, together with its
 * creation time; here it is read from a SQL result row by column name.
 */
package health.mentalis.shared.model.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.query.SqlQueryResultRow

data class ItemPropertyFileUpload(
    override val id: Long = -1,
    var itemPropertyClientUuid: String,
    var createdAt: DateTimeTz
) : DatabaseModel() {
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("itemPropertyClientUuid")),
        sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("createdAt"))
    )
}
