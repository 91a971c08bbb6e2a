/*
 * Holds a list filter rule: the uuid of the input content block it targets, optional lower and
 * upper bounds and equal or not-equal values (all kept as nullable strings), and optional limits
 * on item count, built field by field from its REST model.
 */
package health.mentalis.shared.model.database.appcontent.list

import health.mentalis.shared.model.rest.appcontent.list.FilterListTransformationRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name identifies this class in kotlinx.serialization, including as the type
 * discriminator when it is encoded polymorphically.
 */
@Serializable
@SerialName("FilterListTransformation")
data class FilterListTransformation(
    override val uuid: String,

    val filterTargetInputContentBlockUuid: String,
    val greaterThanOrEqualTo: String?,
    val smallerThanOrEqualTo: String?,
    val equalTo: String?,
    val notEqualTo: String?,
    val onlyIfItemCountGreaterThanOrEqualTo: Int?,
    val onlyIfItemCountSmallerThanOrEqualTo: Int?
) : ListTransformation() {


    /**
     * Arguments are passed by position. Several neighbouring parameters are String? or Int?, so a
     * swapped order would still compile but map the wrong values.
     */
    constructor(filterListTransformationRestModel: FilterListTransformationRestModel) : this(
        filterListTransformationRestModel.uuid,
        filterListTransformationRestModel.filterTargetInputContentBlockUuid,
        filterListTransformationRestModel.greaterThanOrEqualTo,
        filterListTransformationRestModel.smallerThanOrEqualTo,
        filterListTransformationRestModel.equalTo,
        filterListTransformationRestModel.notEqualTo,
        filterListTransformationRestModel.onlyIfItemCountGreaterThanOrEqualTo,
        filterListTransformationRestModel.onlyIfItemCountSmallerThanOrEqualTo
    )

}
