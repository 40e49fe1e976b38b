/*
 * Chooses the Config at run time by reflection, so each flavour only needs a class named Config
 * with a public no-argument constructor in its base package.
 */
package cz.jalmevel.cityguide.config

import android.content.Context
import timber.log.Timber

object ConfigManager {
    /**
     * Loads the flavour's Config from the base package, the way DevPrefs finds BuildConfig:
     * "com.app.debug" gives "com.app.Config". Without one, the defaults apply.
     */
    fun getConfigClass(context: Context): Config {
        return try {
            // Any failure, including a found class of another type, falls back to the defaults.
            Class.forName(context.packageName.replace(".debug", "") + ".Config").getConstructor().newInstance() as Config
        } catch (e: Exception) {
            Timber.e(e, "Flavour config not found")
            Config()
        }
    }
}
