/*
 * Serializable REST model for a participant item property holding a plain string value alongside
 * the identifiers its parent type declares.
 */
package health.mentalis.shared.model.rest.appcontent.list.participant

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This serial name, not the Kotlin class name, identifies the type when it is serialized
 * polymorphically.
 */
@SerialName("StringParticipantItemProperty")
@Serializable
data class StringParticipantItemPropertyRestModel(
    override val uuid: String?,
    override val clientUuid: String,
    override val remoteId: Long?,
    override val inputContentBlockUuid: String,
    override val inputConfigUuid: String,
    override val isPredefinedAppContent: Boolean,
    override val reuseTag: String?,
    val string: String
) : ParticipantItemPropertyRestModel()
