/*
 * Serializable participant item property whose value is a Coordinate, alongside the content-block,
 * config and identity fields inherited from ParticipantItemPropertyRestModel.
 */
package health.mentalis.shared.model.rest.appcontent.list.participant

import health.mentalis.shared.model.Coordinate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When serialized polymorphically through the base type, the SerialName value is written as the
 * type discriminator that selects this class on decoding.
 */
@Serializable
@SerialName("CoordinateParticipantItemProperty")
data class CoordinateParticipantItemPropertyRestModel(
    override val uuid: String?,
    override val clientUuid: String,
    override val remoteId: Long?,
    override val inputContentBlockUuid: String,
    override val inputConfigUuid: String,
    override val isPredefinedAppContent: Boolean,
    override val reuseTag: String?,
    val coordinate: Coordinate
) : ParticipantItemPropertyRestModel()
