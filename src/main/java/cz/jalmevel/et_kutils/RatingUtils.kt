/*
 * Tracks app launches in SharedPreferences to decide when to ask for a store rating, and opens the
 * store listing. Call addRun on each launch: it increments the run counter and stores the
 * first-run time once. shouldShowDialog then compares the counter and first-run date with the
 * thresholds, unless setShowAgain(false) has switched the prompt off.
 */
package cz.jalmevel.et_kutils

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri

import androidx.core.content.edit

import java.util.Date

class RatingUtils {
    companion object {
        /**
         * Created lazily once and shared by every property and method below.
         */
        val prefs: SharedPreferences by lazy {
            createPrefs()
        }
        /**
         * With and=true both thresholds must be met; otherwise either one is enough. For example,
         * runs=5 with afterRuns=5 and and=false returns true whatever the date. Without a stored
         * first run the current date is used.
         */
        fun shouldShowDialog(afterDays:Int, afterRuns:Int, and:Boolean):Boolean {
            if (!showAgain) return false
            val firstRun = firstRun ?: Date()
            return if (and)
                (runs>=afterRuns && firstRun.isBefore(Date(),afterDays))
            else (runs>=afterRuns || firstRun.isBefore(Date(),afterDays))
        }

        /**
         * Writes runs+1 through the runs getter, then calls saveFirstRun, which writes only if no
         * first run exists yet.
         */
        fun addRun() {
            prefs.edit {
                putInt("runs", runs + 1)
            }
            saveFirstRun()
        }

        val runs: Int
            get() {
                return prefs.getInt("runs", 0)
            }


        private val showAgain: Boolean
            get() {
                return prefs.getBoolean("showRateDialogAgain", true)
            }

        fun setShowAgain(show: Boolean) {
            prefs.edit {
                putBoolean("showRateDialogAgain", show)
            }
        }

        private fun saveFirstRun() {
            if (firstRun == null)
                prefs.edit {
                    // The stored time is shifted from now by addXdays(-4).
                    val first = Date().addXdays(-4)
                    putLong("firstRun", first.time); // can seize to work when device date modified
                }
        }

        val firstRun: Date?
            get() {
                // -1 marks an absent value and maps to null.
                val firstRun = prefs.getLong("firstRun", -1)
                return if (firstRun == -1L) {
                    null
                } else {
                    Date(firstRun)
                }
            }


        /**
         * Start the Play Store
         */
        fun rateAppOnStore(packageName: String = appContext.packageName) {
            val uri = Uri.parse("market://details?id=${packageName}")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri).apply {
                // NO_HISTORY keeps the store activity out of the history stack.
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            }
            try {
                appContext.startActivity(goToMarket)
            } catch (e: ActivityNotFoundException) {
                appContext.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
