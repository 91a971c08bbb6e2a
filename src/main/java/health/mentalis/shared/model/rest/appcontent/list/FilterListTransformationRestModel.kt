/*
 * Defines a serializable list transformation holding a target content block UUID, four nullable
 * string comparison values and two nullable item-count limits.
 */
package health.mentalis.shared.model.rest.appcontent.list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "FilterListTransformation" identifies this subclass when it is serialized
 * polymorphically as a ListTransformationRestModel.
 */
@Serializable
@SerialName("FilterListTransformation")
data class FilterListTransformationRestModel(
    override val uuid: String,
    val filterTargetInputContentBlockUuid: String,

    val greaterThanOrEqualTo: String?,
    val smallerThanOrEqualTo: String?,
    val equalTo: String?,
    val notEqualTo: String?,

    val onlyIfItemCountGreaterThanOrEqualTo: Int?,
    val onlyIfItemCountSmallerThanOrEqualTo: Int?,
) : ListTransformationRestModel()
