@file:JvmName("DimensKt")

package cz.jalmevel.et_kutils

import android.app.Activity
import android.content.res.Resources
import android.util.DisplayMetrics

import kotlin.math.roundToInt

/**
 * dp to px with the display density, e.g. 16 dp at density 2.625 is 42 px.
 */
fun getDp(dp: Int): Int = getDp(dp.toFloat()).roundToInt()

fun getDp(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density

@JvmName("toDp")
fun Int.getDp(): Int = getDp(this)

@JvmName("toDp")
fun Float.getDp(): Float = getDp(this)

val Int.dp: Int
    @JvmName("intDp") get() = getDp(this)

val Float.dp: Float
    @JvmName("floatDp") get() = getDp(this)

fun getDispleyHeightPx(activity: Activity): Float = displayMetrics(activity).heightPixels.toFloat()

fun getDispleyWidthPx(activity: Activity): Float = displayMetrics(activity).widthPixels.toFloat()

private fun displayMetrics(activity: Activity) =
    DisplayMetrics().also { activity.windowManager.defaultDisplay.getMetrics(it) }
