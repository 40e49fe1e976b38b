package cz.jalmevel.cityguide.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import cz.jalmevel.et_kutils.dp

class ResizableFrameLayout : FrameLayout {

    var maxHeightPx: Int = 500.dp
    var minHeightPx: Int = 200.dp

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var offset: Point? = null
    private var dragablePoint: Point = Point(0, 0)
    private val startPoint: Point = Point()
    /**
     * Overwritten with the current height on every ACTION_DOWN.
     */
    private var startHeight: Int = minHeightPx

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The parent has set layoutParams by the time the view is attached, so the view always
        // starts at minHeightPx here.
        layoutParams.height = minHeightPx
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
            startPoint.set(event.x.toInt(), event.y.toInt())
            startHeight = height
        } else if (event?.actionMasked == MotionEvent.ACTION_UP) {
        } else if (event?.actionMasked == MotionEvent.ACTION_MOVE) {
            // Dragging upwards grows the layout by the distance moved since the touch started
            val diff = startPoint.y - event.y.toInt()
            val lp = layoutParams
            // For example, touching down at y=300 with height 400 and moving to y=250 gives diff
            // 50 and height 450, kept between minHeightPx and maxHeightPx. Reassigning
            // layoutParams requests a new layout.
            lp.height = (startHeight + diff).coerceIn(minHeightPx, maxHeightPx)
            layoutParams = lp
        }

        // Returning true for every event, including DOWN, keeps the following MOVE events coming
        // to this view.
        return true
    }
}
