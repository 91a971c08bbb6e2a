/*
 * Suspending remote calls that fetch all abstinence counter entries or upload a list of them in
 * one batch.
 */
package health.mentalis.shared.rest

import health.mentalis.shared.model.rest.AbstinenceCounterEntryRestModel

interface AbstinenceCounterEntryApi {

    suspend fun getAllAbstinenceCounterEntries(): List<AbstinenceCounterEntryRestModel>

    suspend fun uploadAbstinenceCounterEntries(entries: List<AbstinenceCounterEntryRestModel>)

}
