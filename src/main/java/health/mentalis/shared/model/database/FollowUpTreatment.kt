/*
 * Holds one follow-up treatment record, built either from a SQL result row or from its REST model.
 * The row constructor uses the not-null getters for uuid, name, active and createdAt and the
 * nullable getters for the other columns. The REST constructor copies the fields one to one and
 * leaves id at its default of -1.
 */
package health.mentalis.shared.model.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.FollowUpTreatmentRestModel

/**
 * Because this is a data class, equals and hashCode include id. A record built from REST, with id
 * -1, never equals the same record read from the database with its real id.
 */
data class FollowUpTreatment(
    override val id: Long = -1,
    var uuid: String,
    var name: String,
    var type: String?,
    var active: Boolean,
    var street: String?,
    var postalCode: String?,
    var city: String?,
    var phoneNumber: String?,
    var website: String?,
    var createdAt: DateTimeTz,
    var updatedAt: DateTimeTz?
) : DatabaseModel() {
    /**
     * Columns are looked up by name, not by position, so their order in the query does not matter;
     * the key is read from the column named _id.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("name")),
        sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("type")),
        sqlQueryResultRow.getBooleanNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("active")),
        sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("street")),
        sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("postalCode")),
        sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("city")),
        sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("phoneNumber")),
        sqlQueryResultRow.getString(sqlQueryResultRow.getColumnIndexByNameOrThrow("website")),
        sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("createdAt")),
        sqlQueryResultRow.getDateTimeTz(sqlQueryResultRow.getColumnIndexByNameOrThrow("updatedAt"))
    )

    /**
     * No id is passed here, so the result carries the default -1.
     */
    constructor(followUpTreatmentRestModel: FollowUpTreatmentRestModel) : this(
        uuid = followUpTreatmentRestModel.uuid,
        name = followUpTreatmentRestModel.name,
        type = followUpTreatmentRestModel.type,
        active = followUpTreatmentRestModel.active,
        street = followUpTreatmentRestModel.street,
        postalCode = followUpTreatmentRestModel.postalCode,
        city = followUpTreatmentRestModel.city,
        phoneNumber = followUpTreatmentRestModel.phoneNumber,
        website = followUpTreatmentRestModel.website,
        createdAt = followUpTreatmentRestModel.createdAt,
        updatedAt = followUpTreatmentRestModel.updatedAt
    )
}
