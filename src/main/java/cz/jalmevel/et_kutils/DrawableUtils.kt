package cz.jalmevel.et_kutils

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable

import androidx.annotation.ColorInt

object DrawableUtils {
    /**
     * The content drawable also masks the ripple, so the ripple keeps the content's shape.
     */
    fun getRippleDrawable(@ColorInt rippleColor: Int, content: Drawable): Drawable =
        RippleDrawable(ColorStateList.valueOf(rippleColor), content, content)
}
