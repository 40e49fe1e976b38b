/*
 * Singleton handler for the rating dialog's cancel button; it dismisses whichever dialog it is
 * attached to.
 */
package cz.jalmevel.cityguide.fragment

import android.content.DialogInterface

/** Cancel closes the rating dialog without sending. */
object RatingDialogCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
