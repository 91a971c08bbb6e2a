/*
 * Carries one stimulus through kotlinx serialization; text and all three group numbers may be
 * null.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.Serializable

@Serializable
data class StimulusRestModel(
    val uuid: String,
    val text: String?,
    val isPositive: Boolean,
    val fixedOrderGroup: Int?,
    val fixedOrderGroupIndex: Int?,
    val matchingGroup: Int?,
)
