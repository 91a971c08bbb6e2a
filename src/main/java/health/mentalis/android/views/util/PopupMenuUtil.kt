package health.mentalis.android.views.util

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu

/**
 * The returned PopupMenu is already shown. The click listener's return value marks a click as
 * handled.
 */
interface PopupMenuUtil {
    /**
     * Shows a simple PopupMenu using given [anchor] View and [context].
     * @return shown PopupMenu
     */
    fun showPopupMenu(
        context: Context,
        anchor: View,
        menuResourceId: Int,
        clickListener: (MenuItem) -> Boolean
    ): PopupMenu
}
