/*
 * Maps a ComponentIdentifier to its class, returning null when there is none.
 */
package health.mentalis.android.components

import health.mentalis.shared.components.ComponentIdentifier

import kotlin.reflect.KClass

interface ComponentResolver {

    fun getComponentClass(componentIdentifier: ComponentIdentifier): KClass<*>?

}
