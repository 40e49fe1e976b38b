/*
 * Show listener of the rating AlertDialog: it stores the positive and negative buttons on the
 * fragment and gives the send button RatingDialogSendClickListener.
 */
package cz.jalmevel.cityguide.fragment

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

/**
 * Once the dialog is shown its buttons exist: they are kept on the fragment, and the send button
 * gets a listener that leaves the dialog open until the rating is sent.
 */
class RatingDialogOnShowListener(val fragment: RatingDialogFragment, val dialog: AlertDialog) : DialogInterface.OnShowListener {
    override fun onShow(d: DialogInterface) {
        fragment.sendButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        fragment.cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        // Setting the listener on the button itself replaces AlertDialog's positive-button
        // handling, which would otherwise dismiss the dialog on the tap.
        fragment.sendButton?.setOnClickListener(RatingDialogSendClickListener(this))
    }
}
