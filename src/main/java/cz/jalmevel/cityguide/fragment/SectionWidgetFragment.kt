/*
 * Base for fragments that show one section. Before the parent's onActivityCreated runs, it reads
 * the section from the fragment arguments and takes its title and colours. When the options menu
 * is created, it adds a toolbar item for each of the section's controls whose type is
 * ACTION_BAR_ICON.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.cityguide.model.ControlFull
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.et_kutils.ColorsUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor

abstract class SectionWidgetFragment : BaseDynamicWidgetFragmentV2() {

    var section = SectionBrief()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        try {
            arguments?.let {

                val sectionSerializable = (it.getSerializable("BUNDLE_KEY_SECTION"))

                if (sectionSerializable != null) {

                    // keep the current section when the argument is of another type
                    section = sectionSerializable as? SectionBrief ?: section

                    section.color?.let {
                        // The colour is stored without a hash, so ff0000 becomes #ff0000 before
                        // parsing; a malformed string makes parseColor throw.
                        sectionColor = Color.parseColor("#$it")
                        // The dark colour is always derived from the colour just parsed, so the
                        // two stay paired.
                        sectionColorDark = ColorsUtils.darken(sectionColor, 12)
                    }
                    section.title?.let {
                        sectionTitle = it
                    }
                }
            }
        } catch (e: Exception) {
        }

        // The parent setup runs after the arguments are read, even when reading them failed.
        super.onActivityCreated(savedInstanceState)

    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val controls = section.controls
        handleControlsToolbar(controls)
    }

    /**
     * Open so subclasses can choose which controls reach the toolbar; a control with a null value
     * gets an empty title.
     */
    open fun handleControlsToolbar(controls: List<ControlFull>) {
        var controlActionElements =
                controls.filter { it.type == ControlType.ACTION_BAR_ICON.value }
        controlActionElements.forEach {
            val title = it.value ?: ""
            createMenuItem(title, Icon(it.iconUrl,
                                       getETColor(appContext, R.color.toolbarMenuItemTint)).drawable,
                           ToolbarControlAction(it, this))
        }
    }
}
