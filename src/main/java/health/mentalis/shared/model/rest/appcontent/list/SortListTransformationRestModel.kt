/*
 * REST form of a sort transformation that orders a list by the referenced input content block in
 * the given direction.
 */
package health.mentalis.shared.model.rest.appcontent.list

import health.mentalis.shared.model.database.appcontent.list.SortListTransformation
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SortListTransformation")
data class SortListTransformationRestModel(
    override val uuid: String,
    val orderByInputContentBlockUuid: String,
    val orderDirection: SortListTransformation.OrderDirection,
) : ListTransformationRestModel()
