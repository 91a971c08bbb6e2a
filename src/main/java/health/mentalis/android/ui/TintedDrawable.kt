package health.mentalis.android.ui

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Gets a drawable with its color ovverridden. This method does not return a state based color.
 *
 * @param context the current context
 * @param drawableResourceId the source drawable resource ID
 * @param colorId the color resource ID used to colorize the source drawable
 */
fun getTintedDrawable(
  context: Context,
  @DrawableRes drawableResourceId: Int,
  @ColorRes colorId: Int
): Drawable {
  // getDrawable is nullable, and the !! makes a missing resource throw here instead of returning
  // null.
  val drawable = ContextCompat.getDrawable(
    context,
    drawableResourceId
  )!!
  return getTintedDrawable(
    context = context,
    drawableState = null,
    drawable = drawable,
    colorId = colorId
  )
}

/**
 * Gets a drawable with its color ovverridden. Supports state based colors.
 *
 * @param context the current context
 * @param drawableState the state from which to get the color from
 * @param drawableResourceId the source drawable resource ID
 * @param colorId the color resource ID used to colorize the source drawable
 */
fun getTintedDrawable(
  context: Context,
  drawableState: IntArray?,
  @DrawableRes drawableResourceId: Int,
  @ColorRes colorId: Int
): Drawable {
  // Same non-null assertion as the overload without state.
  val drawable = ContextCompat.getDrawable(
    context,
    drawableResourceId
  )!!
  return getTintedDrawable(
    context = context,
    drawableState = drawableState,
    drawable = drawable,
    colorId = colorId
  )
}

/**
 * Gets a drawable with its color ovverridden. Supports state based colors.
 *
 * @param context the current context
 * @param drawableState the state from which to get the color from
 * @param drawable the source drawable from which to create a tinted drawable from
 * @param colorId the color resource ID used to colorize the source drawable
 */
fun getTintedDrawable(
  context: Context,
  drawableState: IntArray?,
  drawable: Drawable,
  @ColorRes colorId: Int
): Drawable {
  val color = when {
    // Without a state, the resource's default colour is used, so a colour selector yields its
    // fallback entry.
    drawableState == null -> {
      ContextCompat.getColor(
        context,
        colorId
      )
    }
    else -> {
      val colors = ContextCompat.getColorStateList(
        context,
        colorId
      )
      // This is the fallback when no entry matches drawableState or no state list could be loaded.
      var color = ContextCompat.getColor(
        context,
        colorId
      )

      if (colors != null) {
        color = colors.getColorForState(
          drawableState,
          color
        )
      }

      color
    }
  }

  return getTintedDrawable(
    drawable = drawable,
    color = color
  )
}

/**
 * Gets a drawable with its color ovverridden. This method does not return a state based color.
 *
 * @param drawable the source drawable from which to create a tinted drawable from
 * @param color the color value used to colorize the source drawable
 */
fun getTintedDrawable(
  drawable: Drawable,
  color: Int
): Drawable {
  val wrappedDrawable = DrawableCompat.wrap(
    drawable
  )
  // mutate gives this drawable its own state, so the tint does not spread to other drawables
  // loaded from the same resource. wrap lets DrawableCompat apply the tint on older API levels.
  DrawableCompat.setTint(
    wrappedDrawable.mutate(),
    color
  )

  return wrappedDrawable
}

@JvmName("getTintedDrawableOf") fun Context.getTintedDrawable(@DrawableRes drawableResourceId: Int, @ColorRes colorId: Int): Drawable = getTintedDrawable(this, drawableResourceId, colorId)
