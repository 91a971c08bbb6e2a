/*
 * Answers appointment queries against the current local time and replaces the stored list as a
 * whole. Both reads keep only appointments whose end lies after now, comparing the endTime column
 * and the bound time through comparableDateTime in SQL, and they order the results by start time.
 */
package health.mentalis.shared.database

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.database.contracts.AppointmentContract
import health.mentalis.shared.model.database.Appointment
import health.mentalis.shared.util.servicelocator.ServiceLocator

class AppointmentDaoImpl(serviceLocator: ServiceLocator) : AbstractDao(serviceLocator), AppointmentDao {
    private val contract: AppointmentContract by serviceLocator.get(AppointmentContract::class)

    /**
     * An appointment already running still counts, because only endTime must lie after now. The
     * earliest startTime among those wins, and the result is null when none remain.
     */
    override fun getNextAppointment(): Appointment? {
        val now = DateTimeTz.nowLocal()

        return databaseConnection.get(
            contract,
            """
                SELECT *
                FROM Appointment
                WHERE comparableDateTime(endTime) > comparableDateTime(?)
                ORDER BY startTime ASC
                LIMIT 1
            """.trimIndent(),
            now
        )
    }

    /**
     * Uses the same filter and ordering without LIMIT, and returns an empty list once every
     * appointment has ended.
     */
    override fun getAppointments(): List<Appointment> {
        val now = DateTimeTz.nowLocal()

        return databaseConnection.getListNotNull(
            contract,
            """
                SELECT *
                FROM Appointment
                WHERE comparableDateTime(endTime) > comparableDateTime(?)
                ORDER BY startTime ASC
            """.trimIndent(),
            now
        )
    }

    /**
     * Delete and insert run inside databaseConnection.transaction, so the table is emptied and
     * refilled as one unit. An empty list leaves the table empty.
     */
    override fun clearTableAndInsert(appointments: List<Appointment>) {
        databaseConnection.transaction {
            databaseConnection.execute(
                """
                    DELETE FROM Appointment
                """.trimIndent()
            )

            databaseConnection.insertList(contract, appointments)
        }
    }
}
