/*
 * Sends a link click to ChromeTabUtils.launch. The widget's toolbarColor is read at each click, so
 * a colour set after construction is still used.
 */
package cz.jalmevel.et_kutils.html.utils

import cz.jalmevel.et_kutils.ChromeTabUtils
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidgetWithChromeTab

/**
 * Opens the links of the widget in a Custom Tab coloured with the widget's toolbarColor.
 */
class TextLinkListener(private val widget: TextWidgetWithChromeTab) {
    fun onLinkClick(url: String) = ChromeTabUtils.launch(url, widget.toolbarColor)
}
