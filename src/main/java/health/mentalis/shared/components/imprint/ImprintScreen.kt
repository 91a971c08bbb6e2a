/*
 * Declares the one callback a screen needs to show imprint text.
 */
package health.mentalis.shared.components.imprint

import health.mentalis.shared.components.Screen

interface ImprintScreen : Screen {
	fun setImprintText(text: String)
}
