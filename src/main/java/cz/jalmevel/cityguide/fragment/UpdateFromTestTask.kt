/*
 * Imports the XML at testDiffUrl for a SettingsFragment. execute shows a toast and starts the
 * import through a new CityguidePreparatorRepository. When the callback arrives, it hides the
 * fragment's loading and reports the result by toast or dialog.
 */
package cz.jalmevel.cityguide.fragment

import android.widget.Toast

import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.showOkDialog

class UpdateFromTestTask(private val fragment: SettingsFragment,
                         private val testDiffUrl: String) {

    fun execute() {
        Toast.makeText(appContext, "Updatuji z $testDiffUrl", Toast.LENGTH_SHORT).show()
        val preparator = CityguidePreparatorRepository()
        // The fragment must be attached when execute runs. Success needs a null code and a null or
        // blank error, and anything else opens a dialog.
        preparator.importCustomUrl(testDiffUrl, fragment.activity!!, { code, error ->
            fragment.hideLoading()
            if (code == null && (error == null || error.isBlank())) {
                Toast.makeText(appContext, "XML byl úspěšně updatován.", Toast.LENGTH_SHORT).show()
            } else {
                fragment.activity?.apply { showOkDialog("XML Error $code", error.toString()) }
            }
        }, { })
    }

}
