/*
 * Declares one suspending call that uploads a list of statistic events.
 */
package health.mentalis.shared.rest

import health.mentalis.shared.model.rest.StatisticEventRestModel

interface StatisticEventsApi {

    suspend fun uploadStatistics(entities: List<StatisticEventRestModel>)

}
