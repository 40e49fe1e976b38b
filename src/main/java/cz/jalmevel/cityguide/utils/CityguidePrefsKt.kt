package cz.jalmevel.cityguide.utils

import android.content.Context
import android.content.SharedPreferences
import cz.jalmevel.et_kutils.appContext

/**
 * Storage of CityguidePrefs.prefs.
 */
val prefsInitializer: () -> SharedPreferences = {
    appContext.getSharedPreferences("prefs", Context.MODE_PRIVATE)
}

/**
 * Storage of CityguidePrefs.prefsSurvey.
 */
val prefsSurveyInitializer: () -> SharedPreferences = {
    appContext.getSharedPreferences("prefs_survey", Context.MODE_PRIVATE)
}
