package cz.jalmevel.cityguide.config

/**
 * Settings categories in display order. Each category name carries an optional key-to-label map
 * (for "notifikace" the OneSignal segments).
 */
data class SettingsCategories(val map: List<Pair<String, Map<String, String>?>>)
