/*
 * Shows a filter dialog pinned to the top-right corner with header rows and nested child rows,
 * built from the parent fragment's CityguideViewModel, and writes checkbox changes back into its
 * filterPrefs. onCreate reads the color and section id from the arguments that newInstance stores.
 * onCreateDialog inflates the layout, wires the recycler view and adapter, then calls loadData,
 * which ends in showData. showData observes filterOptions and rebuilds the whole widget list, and
 * each toggle posts new prefs and calls showData again. A gesture detector on the list dismisses
 * the dialog on a left-to-right fling.
 */
package cz.jalmevel.cityguide.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.cityguide.widget.MapBoxMapFilterRowWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class MapboxMapFilterDialogFragment : MyBaseDynamicWidgetDialogFragment()
{
    companion object
    {
        // Minimum travel a fling must cover along one axis, in the MotionEvent coordinate units,
        // before it counts as a swipe.
        private var SWIPE_MIN_DISTANCE = 120
        // Compared against the absolute fling velocity on the same axis as the travel check.
        private var SWIPE_THRESHOLD_VELOCITY = 200

        // Values go into the arguments bundle so they survive fragment recreation; onCreate reads
        // them back under the same keys.
        fun newInstance(screenColor: Int, sectionGuid:Long): MapboxMapFilterDialogFragment
        {
            return MapboxMapFilterDialogFragment().apply {
                arguments = Bundle().apply { putInt("screenColor", screenColor); putLong("sectionGuid", sectionGuid) }
            }
        }
    }

    // Activity is usually not attached yet here; the detector accepts a null context
    val detector = GestureDetectorCompat(activity, RecyclerViewOnGestureListener())
    /**
     * Default row and header color, used until onCreate takes the color from the arguments.
     */
    var sectionColor = getETColor(appContext, R.color.primaryEtColor)
    /**
     * Row widgets read this with !!, so it must be set before showData builds any child row.
     */
    var sectionGuid: Long? = null

    override fun initAdditional()
    {

    }

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter
    {
        return MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
    }

    override fun loadData()
    {
        super.loadData()

        showData()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        try
        {
            // getInt returns 0 for a missing key, so arguments without "screenColor" set the color
            // to 0 instead of keeping the default.
            arguments?.let { it.getInt("screenColor")?.let { screenColor -> sectionColor = screenColor } }
            arguments?.let { it.getLong("sectionGuid")?.let { sectionGuid = it } }
        }
        catch (ex: Exception)
        {}
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        initAdditional()

        if (recyclerView?.parent == null)
        {
            recyclerView = RecyclerView(context!!)
        }
        else
        {
            recyclerView = null
            recyclerView = RecyclerView(context!!)
        }

        // Build dialog
        val builder = AlertDialog.Builder(activity!!,R.style.FilterDialogTheme)
        val outView = activity!!.layoutInflater.inflate(R.layout.dialog_filter, null)
        recyclerView = outView.findViewById(R.id.recyclerView)
        layoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutParams?.width = getDp(320)
        if (recyclerView?.layoutManager == null) recyclerView?.layoutManager = layoutManager

        // The adapter is created only once, so a recreated dialog reuses the existing instance.
        if (adapter == null)
            adapter = createAdapter()

        // loadData ends in showData, which only registers an observer; rows reach the adapter
        // later through updateData.
        loadData()

        if (recyclerView?.adapter == null)
            recyclerView?.adapter = adapter

        builder.setView(outView)

        // Create the AlertDialog object and return it
        val dialog = builder.create()


        recyclerView?.apply {
            // Returning false from the intercept lets touches still reach the rows, so the
            // detector only watches for flings.
            addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    detector.onTouchEvent(e)
                    return false
                }
                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            })
        }

        dialog.window?.apply {
            // Puts the window in the top-right corner with no margins and uses the filter
            // animation style.
            attributes?.gravity = Gravity.TOP or Gravity.RIGHT
            attributes?.horizontalMargin = 0f
            attributes?.verticalMargin = 0f
            attributes?.windowAnimations = R.style.FilterDialogAnimation
        }


        return dialog
    }

    fun showData()
    {
        // Without a parent fragment there is no shared view model, so the list stays empty.
        val parent = parentFragment ?:return
        val vm = ViewModelProviders.of(parent).get(CityguideViewModel::class.java)

        // A reload replaces the observer of the previous call instead of adding to it.
        vm.filterOptions.removeObservers(this)
        vm.filterOptions.observe(this, androidx.lifecycle.Observer {
            // Only second- and third-level options are kept, and they are sorted by sortIndex so
            // each third-level option follows its header.
            val levelOptions = it.filter { f -> f.type == OptionType.SECOND_LEVEL_FILTER.value || f.type == OptionType.THIRD_LEVEL_FILTER.value }
            val sortedOptions = levelOptions.sortedBy { f -> f.sortIndex }
            val groupedData = LinkedHashMap<Option, MutableList<Option>>()
            var currentHeader: Option? = null
            for (option in sortedOptions)
            {
                if (option.type == OptionType.SECOND_LEVEL_FILTER.value)
                {
                    // For the sorted list [H1, a, b, H2, c] this yields {H1: [a, b], H2: [c]};
                    // third-level options that come before any header are dropped.
                    if (currentHeader != option)
                    {
                        currentHeader = option
                        groupedData.put(currentHeader, ArrayList())
                    }
                }
                else if (option.type == OptionType.THIRD_LEVEL_FILTER.value)
                {
                    currentHeader?.let { key -> groupedData[key]?.add(option) }
                }
            }

            val list = MyDynamicWidgetListModel()
            // Prefs are read once per emission; all listeners below build their clones from this
            // snapshot.
            val filterPrefs = vm.filterPrefs.value

            groupedData.forEach { mapItem ->
                val headerOption = mapItem.key
                val headerOptionItems = mapItem.value
                val isChecked = filterPrefs?.isChecked(headerOption) ?: false
                val widgets = ArrayList<MapBoxMapFilterRowWidget>()

                // Checking the header switches every child row, then posts a clone built from the
                // header value and all child values; unchecking removes only the header value.
                val headerWidget = W.fiterHeaderWidget(headerOption.name ?: "?", sectionColor ,isChecked, CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                    headerOption.value?.let { headerValue ->

                        widgets.forEach { it.switchFromParent(isChecked) }
                        if (isChecked)
                            vm.filterPrefs.postValue(filterPrefs?.addRemoveAndClone(headerValue, headerOptionItems.mapNotNull { it.value }))
                        else
                            vm.filterPrefs.postValue(filterPrefs?.removeAndCLone(headerValue))

                        showData()
                    }
                })
                widgets.addAll( headerOptionItems.map {
                    // A child shows as checked when its header is checked, even if the child
                    // itself is not in the prefs.
                    val nestedIsChecked = isChecked || (filterPrefs?.isChecked(it) ?: false)
                    // The fourth argument is true only when the child's value appears in
                    // newOptionsPredicates.
                    W.mapBoxMapFilterRowWidget(sectionGuid!!, it, it.name ?: "?", it.value?.let{ filterPrefs?.newOptionsPredicates?.contains(it) } ?: false, sectionColor, nestedIsChecked, CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->

                        it.value?.let { childValue ->
                            if (isChecked)
                                vm.filterPrefs.postValue(filterPrefs?.addAndClone(childValue))
                            else if (headerWidget.checked)
                            {
                                // When a child is unchecked under a checked header, the header is
                                // unchecked and the siblings get their own values. For header H
                                // with children a, b and c, unchecking b passes b, H and [a, c].
                                headerWidget.chengeCheckWithoutChange()
                                vm.filterPrefs.postValue(filterPrefs?.removeAddAndClone(childValue,headerOption.value ?: "", (headerOptionItems.filter { f -> f != it }).mapNotNull { it.value }))
                            }
                            else
                                vm.filterPrefs.postValue(filterPrefs?.removeAndCLone(childValue))

                            showData()
                        }
                    })
                })

                // Rows are added in the order header, then its children. Dividers go only between
                // children, so three children give row, divider, row, divider, row.
                list.add(headerWidget)
                widgets.forEach { w ->
                    list.add(w)
                    if (widgets.last() != w)
                        list.add(W.fiterDividerWidget())
                }
            }

            // Each emission replaces the adapter's whole content with the rebuilt list.
            adapter?.updateData(list)
        })
    }

    inner class RecyclerViewOnGestureListener : GestureDetector.SimpleOnGestureListener()
    {

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            // The framework may pass a null start event; in that case no swipe check is made.
            e1?:return super.onFling(e1, e2, velocityX, velocityY)
            e2?:return super.onFling(e1, e2, velocityX, velocityY)
            // A move from x=500 to x=300 covers 200, which is more than 120, so it counts as right
            // to left and nothing happens.
            if (e1.x - e2.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                //right to left swipe
            } else if (e2.x - e1.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                // A move from x=100 to x=300 with velocityX 800 passes both thresholds and closes
                // the dialog.
                dialog?.dismiss()
            } else if (e1.y - e2.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                //bottom-up swipe
            } else if (e2.y - e1.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                //top-down swipe
            }
            // Returns the superclass result whether or not a swipe matched, so the fling is never
            // reported as consumed here.
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }
}
