/*
 * Shows a long-duration toast with the given text, using the application context reached through
 * the screen.
 */
package health.mentalis.android.toasts

import android.widget.Toast
import health.mentalis.android.components.asContext
import health.mentalis.shared.components.Screen
import health.mentalis.shared.toasts.Toaster

class ToasterImpl: Toaster {

    override fun showToast(screen: Screen, text: String) {
        Toast.makeText(screen.asContext().applicationContext, text, Toast.LENGTH_LONG).show()
    }

}
