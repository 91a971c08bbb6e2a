/*
 * Pairs a type string with the time of its last update, as a database model that can be built from
 * a query row.
 */
package health.mentalis.shared.model.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.query.SqlQueryResultRow

data class LastTableUpdate (

    override val id: Long = -1L,

    var type: String,

    var lastUpdate: DateTimeTz

) : DatabaseModel() {

    /**
     * Reads _id, type and lastUpdate by column name through the NotNull getters; the default id of
     * -1 applies only when the primary constructor is called without an id.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        id = sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        type = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("type")),
        lastUpdate = sqlQueryResultRow.getDateTimeTzNotNull(
            sqlQueryResultRow.getColumnIndexByNameOrThrow("lastUpdate")
        )
    ) {
        // do nothing
    }

    /**
     * Known type strings, but type is a plain String, so values outside this list are not
     * rejected.
     */
    object Type {
        const val AppContent = "AppContent"
        const val EmergencyContact = "EmergencyContact"
        const val FollowUpTreatment = "FollowUpTreatment"
    }
}
