/*
 * Fragment for the defects section. Showing data displays the loading indicator, starts
 * DefectUtils.loadDefects and passes itself to OneSignal.idsAvailable inside a ShowDataIdsHandler.
 * The toolbar gets an add item that opens the defects screen, and the progress bar is tinted with
 * the section colour once the view exists.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.ProgressBar

import androidx.fragment.app.FragmentActivity

import com.onesignal.OneSignal

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.utils.DefectUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.defects.DefectWidgetFactory

class DefectsListFragment : SectionWidgetFragment() {

    /**
     * Public so that DefectsResponseObserver can reach it through handler.fragment and build every
     * list row and the empty-list placeholder.
     */
    val defectWidgetFactory = DefectWidgetFactory()
    override var sectionTitle: String = "Závady"

    override fun prepareNavigation(activity: FragmentActivity) {
        // The safe cast makes this call do nothing when the host activity is not a MainActivity.
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.handleBottomNavigation(true)
    }

    override fun showData() {
        w.showLoading()
        DefectUtils.loadDefects()
        // The loading indicator shown above stays up until DefectsResponseObserver calls
        // hideLoading, which it does after every response, successful or not.
        OneSignal.idsAvailable(ShowDataIdsHandler(this))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        createMenuItem("Nová", Icon("assets://add_photo", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable) {
            navigator?.navigateToDefects()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pb = view.findViewById<ProgressBar>(R.id.progressBar)
        // SRC_IN keeps the spinner's shape but replaces its colour with sectionColor; the safe
        // call skips the tint when there is no indeterminate drawable.
        pb.indeterminateDrawable?.setColorFilter(sectionColor, PorterDuff.Mode.SRC_IN)
    }

    companion object {
        fun newInstance(): DefectsListFragment {
            return DefectsListFragment()
        }
    }
}
