/*
 * Serializable REST model of a follow-up treatment with optional address and contact fields,
 * timestamps and ordered steps.
 */
package health.mentalis.shared.model.rest

import com.soywiz.klock.DateTimeTz
import health.mentalis.shared.rest.serializer.DateTimeTzSerializer
import kotlinx.serialization.Serializable

/**
 * No property has a default, so each must be present when decoding; both timestamps use
 * DateTimeTzSerializer.
 */
@Serializable
data class FollowUpTreatmentRestModel(
    val uuid: String,
    val name: String,
    val type: String?,
    val active: Boolean,
    val street: String?,
    val postalCode: String?,
    val city: String?,
    val phoneNumber: String?,
    val website: String?,
    @Serializable(with = DateTimeTzSerializer::class) val createdAt: DateTimeTz,
    @Serializable(with = DateTimeTzSerializer::class) val updatedAt: DateTimeTz?,
    val steps: List<FollowUpTreatmentStepRestModel>
)
