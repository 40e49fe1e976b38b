/*
 * Click handler in the settings screen that shows the fragment's loading indicator and then starts
 * an UpdateFromTestTask with the given update URL.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import android.widget.Toast

import cz.jalmevel.et_kutils.appContext

/**
 * Runs the update from the stored update URL (after a test XML import it points at the test
 * content). The task hides the loading shown here. Without a URL only a toast is shown.
 */
class UpdateFromTestClickListener(private val fragment: SettingsFragment, private val updateUrl: String?) : View.OnClickListener {
    override fun onClick(v: View) {
        if (updateUrl == null) {
            Toast.makeText(appContext, "Adresa pro aktualizaci není k dispozici.", Toast.LENGTH_SHORT).show()
            return
        }
        // The loading indicator is shown before the task starts, so it covers the whole update.
        fragment.w.showLoading()
        UpdateFromTestTask(fragment, updateUrl).execute()
    }
}
