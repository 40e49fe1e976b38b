@file:JvmName("ViewUtilsKt")

package cz.jalmevel.et_kutils

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

import androidx.viewpager.widget.ViewPager

fun View.visible(show: Boolean) {
    visibility = if (show) View.VISIBLE else View.GONE
}

@JvmName("visibleOf")
fun visible(view: View, show: Boolean) = view.visible(show)

/**
 * Shows the view and grows its height from 0 to its measured height.
 */
fun View.expand() {
    measure(
        View.MeasureSpec.makeMeasureSpec((parent as? View)?.width ?: 0, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    )
    val target = measuredHeight
    layoutParams.height = 0
    visibility = View.VISIBLE
    animateHeight(this, 0, target) { layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT }
}

/**
 * Shrinks the view's height to 0, then hides it.
 */
fun View.collapse() {
    animateHeight(this, measuredHeight, 0) {
        visibility = View.GONE
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }
}

private fun animateHeight(view: View, from: Int, to: Int, end: () -> Unit) {
    val animation = object : Animation() {
        override fun applyTransformation(t: Float, tr: Transformation?) {
            if (t >= 1f) end() else view.layoutParams.height = from + ((to - from) * t).toInt()
            view.requestLayout()
        }

        override fun willChangeBounds() = true
    }
    // 1 dp per ms, as with a density of 1
    animation.duration = (Math.abs(to - from) / view.resources.displayMetrics.density).toLong()
    view.startAnimation(animation)
}

/**
 * Moves to the next page, after the last one back to the first.
 */
fun ViewPager.nextOrFirst() {
    val count = adapter?.count ?: return
    if (count > 0) setCurrentItem((currentItem + 1) % count, true)
}
