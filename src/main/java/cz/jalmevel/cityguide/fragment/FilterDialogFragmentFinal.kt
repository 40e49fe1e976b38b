/*
 * Shows a filter dialog whose rows come from the parent fragment's SectionViewModel, pinned to the
 * top-right of the screen and closed by a left-to-right fling. onCreateDialog inflates the layout,
 * attaches a layout manager and adapter, and then calls loadData. loadData subscribes a
 * ShowDataObserver, which rebuilds the adapter's rows each time the filter options change. The
 * arguments set by newInstance are read in onCreate, which runs before onCreateDialog, so the
 * observer can use the section guid and color.
 */
package cz.jalmevel.cityguide.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GestureDetectorCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.viewModel.SectionViewModel
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext

class FilterDialogFragmentFinal : MyBaseDynamicWidgetDialogFragment() {

    /**
     * Receives every touch event seen by the item touch listener set up in onCreateDialog; its
     * listener only acts on flings.
     */
    val detector = GestureDetectorCompat(activity, RecyclerViewOnGestureListener())

    override fun initAdditional() {
    }

    /**
     * Created only when the base class holds no adapter yet; the observer writes its rows into
     * this adapter.
     */
    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter? = MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())

    override fun loadData() {
        super.loadData()
        showData()
    }

    /**
     * This default survives only when there are no arguments; Bundle.getInt returns 0 for a
     * missing key.
     */
    var sectionColor: Int = getETColor(appContext, R.color.primaryEtColor)

    /**
     * Stays null until onCreate reads the arguments; the observer dereferences it with !!, so the
     * fragment must be built by newInstance.
     */
    var sectionGuid: Long? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        initAdditional()

        if (recyclerView?.parent == null) {
            recyclerView = RecyclerView(context!!)
        } else {
            recyclerView = null
            recyclerView = RecyclerView(context!!)
        }

        val view = activity!!.layoutInflater.inflate(R.layout.dialog_filter, null)
        // The RecyclerView from the inflated layout replaces whichever one was created just above,
        // and it is the one the dialog shows.
        recyclerView = view.findViewById(R.id.recyclerView)

        layoutManager = LinearLayoutManager(activity)

        if (recyclerView?.layoutManager == null) {
            recyclerView?.layoutManager = layoutManager
        }

        if (adapter == null) {
            adapter = createAdapter()
        }

        // The adapter already exists at this point, so option data that arrives at once has
        // somewhere to go.
        loadData()

        if (recyclerView?.adapter == null) {
            recyclerView?.adapter = adapter
        }

        val builder = AlertDialog.Builder(activity!!, R.style.FilterDialogTheme).setView(view)

        val alertDialog = builder.create()

        recyclerView?.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                detector.onTouchEvent(e)
                // Returning false lets the rows still receive taps and checkbox changes; the
                // detector only watches the events.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })

        alertDialog.window?.attributes?.let {
            // Together with zero margins, this anchors the dialog to the top-right corner.
            it.gravity = Gravity.TOP or Gravity.RIGHT
            it.horizontalMargin = 0f
            it.verticalMargin = 0f
            it.windowAnimations = R.style.FilterDialogAnimation
        }



        return alertDialog
    }

    private fun showData() {
        parentFragment?.let {
            // The view model is scoped to the parent fragment, so its data is shared with the
            // parent; without a parent, no data is loaded.
            val viewModel = ViewModelProviders.of(it).get(SectionViewModel::class.java)
            viewModel
                    .filterOptions
                    .observe(this, ShowDataObserver(this, viewModel))
        }
    }

    inner class RecyclerViewOnGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            if (e1 != null && e2 != null) {
                // Horizontal flings are tested first. For example, a move from x=300 to x=450 (150
                // > 120) at velocityX 250 (> 200) fails this branch and matches the next one,
                // which dismisses the dialog.
                if (e1.x - e2.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // Right to left
                } else if (e2.x - e1.x > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    dialog?.dismiss()
                } else if (e1.y - e2.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    // Down to up
                } else if (e2.y - e1.y > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    // Up to down

                }
            }

            // The superclass returns false, so the fling is never reported as consumed, even after
            // a dismiss.
            return super.onFling(e1, e2, velocityX, velocityY)
        }
    }

    companion object {
        private var SWIPE_MIN_DISTANCE = 120
        private var SWIPE_THRESHOLD_VELOCITY = 200

        /**
         * Puts the color and guid under the keys that onCreate reads.
         */
        fun newInstance(screenColor: Int, sectionGuid: Long): FilterDialogFragmentFinal {
            val fragment = FilterDialogFragmentFinal()

            val bundle = Bundle()
            bundle.putInt("screenColor", screenColor)
            bundle.putLong("sectionGuid", sectionGuid)
            fragment.arguments = bundle

            return fragment
        }
    }
}
