package health.mentalis.shared.components

import kotlinx.serialization.Serializable

/**
 * This class is used to indicate the identifier of a component and should be used to uniquely
 * identify the component.
 */
@Serializable
data class ComponentIdentifier(val identifier: String)
