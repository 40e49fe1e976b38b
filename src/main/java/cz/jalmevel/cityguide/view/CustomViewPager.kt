/*
 * Wraps ViewPager with two switches: one gates all touch handling, so pages move only from code,
 * and the other makes onMeasure measure every page child with an unbounded height and fix the
 * pager to the tallest.
 */
package cz.jalmevel.cityguide.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping can be turned off and whose height can follow its tallest page.
 */
class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var swipeEnabled = true
    private var countBiggestContent = false

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    fun setCountBiggestContent(biggest: Boolean) {
        countBiggestContent = biggest
        requestLayout()
    }

    /**
     * Returning false while disabled means drags are never consumed, so setCurrentItem still works
     * but swipes do nothing.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean = swipeEnabled && super.onTouchEvent(ev)

    /**
     * Not intercepting lets child views keep their own touches while swiping is off.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = swipeEnabled && super.onInterceptTouchEvent(ev)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (countBiggestContent) {
            var height = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                // UNSPECIFIED lets each child report its natural height. Only pages currently
                // attached as children are counted: heights 120, 300 and 200 give 300.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                height = maxOf(height, child.measuredHeight)
            }
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
