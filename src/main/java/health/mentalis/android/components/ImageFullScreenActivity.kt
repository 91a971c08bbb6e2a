/*
 * An open AppCompatActivity subclass adding no members, so it behaves like its parent.
 */
package health.mentalis.android.components

import androidx.appcompat.app.AppCompatActivity

open class ImageFullScreenActivity : AppCompatActivity()
