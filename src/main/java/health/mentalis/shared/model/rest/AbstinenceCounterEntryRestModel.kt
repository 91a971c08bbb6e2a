/*
 * Carries an abstinence counter entry in serializable form, filled from a database
 * AbstinenceCounterEntry through the secondary constructor, with createdAt encoded by
 * DateTimeTzSerializer.
 */
package health.mentalis.shared.model.rest

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.model.database.AbstinenceCounterEntry
import health.mentalis.shared.rest.serializer.DateTimeTzSerializer
import kotlinx.serialization.Serializable

/**
 * Input that lacks abstinentToday still decodes, because that field defaults to null.
 */
@Serializable
class AbstinenceCounterEntryRestModel(
    var clientUuid: String,
    var remoteId: Long,
    var date: String,
    var craving: Int,
    var daysAbstinent: Int,
    var daysNotAbstinent: Int,
    var abstinentToday: Boolean? = null,
    @Serializable(with = DateTimeTzSerializer::class)
    var createdAt: DateTimeTz,
    var createdBy: AbstinenceCounterEntry.CreatedByUserType
) {
    /**
     * Copies the database entry's fields one for one, except that the entry's id goes into
     * remoteId.
     */
    constructor(abstinenceCounterEntry: AbstinenceCounterEntry)
            : this(
        abstinenceCounterEntry.clientUuid,
        abstinenceCounterEntry.id,
        abstinenceCounterEntry.date,
        abstinenceCounterEntry.craving,
        abstinenceCounterEntry.daysAbstinent,
        abstinenceCounterEntry.daysNotAbstinent,
        abstinenceCounterEntry.abstinentToday,
        abstinenceCounterEntry.createdAt,
        abstinenceCounterEntry.createdBy
    )
}
