/*
 * Dialog fragment for entering a rating for the item whose guid is stored under ET_GUID in its
 * arguments. The dialog is not cancelable and has send and cancel buttons. Its content switches
 * between the rating widget and a progress indicator. While the progress indicator shows, both
 * buttons are disabled. The send flow in RatingDialogSendClickListener reaches this fragment and
 * its dialog through RatingDialogOnShowListener, which initDialog installs.
 */
package cz.jalmevel.cityguide.fragment

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.widget.ProgressWidget
import cz.jalmevel.cityguide.widget.RatingEditWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.widgetBase.MyBaseDynamicWidgetDialogFragment
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/** Popup for adding rating */
class RatingDialogFragment : MyBaseDynamicWidgetDialogFragment() {
    /**
     * Used as the AlertDialog title in initDialog.
     */
    override var title: String = "Vaše hodnocení"

    var sendButton: Button? = null

    var cancelButton: Button? = null

    var iRefreshDelegate: IRefreshDelegate? = null

    /**
     * Created once per fragment instance and re-added by every showData, so entered values survive
     * switching to the progress view and back.
     */
    var ratingWidget: RatingEditWidget = W.ratingEditWidget()

    override fun loadData() {
        super.loadData()
        showData()
    }

    override fun initDialog(layout: View): Dialog {
        // A null positive listener leaves send handling to the on-show listener.
        // setCancelable(false) keeps back presses and outside taps from closing the dialog.
        val dialog = AlertDialog.Builder(activity!!).setTitle(title).setView(layout).setCancelable(false)
            .setPositiveButton("Odeslat", null)
            .setNegativeButton(getString(R.string.cancel), RatingDialogCancelListener)
            .create()

        dialog.setOnShowListener(RatingDialogOnShowListener(this, dialog))
        return dialog
    }

    fun showProgressBar() {
        // Shows only the progress widget and disables both buttons so the rating cannot be sent
        // twice.
        val m = MyDynamicWidgetListModel()

        sendButton?.isEnabled = false
        cancelButton?.isEnabled = false

        m.add(ProgressWidget())
        adapter?.updateData(m)
    }

    fun showData() {
        val m = MyDynamicWidgetListModel()

        sendButton?.isEnabled = true
        cancelButton?.isEnabled = true

        m.add(ratingWidget)
        adapter?.updateData(m)
    }

    companion object {
        const val ET_GUID = "ET_GUID"

        /** use this function to create instance of this fragment */
        fun newInstance(etGuid: String, iRefreshDelegate: IRefreshDelegate): RatingDialogFragment {
            val f = RatingDialogFragment()

            f.iRefreshDelegate = iRefreshDelegate

            val b = Bundle()
            b.putString(ET_GUID, etGuid)
            f.arguments = b

            return f
        }
    }
}
