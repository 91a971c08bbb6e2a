/*
 * Sealed, serializable root of input configs; every subclass must supply a uuid.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.Serializable

@Serializable
sealed class InputConfigRestModel {

    /**
     * UUID of this [InputConfigRestModel].
     */
    abstract val uuid: String
}
