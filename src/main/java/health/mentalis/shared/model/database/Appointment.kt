/*
 * Represents a stored appointment with a uuid, a type, and a start and end time. It is created
 * from a database row or from a REST model, and the REST path leaves id at its -1 default.
 */
package health.mentalis.shared.model.database

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.AppointmentRestModel

data class Appointment(
    override val id: Long = -1L,
    var uuid: String,
    var type: Type,
    var startTime: DateTimeTz,
    var endTime: DateTimeTz
) : DatabaseModel() {
    // Constructor to create a Appointment from SqlQueryResultRow.
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("uuid")),
        Type.valueOf(sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("type"))),
        sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("startTime")),
        sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("endTime"))
    )

    constructor(appointmentRestModel: AppointmentRestModel) : this(
        uuid = appointmentRestModel.uuid,
        type = appointmentRestModel.type,
        startTime = appointmentRestModel.startTime,
        endTime = appointmentRestModel.endTime
    )

    /**
     * The type column is read back with valueOf. Since CALL is the only constant, any other stored
     * text throws IllegalArgumentException when a row is converted.
     */
    enum class Type {
        CALL
    }
}
