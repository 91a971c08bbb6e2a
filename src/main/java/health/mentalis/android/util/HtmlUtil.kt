/*
 * Turns a possibly null HTML string into a Spanned, returning an empty span for null and choosing
 * the fromHtml call the running Android version supports.
 */
package health.mentalis.android.util

import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned

object HtmlUtil {
    fun fromHtml(html: String?): Spanned {
        return if (html == null) {
            SpannableString("")
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(html)
        }
    }
}
