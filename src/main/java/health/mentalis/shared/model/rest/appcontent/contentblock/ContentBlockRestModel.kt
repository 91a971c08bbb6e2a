/*
 * Sealed root of content blocks; kotlinx serialization picks the concrete subclass by its serial
 * name.
 */
package health.mentalis.shared.model.rest.appcontent.contentblock

import kotlinx.serialization.Serializable

@Serializable
sealed class ContentBlockRestModel {
    abstract val uuid: String
}
