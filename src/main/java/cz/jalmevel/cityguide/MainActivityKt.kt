/*
 * Holds string key constants, each equal to its own name.
 */
package cz.jalmevel.cityguide

val TOOLBAR_DONT_SHOW_BACK = "TOOLBAR_DONT_SHOW_BACK"
val DEEPLINK_ITEM_GUID = "DEEPLINK_ITEM_GUID"
val DEEPLINK_ITEM_URL = "DEEPLINK_ITEM_URL"
val DEEPLINK_ITEM_TITLE = "DEEPLINK_ITEM_TITLE"
val DEEPLINK_ITEM_BODY = "DEEPLINK_ITEM_BODY"
