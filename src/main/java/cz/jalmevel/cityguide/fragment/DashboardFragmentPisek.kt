/*
 * Builds the dashboard screen as one dynamic widget list: a header, an event slider and one tile
 * per section, laid out in a two-column grid. When the provider w loads data it calls showData,
 * which observes deleted items and a zip of dashboard sections, dashboard events and the
 * new-message count. Each emission of that zip rebuilds the whole model in ZippedObserver and
 * passes it to the adapter. Header and slider heights are derived from the display size and the
 * number of section tiles.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.utils.DatesComparator
import cz.jalmevel.cityguide.utils.getDateSubtitleString
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.cityguide.viewModel.ignoreHiddenAndPassed
import cz.jalmevel.cityguide.widget.SlideWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getDispleyHeightPx
import cz.jalmevel.et_kutils.getDispleyWidthPx
import cz.jalmevel.et_kutils.widgetBase.BaseWidgetProvider2
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import de.komoot.rother_touren.utils.Tupple3
import de.komoot.rother_touren.utils.zip
import kotlin.math.roundToInt

class DashboardFragmentPisek : BaseDynamicWidgetFragmentV2() {
    /**
     * Hides the toolbar and status bar. The status bar is made transparent only from Lollipop on,
     * because Window.statusBarColor is not available below that level.
     */
    override fun prepareNavigation(activity: FragmentActivity) {
        (activity as? MainActivity)?.hideToolbar()
        (activity as? MainActivity)?.hideStatusBar(true)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) activity.window.statusBarColor = ContextCompat.getColor(activity, R.color.transparent)
    }

    /**
     * Both observers take this fragment as lifecycle owner, so they stop receiving updates when it
     * is destroyed.
     */
    override fun showData() {

        val viewModel  = ViewModelProviders.of(this).get(CityguideViewModel::class.java)

        App.database.itemDao().loadAllToBeDeleted().observe(this, DeletedItemsObserver)
        zip(viewModel.sectionsDashboard, viewModel.getDashboardEvents(), viewModel.newMsgCount)
            .observe(this, ZippedObserver(this))
    }

    private class ZippedObserver(private val fragment: DashboardFragmentPisek) : Observer<Tupple3<List<SectionBrief>?, List<ItemFull>?, Int?>> {
        override fun onChanged(zipped: Tupple3<List<SectionBrief>?, List<ItemFull>?, Int?>?) {
            // The update is skipped when the triple, the sections or the events are null, but a
            // null message count is read as 0, which shows no bubble.
            val (sections, _events, msgCount) = zipped ?: return
            sections ?: return
            val events = _events?.ignoreHiddenAndPassed()?.sortedWith(DatesComparator) ?: return
            val newMsgCount = msgCount ?: 0

            val model = MyDynamicWidgetListModel()

            // screen height left below the section tiles (two per row), split into thirds
            val piece = (getDispleyHeightPx(fragment.activity!!) - sections.size / 2 * getDispleyWidthPx(fragment.activity!!) / 2) / 3

            // cutoutInset is 0 when the activity is not a MainActivity or reports no cutout;
            // customInset then falls back to the status bar height.
            val cutoutInset = (fragment.activity as? MainActivity)?.cutoutInset ?: 0
            val customInset = if (cutoutInset == 0) DisplayUtils.getStatusBarHeight(getAppContext()) else cutoutInset

            // The header gets two thirds of the leftover height plus the cutout inset, and the
            // slider gets the remaining third. For example, with a 1920 px height, a 1080 px width
            // and 6 sections, 3 rows × 540 = 1620, piece = 100, the header is 200 px and the
            // slider 100 px; an odd section count drops the last half-row.
            model.add(W.dasboardTopWidget(R.drawable.ic_header_dashboard, DashboardTopClickListener(fragment, sections, events, newMsgCount)).apply {
                this.heightPx = (2 * piece + cutoutInset).roundToInt()
                this.topInset = customInset
            })


            // The image is the event's first SLIDER_IMAGE attribute; an event without one gets a
            // slide with no image.
            model.add(W.slideWidget(ArrayList(events.map {
                // The slide colour comes from the section whose guid matches the event's
                // itemSection.
                val color = "#" + sections.firstOrNull { sec -> sec.guid == it.itemSection }?.color
                SlideWidget.SliderItem(
                    it.getDateSubtitleString().let { if (it == "Neznámé datum") "" else it },
                    it.title ?: "Akce",
                    null,
                    it.attributes.firstOrNull { attr -> attr.type == AttributeType.SLIDER_IMAGE.value }?.url,
                    it.attributes.firstOrNull { attr -> attr.type == AttributeType.SLIDER_IMAGE.value }?.path?.value,
                    SliderClickListener(it, color, this@ZippedObserver.fragment, sections, events, newMsgCount)
                )
            })).apply { this.heightPx = (1 * piece).roundToInt() })

            // Tiles follow the order of the sections list. A background colour is set only for a
            // non-empty colour, and the bubble appears only on the section with that guid when the
            // message count is non-zero.
            sections.forEach { section ->
                model.add(W.dashboardWidget(Icon(section.iconUrl)).apply {
                    if (section.color?.isNotEmpty() == true) backgroundColorHex = "#" + section.color
                    setOnClickListener { fragment.navigator?.navigate(section) }
                    bubbleCount = if (section.guid == 1100000000006460000L && newMsgCount != 0) newMsgCount else null
                })
            }
            (fragment.activity as? MainActivity)?.transformFromSplash()
            fragment.w.adapter?.updateData(model)
            // Below Lollipop the grid refuses user scrolling, so the list is moved to its last
            // item. With no adapter, the position is 0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) (fragment.w.recyclerView?.scrollToPosition(
                (fragment.w.adapter?.itemCount ?: 1) - 1)
            )

        }
    }

    override val w = object : BaseWidgetProvider2() {
        override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
            // activity!! throws if the fragment is not attached when the adapter is created.
            return MyDynamicWidgetRecyclerAdapter(this@DashboardFragmentPisek.activity!!, MyMapperContext())
        }

        override fun loadData() {
            super.loadData()
            // showData runs only after the base class has loaded its data.
            showData()
        }

        override fun initAdditional() {
            recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
            // Two spans per row, with each widget's width taken from DashboardSpanSizeLookup.
            layoutManager = object : GridLayoutManager(this@DashboardFragmentPisek.context, 2) {
                override fun canScrollVertically(): Boolean {
                    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                }
            }.apply { spanSizeLookup = DashboardSpanSizeLookup() }
        }
    }
}
