/*
 * Serializable list transformation that carries an integer limit and its uuid.
 */
package health.mentalis.shared.model.rest.appcontent.list

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName value labels this subtype when a ListTransformationRestModel is encoded or
 * decoded polymorphically.
 */
@Serializable
@SerialName("LimitListTransformation")
data class LimitListTransformationRestModel(
    override val uuid: String,
    val limit: Int
) : ListTransformationRestModel()
