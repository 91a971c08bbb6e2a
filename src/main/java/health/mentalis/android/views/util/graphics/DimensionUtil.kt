/*
 * Extension properties that turn dp or sp amounts into pixel Floats through DimensionConverter,
 * for example 16.dp gives 32f at density 2.
 */
package health.mentalis.android.views.util.graphics

val Int.dp get() = DimensionConverter.convertDpToPx(this.toFloat())
val Float.dp get() = DimensionConverter.convertDpToPx(this)
val Double.dp get() = DimensionConverter.convertDpToPx(this.toFloat())

val Int.sp get() = DimensionConverter.convertSpToPx(this.toFloat())
val Float.sp get() = DimensionConverter.convertSpToPx(this)
val Double.sp get() = DimensionConverter.convertSpToPx(this.toFloat())

/**
 * Java callers see this as getDpOf.
 */
@JvmName("getDpOf") fun Int.getDp(): Float = dp
