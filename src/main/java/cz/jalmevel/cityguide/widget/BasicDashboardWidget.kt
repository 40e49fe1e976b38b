/*
 * Base of the dashboard tiles, holding the data every tile binds. icon and section must be set
 * before binding, because reading an unset lateinit throws, while bubbleCount and columns have
 * defaults.
 */
package cz.jalmevel.cityguide.widget

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * A dashboard tile of a section. Each tile type brings its own layout and binding.
 */
abstract class BasicDashboardWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    lateinit var icon: Icon
    lateinit var section: SectionBrief
    /**
     * Unread count shown in the tile's bubble; null hides the bubble.
     */
    var bubbleCount: Int? = null
    /**
     * Number of tile columns on the dashboard.
     */
    var columns: Int = 2
}
