/*
 * Builds the about screen as a section fragment. onCreate sets the section title from resources,
 * and prepareNavigation reuses that title for a toolbar with a back button. showData assembles a
 * fresh widget list of logo, spacing, header and link-aware text, then hands it to the adapter.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class AboutFragment : SectionWidgetFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sectionTitle = getString(R.string.about_application)
    }

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.showToolbar(title = sectionTitle, showBack = true)
        (activity as MainActivity).handleBottomNavigation(false)
    }

    override fun showData() {
        MyDynamicWidgetListModel().apply {
            val displayWidth = DisplayUtils.getDisplayWidthPx()
            // Scales the logo height with display width against a base of 320: on a 1080 px wide
            // screen the ratio is 3.375, so the height is 162 × 3.375 = 546.75, truncated to 546
            // px.
            val ratio = displayWidth.toFloat() / 320
            val imageHeight = (162 * ratio)

            add(W.imageWidget().apply {
                drawableRes = R.drawable.about_logo
                scaleType = ImageView.ScaleType.FIT_CENTER
                heightPx = imageHeight.toInt()
            })
            add(SpaceWidget().apply {
                heightPx = 8.dp
            })
            add(W.detailHeaderWidget(getString(R.string.about_title)))
            add(SpaceWidget().apply {
                heightPx = 8.dp
            })
            add(W.textWidgetWithChromeTab(getString(R.string.about_text)).apply {
                linkColor = appContext.getETColor(R.color.primaryEtColor)
            })
        }.also {
            // If the adapter does not exist yet, the built list is dropped.
            w.adapter?.updateData(it)
        }
    }


}
