/*
 * Base fragment that shows a recycler list of dynamic widgets through a widget provider, which
 * creates the adapter, builds the view and calls showData after each load. Subclasses fill the
 * list in showData. They may register a one-shot refresh that reruns showData once the network
 * reports a connection. They may also enable swipe-to-hide, which removes a ListItemWidgetV2 and
 * its trailing SpaceWidget, marks the item hidden in the database and offers a snackbar undo that
 * restores both.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper

import com.google.android.material.snackbar.Snackbar

import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.LiveDataRepository
import cz.jalmevel.cityguide.widget.ListItemWidgetV2
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.livedata.ConnectionInfo
import cz.jalmevel.et_kutils.widgetBase.BaseWidgetProvider2
import cz.jalmevel.et_kutils.widgetBase.IBaseWidgetFragment2
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class BaseDynamicWidgetFragmentV2 : BaseFragment(), IBaseWidgetFragment2 {

    override val w : BaseWidgetProvider2 =
        object : BaseWidgetProvider2() {
            override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
                // The adapter is built from the host activity, so the fragment must be attached
                // when the provider creates it.
                return MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
            }

            override fun initAdditional() {
                super.initAdditional()
                // Toolbar type 1 keeps the provider's default scroll bar height; other types use
                // 100 dp.
                if (c.toolbarType != 1) {
                    scrollBarHeight = 100.dp
                }
            }

            override fun loadData() {
                super.loadData()
                showData()
            }
        }


    /**
     * Hook for subclasses to build and push their widget list; loadData and the online-refresh
     * observer call it, and the default does nothing.
     */
    open fun showData() {

    }

    /**
     * Clearing this fragment's observers first keeps repeated calls from stacking refresh
     * observers.
     */
    fun registerRefreshObserver() {
        LiveDataRepository.networkLiveData.removeObservers(this)
        LiveDataRepository.networkLiveData.observe(this, observerOnlineRefresh)

    }

    /**
     * Observer render data only if is online
     */
    private val observerOnlineRefresh = Observer<ConnectionInfo> {
        // Disconnected updates are ignored; the first connected update renders and then detaches,
        // so each registration refreshes once.
        if (it.isConnected) {
            showData()
            LiveDataRepository.networkLiveData.removeObservers(this)
        }
    }

    fun setupSwipeToHide() {
        w.adapter?.let { adapter ->
            val swipeToDeleteCallback = SwipeToDeleteCallback { _, pos ->
                val itemW = (adapter.model.getOrNull(pos) as? ListItemWidgetV2)
                // Swipes on rows other than ListItemWidgetV2 leave the model untouched.
                if (itemW != null) {
                    var separatorWidget: SpaceWidget? = null
                    val nextIndex = pos + 1
                    // if the next item is a separator, remove it too
                    if (nextIndex < adapter.model.size && adapter.model[nextIndex] is SpaceWidget) {
                        separatorWidget = adapter.model[nextIndex] as? SpaceWidget
                        // The separator goes first so pos still points at the item; swiping row 3
                        // removes row 4, then row 3.
                        adapter.model.removeAt(nextIndex)
                        adapter.notifyItemRemoved(nextIndex)
                    }
                    GlobalScope.launch {
                        App.database.itemDao().setHidden(itemW.id)
                    }
                    adapter.model.removeAt(pos)
                    adapter.notifyItemRemoved(pos)
                    // The swipe index and removed separator are kept so undo can reinsert both at
                    // their former indices.
                    showUndoSnackbar(adapter, itemW, pos, separatorWidget)
                }
            }
            val itemTouchHelper = ItemTouchHelper(swipeToDeleteCallback)
            itemTouchHelper.attachToRecyclerView(w.recyclerView)
        }
    }

    private fun showUndoSnackbar(
        adapter: MyDynamicWidgetRecyclerAdapter,
        widget: ListItemWidgetV2,
        pos: Int,
        separatorWidget: SpaceWidget?
    ) {
        // Without this coordinator the row stays removed and no undo is offered.
        val coordinator = activity?.findViewById<CoordinatorLayout>(R.id.coordinator)
        if (coordinator != null) {
            val snackbar = Snackbar.make(
                coordinator,
                R.string.snack_bar_text,
                Snackbar.LENGTH_LONG
            )
            snackbar.setActionTextColor(Color.parseColor("#D0A93A"))
            snackbar.setAction(R.string.snack_bar_undo) { v ->
                GlobalScope.launch {
                    App.database.itemDao().setHidden(widget.id, false)
                }

                // The item goes back first so the separator lands right after it at pos + 1.
                adapter.model.add(pos, widget)
                adapter.notifyItemInserted(pos)
                if (separatorWidget != null) {
                    adapter.model.add(pos + 1, separatorWidget)
                    adapter.notifyItemInserted(pos + 1)
                }
            }
            snackbar.show()
        }
    }

    override fun onDestroyView() {
        // Both supertypes define onDestroyView, so each is called explicitly, the widget interface
        // first.
        super<IBaseWidgetFragment2>.onDestroyView()
        super<BaseFragment>.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return w.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        w.onActivityCreated(savedInstanceState)
        super.onActivityCreated(savedInstanceState)
    }
}
