/*
 * Confirms leaving the app before a section is opened. newInstance stores the section under
 * BUNDLE_KEY_SECTION. The positive button reads the section back and passes it to MainActivity's
 * navigator. The negative button only closes the dialog.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.model.SectionBrief

/**
 * A simple [Fragment] subclass.
 */
class LeaveAppDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): AlertDialog {
        // Throws if the dialog is built while the fragment has no activity.
        val context = activity!!
        return AlertDialog.Builder(context)
                .setMessage("Budete přesměrováni mimo aplikaci Nový Jičín")
                .setTitle("Opouštíte aplikaci")
                .setPositiveButton("Pokračovat") { _, _ ->
                    val section = arguments?.getSerializable("BUNDLE_KEY_SECTION") as? SectionBrief
                    (activity as? MainActivity)?.navigator?.navigate(section, false)
                }.setNegativeButton("Zpět") { _, _ -> }
                .create()
    }

    companion object {
        fun newInstance(section: SectionBrief?): LeaveAppDialogFragment {
            val fragment = LeaveAppDialogFragment()
            val args = Bundle()
            // A null section is stored as null, so navigate is then called with a null section.
            args.putSerializable("BUNDLE_KEY_SECTION", section)
            fragment.arguments = args
            return fragment
        }
    }

}
