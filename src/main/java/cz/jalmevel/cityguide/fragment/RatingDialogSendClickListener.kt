/*
 * Handles the send button of the rating dialog. It reads the guid from the fragment's arguments
 * and the rating from its widget. If both are present, it calls RatingRepository.addRating and
 * observes the response. A LOADING status swaps in the progress view. Success refreshes the
 * caller, shows a toast and dismisses the dialog. The error statuses each show their own toast.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.preparator.RatingRepository
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished

/** Event listener for send button */
internal class RatingDialogSendClickListener(private val showListener: RatingDialogOnShowListener) : View.OnClickListener {
    override fun onClick(view: View) {
        val etGuid = showListener.fragment.arguments?.getString(RatingDialogFragment.ET_GUID)
        // With no guid or no rating, the click does nothing and gives no feedback.
        if (etGuid != null) {
            val rating = showListener.fragment.ratingWidget?.rating

            if (rating != null) {
                RatingRepository().addRating(etGuid, rating.toInt(), showListener.fragment.ratingWidget?.description ?: "").observeOnceWhenFinished(showListener.fragment, Observer { response ->
                    if (response.status == Status.SUCCESS) {
                        showListener.fragment.iRefreshDelegate?.refresh()
                        Toast.makeText(getAppContext(), "Hodnocení bylo úspěšně odesláno", Toast.LENGTH_SHORT).show()
                        showListener.dialog.dismiss()
                    } else if (response.status == Status.ERROR) {
                        Toast.makeText(getAppContext(), "Hodnocení se nepodařilo odeslat, zkuste to prosím později", Toast.LENGTH_SHORT).show()
                    } else if (response.status == Status.ERROR_CONNECTION) {
                        Toast.makeText(getAppContext(), "Hodnocení se nepodařilo odeslat, zkontrolujte prosím internetové připojení", Toast.LENGTH_SHORT).show()
                    }

                    // Every finished status, success included, restores the form and re-enables
                    // the buttons. On success this happens right after the dismiss.
                    if (response.status != Status.LOADING) {
                        showListener.fragment.showData()
                    } else {
                        showListener.fragment.showProgressBar()
                    }
                })
            }
        }
    }
}
