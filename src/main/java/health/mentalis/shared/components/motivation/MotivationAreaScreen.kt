/*
 * Lets the motivation presenter push its sorted entry list and request the first-time introduction
 * message.
 */
package health.mentalis.shared.components.motivation

import health.mentalis.shared.components.Screen

interface MotivationAreaScreen : Screen {
    fun refreshMotivationAreaContent(motivationAreaContentItems: List<MotivationAreaContentItemData>)

    fun showOpenMotivationFirstTimeMessage()
}
