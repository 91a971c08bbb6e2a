/*
 * Models an emergency contact, its phone number and its owner, SYSTEM or PARTICIPANT, as a
 * database-storable record with a creation time and an optional update time. Instances come from a
 * query row or from a REST model through secondary constructors that both delegate to the primary
 * one.
 */
package health.mentalis.shared.model.database

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.EmergencyContactRestModel

data class EmergencyContact(
    override val id: Long = -1,
    var uuid: String,

    var name: String,
    var phoneNumber: String,

    var owner: Owner,

    var createdAt: DateTimeTz,
    var updatedAt: DateTimeTz?,
) : DatabaseModel() {

    /**
     * owner is read as text and parsed with valueOf, so text that matches no Owner constant throws
     * IllegalArgumentException; updatedAt is the only column read with a nullable getter.
     */
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        id = sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        uuid = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
        name = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("name")),
        phoneNumber = sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("phoneNumber")),
        owner = Owner.valueOf(sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("owner"))),
        createdAt = sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("createdAt")),
        updatedAt = sqlQueryResultRow.getDateTimeTz(sqlQueryResultRow.getColumnIndexByNameOrThrow("updatedAt")),
    )

    /**
     * The REST model already holds a typed Owner, so no parsing happens here, and id stays -1.
     */
    constructor(emergencyContactRestModel: EmergencyContactRestModel) : this(
        uuid = emergencyContactRestModel.uuid,
        name = emergencyContactRestModel.name,
        phoneNumber = emergencyContactRestModel.phoneNumber,
        owner = emergencyContactRestModel.owner,
        createdAt = emergencyContactRestModel.createdAt,
        updatedAt = emergencyContactRestModel.updatedAt,
    )

    enum class Owner {
        SYSTEM,
        PARTICIPANT,
    }
}
