/*
 * Carries a statistic event in a serializable form, built from a database StatisticEvent through
 * the secondary constructor.
 */
package health.mentalis.shared.model.rest

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.model.database.StatisticEvent
import health.mentalis.shared.rest.serializer.DateTimeTzSerializer
import kotlinx.serialization.Serializable

/**
 * The custom serializer on timestamp is needed because DateTimeTz comes from klock, which
 * kotlinx.serialization does not cover.
 */
@Serializable
data class StatisticEventRestModel(
	val clientUuid: String,
	val remoteId: Long,

	var module: String,
	var component: String,
	var view: String?,
	var name: String,
	var initiator: StatisticEvent.Initiator?,
	var competenceUuid: String?,
	var trainingUuid: String?,
	var taskUuid: String?,

	var data: String?,
	@Serializable(with = DateTimeTzSerializer::class)
	var timestamp: DateTimeTz
) {

	/**
	 * Copies fields in positional order, so the event's id becomes remoteId.
	 */
	constructor(statisticEvent: StatisticEvent) : this(
		statisticEvent.clientUuid,
		statisticEvent.id,
		statisticEvent.module,
		statisticEvent.component,
		statisticEvent.view,
		statisticEvent.name,
		statisticEvent.initiator,
		statisticEvent.competenceUuid,
		statisticEvent.trainingUuid,
		statisticEvent.taskUuid,
		statisticEvent.data,
		statisticEvent.timestamp
	)
}
