/*
 * Describes one sort step for a list: the input content block whose value orders the items, and
 * the direction. Built by kotlinx.serialization or copied from its REST model.
 */
package health.mentalis.shared.model.database.appcontent.list

import health.mentalis.shared.model.rest.appcontent.list.SortListTransformationRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When a ListTransformation is serialized polymorphically, this serial name marks the subtype.
 */
@Serializable
@SerialName("SortListTransformation")
data class SortListTransformation(
    override val uuid: String,

    val orderByInputContentBlockUuid: String,
    val orderDirection: OrderDirection,
) : ListTransformation() {

    /**
     * Copies all three fields unchanged from the REST model.
     */
    constructor(sortListTransformationRestModel: SortListTransformationRestModel) : this(
        uuid = sortListTransformationRestModel.uuid,
        orderByInputContentBlockUuid = sortListTransformationRestModel.orderByInputContentBlockUuid,
        orderDirection = sortListTransformationRestModel.orderDirection,
    )

    enum class OrderDirection {
        Ascending,
        Descending,
    }
}
