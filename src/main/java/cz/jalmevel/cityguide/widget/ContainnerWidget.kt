/*
 * Builds a tabbed pager from a list of ContainerType entries, where each entry becomes one HTML
 * text page and one custom tab header in the same background color. bind builds both lists in step
 * and hands the pages to WizardPagerAdapter on the CustomViewPager. TabLayout then creates its
 * tabs from that pager, each tab's default view is swapped for the matching header by index, and
 * the first tab is selected. setTabBackground gives each header a fill whose top corners are
 * rounded.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.tabs.TabLayout

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.utils.ContainerType
import cz.jalmevel.cityguide.view.CustomViewPager
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class ContainnerWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_container

    /**
     * When null, no pages or headers are built and the adapter receives an empty list.
     */
    var containerTypes: ArrayList<ContainerType>? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val view = holder.itemView

        // Both lists grow by one entry per ContainerType in the same order, so index i in each
        // belongs to the same entry; the tab loop below relies on that.
        val listTv = ArrayList<TextView>()
        val listTabs = ArrayList<View>()

        containerTypes?.forEach {
            val textview = TextView(view.context)
            val textvViewParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            textview.layoutParams = textvViewParams
            // The text is parsed as HTML, so markup such as <b> is rendered rather than shown
            // literally.
            textview.text = Html.fromHtml(it.getText())
            textview.setPadding(getDp(8), getDp(8), getDp(8), getDp(8))
            // The page and its header both take getColor, so they share one background color.
            textview.setBackgroundColor(it.getColor())
            textview.setTextColor(it.getTextColor())
            listTv.add(textview)

            // Inflated from the item view's context, so every page has its tab view.
            val tabView = LayoutInflater.from(view.context).inflate(R.layout.layout_container_tab, null)
            tabView?.findViewById<TextView>(R.id.titleTextView)?.text = it.getName()
            tabView?.findViewById<TextView>(R.id.titleTextView)?.setTextColor(it.getTextColor())
            tabView?.findViewById<AppCompatImageView>(R.id.iconImageView)?.setImageDrawable(it.getIcon())
            tabView?.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The rounded background goes on the inner content layout, not on the tab root.
            tabView?.let { tab -> setTabBackground(tab.findViewById<LinearLayout>(R.id.contentLinearLayout), it.getColor()) }

            tabView?.let {
                listTabs.add(it)
            }
        }

        val wizardPagerAdapter = WizardPagerAdapter(listTv)

        view.findViewById<CustomViewPager>(R.id.viewPager).adapter = wizardPagerAdapter
        view.findViewById<CustomViewPager>(R.id.viewPager).setSwipeEnabled(true)
        view.findViewById<CustomViewPager>(R.id.viewPager).setCountBiggestContent(true)

        // The limit equals the page count, so every page stays created while switching tabs; for
        // example, 3 entries keep all 3 pages alive.
        view.findViewById<CustomViewPager>(R.id.viewPager).offscreenPageLimit = listTv.size

        // setupWithViewPager rebuilds the tabs from the pager's adapter, so custom views can only
        // be set after this call, which is why the loop below follows it.
        view.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(view.findViewById<CustomViewPager>(R.id.viewPager))
        view.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // Tab i gets listTabs[i], so the tab count must not exceed the number of headers built.
        // Every tab except the first gets a 20dp top margin, applied only when the tab view's
        // params support margins.
        for (i in 0 until view.findViewById<TabLayout>(R.id.tabLayout).tabCount) {
            val tab = view.findViewById<TabLayout>(R.id.tabLayout).getTabAt(i)
            tab?.customView = listTabs[i]
            if (i > 0) {
                val lp = tab?.view?.layoutParams as? ViewGroup.MarginLayoutParams
                lp?.topMargin = getDp(20)
                tab?.view?.layoutParams = lp
            }
        }

        // Selecting index 0 makes the first entry active after each bind, whatever tab was chosen
        // before.
        view.findViewById<TabLayout>(R.id.tabLayout)?.selectTab(view.findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(0))

    }

    /**
     * RoundRectShape takes radii as x/y pairs for the top-left, top-right, bottom-right and
     * bottom-left corners. Here only the two top corners get a 10dp radius and the bottom stays
     * square; the null inset leaves the shape fully filled.
     */
    fun setTabBackground(view: View, color: Int) {
        val radius = getDp(10f)
        val outerRadius = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        val roundRectShape = RoundRectShape(outerRadius, null, null)

        val shapeDrawable = ShapeDrawable(roundRectShape)
        shapeDrawable.paint.color = color
        view.background = shapeDrawable
    }

}
