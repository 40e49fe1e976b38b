/*
 * Builds a list of five titled button widgets into a new model and hands it to the adapter.
 * onCreate takes the section title from a string resource, and prepareNavigation passes it to the
 * toolbar and calls handleBottomNavigation(false).
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class DeeplinkDemoFragment: SectionWidgetFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        sectionTitle = getString(R.string.about_application)
    }

    override fun prepareNavigation(activity: FragmentActivity) {
        // Runs after the base setup and reads sectionTitle, so it relies on onCreate having set
        // it.
        super.prepareNavigation(activity)

        (activity as? MainActivity)?.showToolbar(0, sectionTitle, true, 0, false)
        (activity as MainActivity).handleBottomNavigation(false)
    }

    override fun showData() {
        val model = MyDynamicWidgetListModel()

        // When the fragment has no activity, nothing is built and the adapter is left as it was.
        activity?.let { activity ->
            W.basicButtonWidget().apply {
                title = "Facebook Page"
                setOnClickListener(View.OnClickListener { })
            }.let(model::add)
            W.basicButtonWidget().apply {
                title = "Facebook Group"
                setOnClickListener(View.OnClickListener { })
            }.let(model::add)
            W.basicButtonWidget().apply {
                title = "Instagram"
                setOnClickListener(View.OnClickListener { })
            }.let(model::add)
            W.basicButtonWidget().apply {
                title = "YouTube"
                setOnClickListener(View.OnClickListener { })
            }.let(model::add)
            W.basicButtonWidget().apply {
                title = "Twitter"
                setOnClickListener(View.OnClickListener { })
            }.let(model::add)

            // Buttons appear in the order they were added. A new model is built on every call, so
            // repeated calls do not duplicate buttons.
            w.adapter?.updateData(model)
        }
    }
}
