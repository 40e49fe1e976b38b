/*
 * Shows a dialog pinned to the top right of the screen that lists date-filter options and
 * map-style options as rows with dividers between them. onCreate reads the color and section guid
 * that newInstance put into the arguments. onCreateDialog inflates the filter layout, wires the
 * layout manager and adapter, then calls loadData, which reaches showData. showData observes two
 * option lists on the parent fragment's CityguideViewModel, rebuilds the rows of whichever list
 * changed, and pushes date rows followed by style rows to the adapter. Tapping a row posts new
 * filter prefs and calls showData again, and a left-to-right fling over the list closes the
 * dialog.
 */
package cz.jalmevel.cityguide.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class MapboxMapDateFilterDialog : MyBaseDynamicWidgetDialogFragment() {

    companion object {
        /**
         * The argument keys written here must match the keys read back in onCreate.
         */
        fun newInstance(screenColor: Int, sectionGuid: Long) = MapboxMapDateFilterDialog().apply {
            arguments = Bundle().apply {
                putInt("screenColor", screenColor)
                putLong("sectionGuid", sectionGuid)
            }
        }

        /**
         * Both limits are compared against MotionEvent coordinates in pixels and fling velocity in
         * pixels per second.
         */
        private var SWIPE_MIN_DISTANCE = 120
        private var SWIPE_THRESHOLD_VELOCITY = 200
    }

    inner class RecyclerViewOnGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Either event may be null, in which case nothing is checked. The branches are tried in
         * order, so the first direction that passes both limits wins, and only the left-to-right
         * branch acts. The result comes from the superclass, so the fling is not reported as
         * consumed.
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {

            if (e1 != null && e2 != null) {

                // For example, a start x of 400 and an end x of 250 give 150, which is above 120,
                // so the velocity alone decides whether this branch matches.
                if (e1.x - e2.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                {
                    //horizontal right to left
                } else if (e2.x - e1.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    //horizontal left to right
                    dialog?.dismiss()
                } else if (e1.y - e2.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY)
                {
                    //vertical bottom to top
                } else if (e2.y - e1.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY)
                {
                    //vertical top to bottom
                }

            }

            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    /**
     * Events reach this detector only through the item touch listener that onCreateDialog adds to
     * the list.
     */
    val detector = GestureDetectorCompat(activity, RecyclerViewOnGestureListener())

    /**
     * This is the default color, and it stays only when onCreate finds no arguments.
     */
    var sectionColor = getETColor(getAppContext(), R.color.primaryEtColor)
    var sectionGuid: Long? = null

    // The last rows of each list; the adapter shows the date rows, then the style rows.
    private var dateRows = MyDynamicWidgetListModel()
    private var styleRows = MyDynamicWidgetListModel()

    override fun initAdditional() {

    }

    /**
     * The adapter needs a host activity, so calling this while the fragment is detached throws.
     */
    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter = MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())

    /**
     * The rows themselves arrive later, through the observers that showData registers.
     */
    override fun loadData() {
        super.loadData()

        showData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {

            // Bundle.getInt returns 0 for a missing key, so a bundle without this key sets the
            // color to 0 instead of keeping the default.
            arguments?.getInt("screenColor")?.let {
                sectionColor = it
            }

            // getLong likewise yields 0 for a missing key, so sectionGuid is non-null whenever
            // arguments exist, which the row builders later rely on.
            arguments?.getLong("sectionGuid")?.let {
                sectionGuid = it
            }

        } catch (e: Exception) {

        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        initAdditional()

        if(recyclerView?.parent== null) {
            recyclerView = RecyclerView(context!!)
        } else {
            recyclerView = null
            recyclerView = RecyclerView(context!!)
        }

        val aBuilder = AlertDialog.Builder(activity!!, R.style.FilterDialogTheme)
        val aInflater = activity!!.getLayoutInflater()
        val aView = aInflater.inflate(R.layout.dialog_filter, null)
        // The list actually shown is the one inside the inflated dialog layout, and it replaces
        // whatever the branch above assigned.
        recyclerView = aView.findViewById<RecyclerView>(R.id.recyclerView)
        layoutManager = LinearLayoutManager(activity)

        // The width override depends on the inflated view already having layout params, and it
        // sets the list to 320 dp.
        recyclerView?.layoutParams?.width = 320.getDp()

        if(recyclerView?.layoutManager == null) {
            recyclerView?.layoutManager = layoutManager
        }

        // An adapter kept from an earlier dialog creation is reused, so rows pushed to it stay in
        // place.
        if(adapter == null) {
            adapter = createAdapter()
        }

        // Data is requested before the adapter is attached, which works because rows reach the
        // adapter through updateData whenever an observer fires.
        loadData()

        if(recyclerView?.adapter == null) {
            recyclerView?.adapter = adapter
        }

        // xml to the dialog

        val dialogNoTitle = aBuilder.setView(aView).create()

        recyclerView?.addOnItemTouchListener(object: RecyclerView.OnItemTouchListener {
            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

            }

            // Every event is fed to the fling detector, and returning false lets taps and scrolls
            // still reach the rows.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

                detector.onTouchEvent(e)

                return false
            }

        })



            // Right and top gravity with zero margins puts the dialog in the top-right corner, and
            // the window animation style controls how it enters and leaves.
            dialogNoTitle.window?.attributes?.let {
                it.gravity = Gravity.RIGHT or Gravity.TOP
                it.horizontalMargin = 0f
                it.verticalMargin = 0f
                it.windowAnimations = R.style.FilterDialogAnimation
            }


        return dialogNoTitle
    }

    /**
     * The view model comes from the parent fragment, so without a parent nothing is observed and
     * the list stays empty.
     */
    private fun showData() {
        parentFragment?.let {
            ViewModelProviders.of(it)[CityguideViewModel::class.java]
        }?.also { cityguideViewModel ->
            // A reload replaces the observers of the previous call instead of adding to them.
            cityguideViewModel.dateFilterOptions.removeObservers(this)
            cityguideViewModel.styleFilterOptions.removeObservers(this)
            // Date options are sorted ascending by sortIndex, and only those with type 10 become
            // rows.
            cityguideViewModel.dateFilterOptions.observe(this, Observer<List<Option>> {dbModel->

                val dataArray = ArrayList<Option>()
                dbModel.sortedBy { it.sortIndex }.forEach {

                    if(it.type == 10) {
                        dataArray.add(it)
                    }

                    val viewAdapterModel = MyDynamicWidgetListModel() //create model to the adapter
                    // The prefs are read once, when the rows are built, and the same snapshot
                    // decides both each row's checked state and the clone made on a tap.
                    val filterPrefs = cityguideViewModel.dateFilterPrefs.value
                    dataArray.map {
                        W.mapBoxMapRadioFilterRowWidget(
                            sectionGuid = sectionGuid!!,
                            option = it,
                            text = it.name ?: "?",
                            isNew = it.value?.let { filterPrefs?.newOptionsPredicates?.contains(it) } ?: false
                            , sectionColor = sectionColor
                            , checked = filterPrefs?.isChecked(it) ?: false
                            , onSwitch = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->

                                it.value?.also { clickedPredicate ->

                                    val otherSelectedPredicates = dataArray.filterNot { it.value == clickedPredicate }.mapNotNull { it.value }


                                    // Clicking B among options A, B and C posts a clone with B
                                    // added and A and C removed, because filterNot drops B and
                                    // mapNotNull drops options with no value. postValue delivers
                                    // the result asynchronously.
                                    cityguideViewModel.dateFilterPrefs.postValue(filterPrefs?.addRemoveAndClone(
                                        toAdd = clickedPredicate
                                        , toRemove = otherSelectedPredicates
                                    ))

                                    //reload adapter
                                    showData()
                                }

                            }
                        )
                    }.let { rowWidgets ->
                        rowWidgets.forEach {
                            viewAdapterModel.add(it)
                            // Dividers go only between rows, so three rows produce row, divider,
                            // row, divider, row, which is five items.
                            if(it != rowWidgets.last()) {
                                viewAdapterModel.add(W.fiterDividerWidget())
                            }
                        }
                    }

                    dateRows = viewAdapterModel
                    // Each observer replaces only its own half, so the style rows from the last
                    // style update stay below the new date rows.
                    adapter?.updateData(MyDynamicWidgetListModel().apply { addAll(dateRows); addAll(styleRows) })

                }
            })

            cityguideViewModel.styleFilterOptions.observe(this, Observer<List<Option>> {dbModel->

                val dataArray = ArrayList<Option>()
                dbModel.sortedBy { it.sortIndex }.forEach {

                    // Only style options whose type matches the Mapbox style URL constant are
                    // listed.
                    if(it.type == OptionType.MAPBOX_STYLE_URL.value) {
                        dataArray.add(it)
                    }
                }

                val viewAdapterModel = MyDynamicWidgetListModel() //create model to the adapter
                // As with the date list, the style prefs are read once and shared by the checked
                // state and the click handler.
                val filterPrefs = cityguideViewModel.styleFilterPrefs.value
                dataArray.map {
                    W.mapBoxMapRadioFilterRowWidget(
                        sectionGuid = sectionGuid!!,
                        option = it,
                        text = it.name ?: "?",
                        isNew = it.value?.let { filterPrefs?.newOptionsPredicates?.contains(it) } ?: false
                        , sectionColor = sectionColor
                        , checked = filterPrefs?.isChecked(it) ?: false
                        , onSwitch = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->

                            it.value?.also { clickedPredicate ->
                                val otherSelectedPredicates = dataArray.filterNot { it.value == clickedPredicate }.mapNotNull { it.value }


                                // A tap posts style prefs with the clicked value added and every
                                // other listed style value removed, then rebuilds the rows.
                                cityguideViewModel.styleFilterPrefs.postValue(filterPrefs?.addRemoveAndClone(
                                    toAdd = clickedPredicate
                                    , toRemove = otherSelectedPredicates
                                ))

                                //reload adapter
                                showData()
                            }

                        }
                    )
                }.let { rowWidgets ->
                    rowWidgets.forEach {
                        viewAdapterModel.add(it)
                        // The same divider rule applies as in the date list: no divider follows
                        // the last style row.
                        if(it != rowWidgets.last()) {
                            viewAdapterModel.add(W.fiterDividerWidget())
                        }
                    }
                }

                styleRows = viewAdapterModel
                // The adapter receives a new combined list each time, with date rows first, so the
                // style section always appears below the date section.
                adapter?.updateData(MyDynamicWidgetListModel().apply { addAll(dateRows); addAll(styleRows) })


            })
        }
    }

}
