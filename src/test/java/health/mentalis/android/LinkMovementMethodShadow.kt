package health.mentalis.android

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Host fix: Robolectric's own shadow returns a new LinkMovementMethod on every getInstance(), where Android returns
 * one instance; a text view that sets it in setText (MarkdownTextView) would then recurse without end.
 */
@Implements(LinkMovementMethod::class)
class LinkMovementMethodShadow {
    companion object {
        private var instance: MovementMethod? = null

        @JvmStatic
        @Implementation
        fun getInstance(): MovementMethod = instance ?: LinkMovementMethod().also { instance = it }
    }
}
