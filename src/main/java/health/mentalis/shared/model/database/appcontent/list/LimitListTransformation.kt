/*
 * Stores a list limit step built from its REST counterpart, copying the uuid and the limit value
 * unchanged.
 */
package health.mentalis.shared.model.database.appcontent.list

import health.mentalis.shared.model.rest.appcontent.list.LimitListTransformationRestModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is the tag for this subclass when ListTransformation values are serialized
 * polymorphically.
 */
@Serializable
@SerialName("LimitListTransformation")
data class LimitListTransformation (
    override val uuid: String,
    val limit: Int
) : ListTransformation() {
    constructor(limitListTransformationRestModel: LimitListTransformationRestModel) : this(
        limitListTransformationRestModel.uuid,
        limitListTransformationRestModel.limit
    )
}
