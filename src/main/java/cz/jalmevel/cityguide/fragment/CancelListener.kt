/*
 * One stateless instance serves the negative button of every dialog.
 */
package cz.jalmevel.cityguide.fragment

import android.content.DialogInterface

/** "Zrušit" closes the dialog without saving. */
object CancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
