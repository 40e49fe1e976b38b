package cz.jalmevel.cityguide.widget

import com.iarcuschin.simpleratingbar.SimpleRatingBar

/**
 * Keeps a rating bar at one star or more: any change below 1, whether from the user or from code,
 * is set back to 1.
 */
internal object RatingEditBarListener : SimpleRatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(
        simpleRatingBar: SimpleRatingBar?,
        rating: Float,
        fromUser: Boolean
    ) {
        simpleRatingBar?.let {
            if (rating < 1) {
                it.rating = 1f
            }
        }
    }
}
