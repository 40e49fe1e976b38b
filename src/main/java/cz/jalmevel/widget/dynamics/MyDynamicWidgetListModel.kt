/*
 * An ArrayList of widgets whose items property returns the list itself, not a copy, so changes
 * made through either are seen by both.
 */
package cz.jalmevel.widget.dynamics

import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/**
 * The widgets of one list, in display order.
 */
class MyDynamicWidgetListModel : ArrayList<MyDynamicWidget<*>>() {
    val items: List<MyDynamicWidget<*>>
        get() = this
}
