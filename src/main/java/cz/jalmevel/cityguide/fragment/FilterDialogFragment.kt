/*
 * Shows a dialog pinned to the top-right corner that lists filter options from the parent
 * fragment's CityguideViewModel and lets the user set date bounds and check options. newInstance
 * packs the colour and section id into arguments, onCreate reads them back, and onCreateDialog
 * inflates the layout, prepares the adapter and calls loadData, which registers the options
 * observer. Each emission of filterOptions rebuilds a flat widget list (optional from/to date
 * rows, then either plain rows or header-plus-rows groups) and hands it to the adapter. Checkbox
 * and date changes post new values back to the view model. A left-to-right fling over the list
 * dismisses the dialog.
 */
package cz.jalmevel.cityguide.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.cityguide.widget.DateFilterWidget
import cz.jalmevel.cityguide.widget.FilterRowWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class FilterDialogFragment : MyBaseDynamicWidgetDialogFragment() {
    companion object {
        /**
         * The argument keys written here must match the ones onCreate reads back.
         */
        fun newInstance(screenColor: Int, sectionGuid: Long): FilterDialogFragment {

            val fragment = FilterDialogFragment()
            val args = Bundle()
            args.putInt("screenColor", screenColor)
            args.putLong("sectionGuid", sectionGuid)
            fragment.arguments = args
            return fragment
        }

        /**
         * Thresholds for the fling listener below: distance in pixels between the down and up
         * events, speed in pixels per second.
         */
        private var SWIPE_MIN_DISTANCE = 120
        private var SWIPE_THRESHOLD_VELOCITY = 200
    }

    /**
     * Receives every touch event the list intercepts and reports flings to
     * RecyclerViewOnGestureListener.
     */
    val detector =
        GestureDetectorCompat(activity, RecyclerViewOnGestureListener())

    /**
     * Default colour, kept when the arguments carry none.
     */
    var sectionColor = appContext.getETColor(R.color.primaryEtColor)
    /**
     * Stays null until onCreate reads it; the row widgets force-unwrap it, so the fragment needs
     * to be made through newInstance.
     */
    var sectionGuid: Long? = null

    override fun initAdditional() {
    }

    /**
     * Called by onCreateDialog only when no adapter exists yet.
     */
    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        return MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
    }

    /**
     * The base loading runs first, then showData registers the observer that fills the adapter.
     */
    override fun loadData() {
        super.loadData()
        showData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, both fields keep their defaults, and an exception while reading
        // leaves them as they are. A Bundle returns 0 for a missing key, so arguments lacking
        // "screenColor" would set the colour to 0.
        try {
            arguments?.let {
                sectionColor = it.getInt("screenColor")
            }
            arguments?.let {
                sectionGuid = it.getLong("sectionGuid")
            }
        } catch (e: Exception) {
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initAdditional()

        if (recyclerView?.parent == null)
            recyclerView = RecyclerView(context!!)
        else {
            recyclerView = null
            recyclerView = RecyclerView(context!!)
        }
        val layout =
            activity!!.layoutInflater.inflate(R.layout.dialog_filter, null)
        // From here on, the list is the one inside the inflated layout, so the layout manager,
        // adapter and touch listener below all attach to it.
        recyclerView = layout?.findViewById(R.id.recyclerView)

        layoutManager = LinearLayoutManager(activity)

        // An existing layout manager on the list is left in place.
        if (recyclerView?.layoutManager == null)
            recyclerView?.layoutManager = this.layoutManager

        // The adapter must exist before loadData, because the options observer calls
        // adapter?.updateData and would otherwise have nothing to fill.
        if (adapter == null)
            adapter = createAdapter()

        loadData()

        if (recyclerView?.adapter == null) {
            recyclerView?.adapter = adapter
        }
        val dialog =
            AlertDialog.Builder(activity!!, R.style.FilterDialogTheme).setView(layout).create()

        // Each event is passed to the gesture detector, but returning false means the list still
        // scrolls and its rows still get taps.
        recyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                detector.onTouchEvent(e);
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }
        })

        // Right/top gravity with zero margins pins the dialog to the top-right corner, and the
        // window animation comes from the named style.
        dialog.window?.attributes?.let {
            it.gravity = Gravity.RIGHT or Gravity.TOP
            it.horizontalMargin = 0f
            it.verticalMargin = 0f
            it.windowAnimations = R.style.FilterDialogAnimation
        }
        return dialog
    }

    /**
     * The view model is taken from the parent fragment, so both share the same filter state; with
     * no parent fragment, nothing is observed and the list stays empty.
     */
    private fun showData() {
        val parent =
            parentFragment ?: return

        val viewModel =
            ViewModelProviders.of(parent).get(CityguideViewModel::class.java)


        // Rebuilds the whole list each time the options change. Options are sorted by sortIndex,
        // so each second-level option opens a group and the third-level options after it join that
        // group. Third-level options seen before any group are dropped, because groups[null] never
        // exists.
        viewModel.filterOptions.observe(this, { options ->
            val groups =
                mutableMapOf<Option, MutableList<Option>>()
            // Example: sorted options [S1, T1, T2, S2, T3], with S second-level and T third-level,
            // give {S1: [T1, T2], S2: [T3]}. Options of any other type are ignored.
            var lastGroup: Option? = null
            options.sortedBy { it.sortIndex }.forEach {
                if (it.type == OptionType.SECOND_LEVEL_FILTER.value) {
                    // Comparison is by equals, so a second-level option repeated right after
                    // itself keeps its existing group.
                    if (lastGroup != it) {
                        lastGroup = it
                        groups[it] = mutableListOf<Option>()
                    }
                } else if (it.type == OptionType.THIRD_LEVEL_FILTER.value) {
                    groups[lastGroup]?.add(it)
                }
            }

            val data = MyDynamicWidgetListModel()

            // The from/to date rows are added only when the view model asks for them.
            if (viewModel.filterFromTo.value == true) {
                val minDate =
                    Calendar.getInstance()
                val maxDate =
                    Calendar.getInstance()
                // Upper limit for both pickers: two years from now.
                maxDate.add(Calendar.YEAR, 2)

                val dpdFrom =
                    DatePickerDialog.newInstance(
                        { view, year, monthOfYear, dayOfMonth ->
                            val cal =
                                Calendar.getInstance()
                            // Month is zero-based as in Calendar. Hour-of-day and minute are set
                            // to zero, while seconds and milliseconds keep the current values.
                            // postValue delivers the change to observers later on the main thread.
                            cal.set(year, monthOfYear, dayOfMonth, 0, 0)

                            viewModel.filterFrom.postValue(cal)
                        },
                        minDate.get(Calendar.YEAR),  // Initial year selection
                        minDate.get(Calendar.MONTH),  // Initial month selection
                        minDate.get(Calendar.DAY_OF_MONTH) // Inital day selection
                    )
                // The "from" picker can't go past a chosen "to" date (two years ahead when none is
                // set) nor before today.
                dpdFrom.maxDate = viewModel.filterTo.value ?: maxDate
                dpdFrom.minDate = Calendar.getInstance()
                dpdFrom.accentColor = appContext.getETColor(R.color.primaryEtColor)


                val dpdTo =
                    DatePickerDialog.newInstance(
                        { view, year, monthOfYear, dayOfMonth ->
                            val cal =
                                Calendar.getInstance()
                            cal.set(year, monthOfYear, dayOfMonth, 0, 0)

                            viewModel.filterTo.postValue(
                                cal
                            )
                        },
                        minDate.get(Calendar.YEAR),  // Initial year selection
                        minDate.get(Calendar.MONTH),  // Initial month selection
                        minDate.get(Calendar.DAY_OF_MONTH) // Inital day selection
                    )
                // The "to" picker can't go before a chosen "from" date, or before today when none
                // is set.
                dpdTo.minDate = viewModel.filterFrom.value ?: Calendar.getInstance()
                dpdTo.accentColor = appContext.getETColor(R.color.primaryEtColor)


                val btnFrom =
                    DateFilterWidget().apply { from = "od:" }
                // Tapping the row opens its picker; the cancel action posts null, and the observer
                // then resets the label and the other picker's limit.
                btnFrom.onClick = View.OnClickListener {
                    dpdFrom.show(
                        fragmentManager!!, "DatepickerdialogTo"
                    )
                }
                btnFrom.onCancelClick = View.OnClickListener {
                    viewModel.filterFrom.postValue(null)
                }
                data.add(btnFrom)
                data.add(W.fiterDividerWidget())

                // The date observers of an earlier rebuild are removed first.
                viewModel.filterFrom.removeObservers(this)
                // Keeps the row label and the "to" picker's lower bound in step with the chosen
                // start date.
                viewModel.filterFrom.observe(this, { filter ->
                    if (filter != null) {
                        btnFrom.text =
                            SimpleDateFormat(
                                "d. MMMM. yyyy",
                                Locale("cs", "CZ")
                            ).format(Date().apply { time = filter.timeInMillis })
                        btnFrom.selected = true

                        // Example: a start of 10 March stops the "to" picker from offering any
                        // earlier day.
                        dpdTo.minDate = filter
                    } else {
                        btnFrom.text = "Zvolte datum"
                        btnFrom.selected = false

                        dpdTo.minDate = Calendar.getInstance()
                    }

                    btnFrom.update()
                })

                val btnTo =
                    DateFilterWidget().apply { from = "do:" }
                btnTo.onClick = View.OnClickListener {
                    dpdTo.show(
                        fragmentManager!!, "DatepickerdialogTo"
                    )
                }
                btnTo.onCancelClick = View.OnClickListener {
                    viewModel.filterTo.postValue(null)
                }
                data.add(btnTo)
                data.add(W.fiterDividerWidget())
                viewModel.filterTo.removeObservers(this)
                viewModel.filterTo.observe(this, { filter ->
                    if (filter != null) {
                        btnTo.text =
                            SimpleDateFormat(
                                "d. MMMM. yyyy",
                                Locale("cs", "CZ")
                            ).format(Date().apply { time = filter.timeInMillis })
                        btnTo.selected = true

                        // Mirror of the start-date case: a chosen end date caps the "from" picker.
                        dpdFrom.maxDate = filter
                    } else {
                        btnTo.text = "Zvolte datum"
                        btnTo.selected = false

                        // Returns to the two-year limit computed in this rebuild.
                        dpdFrom.maxDate = maxDate
                    }
                    btnTo.update()
                })
            }


            // A snapshot taken when the list is rebuilt; every checkbox listener below derives the
            // value it posts from this snapshot.
            val filterPrefs = viewModel.filterPrefs.value

            // When no group has children (also true when there are none), the second-level options
            // themselves become plain checkable rows. Example: {S1: [], S2: []} gives two rows,
            // while {S1: [T1], S2: []} gives a header S1 with row T1 and a header S2 with no rows.
            if (groups.values.all { it.isEmpty() }) {
                val singleOptions = groups.keys.toList()
                val singleWidgets = mutableListOf<FilterRowWidget>()
                singleWidgets.addAll(singleOptions.map { o ->
                    val checked = filterPrefs?.isChecked(o) ?: false
                    // Rows whose value appears in newOptionsPredicates are marked as new.
                    val new = filterPrefs?.newOptionsPredicates?.contains(o.value) ?: false
                    W.fiterRowWidget(
                        sectionGuid!!, o, o.name ?: "?", new, sectionColor, checked,
                        CompoundButton.OnCheckedChangeListener { _, isChecked ->
                            if (o.value != null) {
                                if (isChecked) {
                                    viewModel.filterPrefs.postValue(
                                        filterPrefs?.addAndClone(
                                            o.value!!
                                        )
                                    )

                                } else {
                                    viewModel.filterPrefs.postValue(
                                        filterPrefs?.removeAndCLone(
                                            o.value!!
                                        )
                                    )
                                }
                            }
                        }
                    )
                })

                singleWidgets.forEach { w ->
                    data.add(w)
                    // Adds a divider between rows but none after the last one.
                    if (singleWidgets.last() != w) {
                        data.add(W.fiterDividerWidget())
                    }
                }
            } else {
                groups.forEach { (key, value) ->

                    val groupWidgets = mutableListOf<FilterRowWidget>()
                    // The header starts checked when the group option itself is stored in the
                    // prefs.
                    val headerChecked = filterPrefs?.isChecked(key) ?: false
                    val headerWidget =
                        W.fiterHeaderWidget(key.name
                            ?: "?", sectionColor, headerChecked, CompoundButton.OnCheckedChangeListener { _, isChecked ->
                            if (key.value != null) {
                                // Toggling the header pushes its state down to every child row
                                // before the new prefs are posted.
                                groupWidgets.forEach {
                                    it.switchFromParent(isChecked)
                                }

                                if (isChecked) {
                                    // The group value is added together with the non-null values
                                    // of all its children, passed to addRemoveAndClone.
                                    viewModel.filterPrefs.postValue(
                                        filterPrefs?.addRemoveAndClone(
                                            key.value!!, value.mapNotNull { it.value }
                                        )
                                    )

                                } else {
                                    viewModel.filterPrefs.postValue(
                                        filterPrefs?.removeAndCLone(
                                            key.value!!
                                        )
                                    )
                                }
                            }
                        })

                    groupWidgets.addAll(
                        value.map { o ->
                            val checked = headerChecked || (filterPrefs?.isChecked(o) ?: false)
                            val new = filterPrefs?.newOptionsPredicates?.contains(o.value) ?: false
                            W.fiterRowWidget(
                                sectionGuid!!, o, o.name ?: "?", new, sectionColor, checked,
                                CompoundButton.OnCheckedChangeListener { _, isChecked ->
                                    if (o.value != null) {
                                        if (isChecked) {
                                            viewModel.filterPrefs
                                                .postValue(filterPrefs?.addAndClone(o.value!!))
                                        } else if (headerWidget.checked) {
                                            headerWidget.chengeCheckWithoutChange()
                                            viewModel.filterPrefs
                                                .postValue(
                                                    filterPrefs?.removeAddAndClone(
                                                        o.value!!,
                                                        key.value ?: "",
                                                        value.filter { it != o }
                                                            .mapNotNull { it.value }
                                                    )
                                                )
                                        } else {
                                            // With the header unchecked, only this child's value
                                            // is removed.
                                            viewModel.filterPrefs
                                                .postValue(filterPrefs?.removeAndCLone(o.value!!))
                                        }
                                    }
                                }
                            )
                        }
                    )

                    data.add(headerWidget)

                    groupWidgets.forEach { w ->
                        data.add(w)
                        if (groupWidgets.last() != w) {
                            data.add(W.fiterDividerWidget())
                        }
                    }
                }
            }

            // Replaces the whole adapter content with the rebuilt list.
            adapter?.updateData(data)
        })
    }

    /**
     * Of the four fling directions it tells apart, only left-to-right does anything.
     */
    inner class RecyclerViewOnGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // Flings without both events go straight to the base handler.
            if (e1 == null || e2 == null) return super.onFling(e1, e2, velocityX, velocityY)

            // Example: moving from x=400 to x=250 covers 150 px, above 120, so it counts as
            // right-to-left and does nothing. Moving from x=100 to x=300 at 500 px/s dismisses the
            // dialog.
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
            ) {
                //Right to Left swipe

            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY
            ) {
                //Left to Right swipe
                dialog?.dismiss()

            } else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
                && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY
            ) {
                //Bottom to top
            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
                && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY
            ) {
            }

            // The base SimpleOnGestureListener returns false, so the fling is never reported as
            // consumed.
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }
}
