/*
 * Boolean developer switches kept in a lazily created SharedPreferences, plus a debug check that
 * reads the app's BuildConfig.DEBUG through reflection. Every stored flag reads as false until
 * set. When the debug result is true, it takes precedence over DEV_MODE in isDevOrDebug and over
 * any flag read through getBooleanReturnTrueIfDebug.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

class DevPrefs {
    companion object {
        val prefs: SharedPreferences by lazy { prefsInit() }

        const val LEAK_CANARY = "LEAK_CANARY"
        const val CHUCKER = "CHUCKER"
        const val DEV_MODE = "DEV_MODE"
        const val FLIPPER = "FLIPPER"

        fun getBoolean(const: String) = prefs.getBoolean(const, false)
        /**
         * Debug builds get true whatever is stored; otherwise the stored value is used, false if
         * absent.
         */
        fun getBooleanReturnTrueIfDebug(const: String) =
            if (getDebugMode()) true else prefs.getBoolean(const, false)

        fun setBoolean(const: String, value: Boolean) = prefs.edit { putBoolean(const, value) }

        // Reads a field of the app's BuildConfig class by reflection
        private fun getBuildConfigValue(context: Context, fieldName: String): Any? {
            try {
                val packageName = context.packageName
                // Dropping .debug maps a package such as a.b.debug to a.b.BuildConfig. Lookup
                // failures caught below end in a null return.
                val clazz = Class.forName(packageName.replace(".debug", "") + ".BuildConfig")
                val field = clazz.getField(fieldName)
                // A null receiver reads the static field.
                return field[null]
            } catch (ex: ClassNotFoundException) {
                ex.printStackTrace()
            } catch (ex: NoSuchFieldException) {
                ex.printStackTrace()
            } catch (ex: IllegalAccessException) {
                ex.printStackTrace()
            }

            return null
        }

        fun getDevMode(): Boolean = prefs.getBoolean(DEV_MODE, false)
        fun setDevMode(value: Boolean) = prefs.edit { putBoolean(DEV_MODE, value) }

        fun getDebugMode(): Boolean {
            // Anything other than a Boolean, including null from a failed lookup, counts as false.
            return getBuildConfigValue(getAppContext(), "DEBUG") as? Boolean ?: false
        }

        fun isDevOrDebug(): Boolean {
            val debugMode = getDebugMode()
            return if (debugMode) {
                true
            } else {
                getDevMode()
            }
        }
    }
}
