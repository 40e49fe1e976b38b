package cz.jalmevel.et_kutils.widgetBase.widgets

/**
 * A widget without an id of its own (-1): list updates tell such rows apart by instance.
 */
abstract class MyNoIdDynamicWidget<VH : MyDynamicWidget.DynamicViewHolder> : MyDynamicWidget<VH>(-1, "")
