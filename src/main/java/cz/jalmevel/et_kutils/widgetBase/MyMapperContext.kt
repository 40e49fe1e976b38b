/*
 * Translates between widgets and view types, so the adapter can inflate a layout from a view type
 * alone; the mapping is the identity on layout ids.
 */
package cz.jalmevel.et_kutils.widgetBase

import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/**
 * Maps widgets to RecyclerView view types: widgets with the same layout share a view type (the
 * layout id), so their holders are recycled among them.
 */
class MyMapperContext {
    fun viewTypeOf(widget: MyDynamicWidget<*>): Int = widget.viewLayoutId

    fun layoutOf(viewType: Int): Int = viewType
}
