/*
 * Opens the defect passed to handleClickedDefect, which may differ from the one given at
 * construction, by reaching the fragment through the observer's handler.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.preparator.Entities
import cz.jalmevel.et_kutils.defects.Defect
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/** Click on a defect in the list: opens it in the form (a draft editable, a sent one read-only). */
class DefectListClickHandler(
    private val defect: Defect,
    private val list: MyDynamicWidgetListModel,
    private val observer: DefectsResponseObserver,
    private val entities: Entities
) {
    fun handleClickedDefect(d: Defect) {
        // If there is no navigator, nothing opens.
        observer.handler.fragment.navigator?.navigateToDefect(d)
    }
}
