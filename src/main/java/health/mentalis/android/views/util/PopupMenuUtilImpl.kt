/*
 * Builds a PopupMenu from a menu resource and shows it through MenuPopupHelper so item icons are
 * displayed, then returns the menu.
 */
package health.mentalis.android.views.util

import android.annotation.SuppressLint
import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu

/**
 * Needed because MenuBuilder and MenuPopupHelper are restricted appcompat classes.
 */
@SuppressLint("RestrictedApi")
class PopupMenuUtilImpl : PopupMenuUtil {
    override fun showPopupMenu(
        context: Context,
        anchor: View,
        menuResourceId: Int,
        clickListener: (MenuItem) -> Boolean
    ): PopupMenu {
        return PopupMenu(context, anchor).apply {
            this.inflate(menuResourceId)
            this.setOnMenuItemClickListener { menuItem ->
                clickListener(menuItem)
            }
            // Shown through the helper instead of PopupMenu.show so that setForceShowIcon takes
            // effect.
            showPopupMenu(context, anchor, this)
        }
    }

    private fun showPopupMenu(context: Context, anchor: View, popupMenu: PopupMenu): MenuPopupHelper {
        return MenuPopupHelper(
            context,
            popupMenu.menu as MenuBuilder, anchor
        ).apply {
            setForceShowIcon(true)
            show()
        }
    }
}
