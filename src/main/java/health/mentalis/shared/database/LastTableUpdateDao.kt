package health.mentalis.shared.database

import com.soywiz.klock.DateTimeTz

import health.mentalis.shared.model.database.LastTableUpdate

/**
 * Store from what the last update timestamp is of the given table
 */
interface LastTableUpdateDao {

    /**
     * Null when nothing has been recorded yet for this type.
     */
    fun getLastTableUpdate(type: String): LastTableUpdate?

    fun insertOrUpdateLastTableUpdate(type: String, dateTimeTz: DateTimeTz)
}
