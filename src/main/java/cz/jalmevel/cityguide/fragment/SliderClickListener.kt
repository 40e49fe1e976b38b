/*
 * Click handler for a dashboard slider event: it turns the colour string into a colour int and
 * opens the event's detail through the fragment's navigator.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.Color
import android.view.View

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionBrief

/**
 * Opens the event's detail in its section's colour. The colour is "#" plus the section colour, so
 * an event without a known section gives "#null", and the detail then uses the default colour.
 */
class SliderClickListener(
    private val item: ItemFull,
    private val color: String,
    private val fragment: DashboardFragmentPisek,
    private val sections: List<SectionBrief>,
    private val events: List<ItemFull>,
    private val newMsgCount: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
        // exception is caught, so the detail receives a null colour instead of the tap crashing
        // the app.
        val sectionColor = try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            null
        }
        fragment.navigator?.navigateToDetail(item = item, sectionColor = sectionColor)
    }
}
