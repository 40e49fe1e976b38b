/*
 * Action run from a section's toolbar icon: it passes the control's URL to the section fragment's
 * navigator.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.model.ControlFull

/** Toolbar icon of an ACTION_BAR_ICON control: opens the control's URL; without one it does nothing. */
class ToolbarControlAction(private val control: ControlFull, private val fragment: SectionWidgetFragment) : () -> Unit {
    override fun invoke() {
        // Nothing happens when the fragment has no navigator.
        control.url?.let { fragment.navigator?.navigate(it) }
    }
}
