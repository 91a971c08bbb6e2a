/*
 * Declares the one callback used to display instructions-for-use text.
 */
package health.mentalis.shared.components.instructions

import health.mentalis.shared.components.Screen

interface InstructionsForUseScreen : Screen {
	fun setInstructionsText(text: String)
}
