/*
 * Holds one abstinence-counter record: a client's craving level, counts of abstinent and
 * non-abstinent days, an optional abstinent-today flag, and who created it and when. An instance
 * is built either from a database result row, read column by column by name, or from a REST model.
 */
package health.mentalis.shared.model.database

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.database.query.SqlQueryResultRow
import health.mentalis.shared.model.rest.AbstinenceCounterEntryRestModel

/**
 * The id defaults to -1 for entries not read from the database. Being a data class, equality
 * covers all nine properties, so two entries that differ only in id are not equal.
 */
data class AbstinenceCounterEntry(
    override val id: Long = -1L,
    var clientUuid: String,
    var date: String,
    var craving: Int,
    var daysAbstinent: Int,
    var daysNotAbstinent: Int,
    var abstinentToday: Boolean? = null,
    var createdAt: DateTimeTz,
    var createdBy: CreatedByUserType
) : DatabaseModel() {
    // Constructor to create a AbstinenceCounterEntry from SqlQueryResultRow.
    constructor(sqlQueryResultRow: SqlQueryResultRow) : this(
        sqlQueryResultRow.getLongNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("_id")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("clientUuid")),
        sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("date")),
        sqlQueryResultRow.getIntNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("craving")),
        sqlQueryResultRow.getIntNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("daysAbstinent")),
        sqlQueryResultRow.getIntNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("daysNotAbstinent")),
        sqlQueryResultRow.getBoolean(sqlQueryResultRow.getColumnIndexByNameOrThrow("abstinentToday")),
        sqlQueryResultRow.getDateTimeTzNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("createdAt")),
        CreatedByUserType.valueOf(sqlQueryResultRow.getStringNotNull(sqlQueryResultRow.getColumnIndexByNameOrThrow("createdBy")))
    )

    /**
     * Copies each REST field as sent, including createdAt and createdBy. The REST model supplies
     * no id, so the entry keeps id -1.
     */
    constructor(abstinenceCounterEntryRestModel: AbstinenceCounterEntryRestModel) : this(
        clientUuid = abstinenceCounterEntryRestModel.clientUuid,
        date = abstinenceCounterEntryRestModel.date,
        craving = abstinenceCounterEntryRestModel.craving,
        daysAbstinent = abstinenceCounterEntryRestModel.daysAbstinent,
        daysNotAbstinent = abstinenceCounterEntryRestModel.daysNotAbstinent,
        abstinentToday = abstinenceCounterEntryRestModel.abstinentToday,
        createdAt = abstinenceCounterEntryRestModel.createdAt,
        createdBy = abstinenceCounterEntryRestModel.createdBy
    )

    /**
     * Stored in the createdBy column as the constant's name. The row constructor maps it back with
     * valueOf, which throws IllegalArgumentException for any text matching neither name, lowercase
     * included.
     */
    enum class CreatedByUserType {
        PARTICIPANT,
        COACH
    }
}
