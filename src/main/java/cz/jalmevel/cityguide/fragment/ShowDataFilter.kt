/*
 * Widget predicate that is true for every widget that is not a SearchWidget. For example, removing
 * the matches from a list of a search field and two rows leaves only the field.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.widget.SearchWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/** Matches every widget except the search field, so removing the matches keeps only the field. */
object ShowDataFilter : (MyDynamicWidget<*>) -> Boolean {
    override fun invoke(widget: MyDynamicWidget<*>): Boolean {
        return widget !is SearchWidget
    }
}
