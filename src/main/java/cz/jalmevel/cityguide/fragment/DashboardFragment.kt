/*
 * Shows the dashboard's sections as a grid of widgets. The provider w sets up a GridLayoutManager
 * and calls showData from loadData. showData observes the dashboard sections once, fills
 * viewModel.newCountMap, then maps each section to a widget together with its count. The options
 * menu adds a profile item when login types are configured, plus one item per action-bar section.
 * prepareNavigation either shows the big toolbar or defers to the base class, and in both cases
 * enables bottom navigation.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.Color
import android.os.Build
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.utils.CityguidePrefsCache
import cz.jalmevel.cityguide.utils.DashboardLayoutUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.widgetBase.BaseWidgetProvider2
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

import cz.jalmevel.cityguide.constant.ControlType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class DashboardFragment : BaseDynamicWidgetFragmentV2() {

    /**
     * This one instance supplies the column count to both the layout manager and showData, so the
     * grid and the widgets built for it use the same value.
     */
    var dashboarLayoutUtils = DashboardLayoutUtils()

    override val w: BaseWidgetProvider2 = object: BaseWidgetProvider2(){
        override fun createAdapter(): MyDynamicWidgetRecyclerAdapter = MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
        // super.loadData runs first, then showData rebuilds the whole list model.
        override fun loadData() {
            super.loadData()
            showData()
        }
        override fun initAdditional() {
            recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
            rootView?.setBackgroundColor(Color.WHITE)
            val space = getDp(8)
            recyclerView?.setPadding(space, space, space, space)
            layoutManager = GridLayoutManager(context, dashboarLayoutUtils.numberOfComlumns())
        }
    }



    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (App.config.firebaseLoginTypes != null) {
            createMenuItem("Profil",
                    Icon(
                            "assets://profile",
                            appContext.getETColor(R.color.toolbarMenuItemTint)
                    ).getDrawable()
            ) {
                // The safe call does nothing when no navigator is attached.
                navigator?.navigateToProfileNotVerified()
            }
        }

        // One menu item is created for each action-bar section the observer receives, and tapping
        // it navigates to that section.
        observeOnce(viewModel.sectionsActionBar, Observer { sections ->
            sections?.forEach { section ->
                createMenuItem(section.title ?: "", Icon(section.iconUrl, appContext.getETColor(R.color.toolbarMenuItemTint)).getDrawable()) {
                    navigator?.navigate(section)
                }
            }
        })
    }
    override fun prepareNavigation(activity: FragmentActivity) {
        // When the big toolbar is used, toolbar type 3 gets a null image and every other type gets
        // bigtoolbar_image.
        if(c.bigToolbarOnlyDashboard) {
                (activity as? MainActivity)?.showBigToolbar(0, sectionTitle, true, c.toolbarSize, (if (c.toolbarType == 3) null else R.drawable.bigtoolbar_image), 0, true)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sectionColorDark?.let { activity.window.statusBarColor = it }
                }
                (activity as? MainActivity)?.hideStatusBar(false)

        }
        else{
            super.prepareNavigation(activity)
        }
        (activity as? MainActivity)?.handleBottomNavigation(true)
    }


    /**
     * runBlocking does not return until the launched child finishes. So newCountMap is already
     * filled when showData reads it, even though the work runs on Dispatchers.Default. The
     * returned Job is already complete.
     */
    fun loadItemCount(sections: List<SectionBrief>): Job = runBlocking {
        launch(Dispatchers.Default) {
            // The map is created only once. Later calls overwrite the entries for each guid
            // instead of clearing the map.
            if(viewModel.newCountMap == null){
                viewModel.newCountMap = hashMapOf()
            }
            sections.forEach { section ->
                if(section.controls.any {control -> control.type == ControlType.BUBBLE_COUNT.value }){
                    // The count is computed from the section's guid and the read time cached for
                    // that guid.
                    viewModel.newCountMap?.put(section.guid, App.database.itemDao().getNewItemCount(section.guid, CityguidePrefsCache.sectionReadAt(section.guid)))
                }
            }
        }
    }

    override fun showData(){

        observeOnce(viewModel.sectionsDashboard, Observer { sections ->

            loadItemCount(sections)

            val numberOfColumns = dashboarLayoutUtils.numberOfComlumns()

            val listModel = MyDynamicWidgetListModel()
            // The index is unused. Widgets keep the order of the sections list.
            sections.forEachIndexed { _, sec ->
                listModel.add(dashboarLayoutUtils.getWidget(sec, navigator, numberOfColumns, viewModel.newCountMap?.get(sec.guid)))
            }
            w.adapter?.updateData(listModel)
        })
    }
}
