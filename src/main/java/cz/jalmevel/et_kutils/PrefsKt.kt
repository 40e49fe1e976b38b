@file:JvmName("PrefsKt")

package cz.jalmevel.et_kutils

import android.content.Context
import android.content.SharedPreferences

/** Storage of DevPrefs. */
fun prefsInit(): SharedPreferences = appContext.getSharedPreferences("et_kutils_dev_prefs", Context.MODE_PRIVATE)

/** Storage of RatingUtils. */
fun createPrefs(): SharedPreferences = appContext.getSharedPreferences("et_kutils_rating_prefs", Context.MODE_PRIVATE)
