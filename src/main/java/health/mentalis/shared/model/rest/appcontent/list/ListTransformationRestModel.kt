/*
 * Sealed base for list transformations, which kotlinx serialization encodes polymorphically by
 * each subclass's serial name.
 */
package health.mentalis.shared.model.rest.appcontent.list

import kotlinx.serialization.Serializable

@Serializable
sealed class ListTransformationRestModel {
    abstract val uuid: String
}
