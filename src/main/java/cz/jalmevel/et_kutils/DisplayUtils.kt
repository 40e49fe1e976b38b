package cz.jalmevel.et_kutils

import android.content.Context
import android.content.res.Resources

object DisplayUtils {
    fun getDisplayWidthPx(): Int = Resources.getSystem().displayMetrics.widthPixels

    /**
     * 0 when the platform has no status bar dimension.
     */
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    fun dpToPx(dp: Float): Float = getDp(dp)
}
