/*
 * Holds the container id and fragment manager that subclasses navigate with. clearStack acts on
 * whatever manager it is given, which need not be fragmentManager.
 */
package cz.jalmevel.cityguide

import androidx.fragment.app.FragmentManager

/**
 * Base of the app's navigators: the fragment container and its manager.
 */
abstract class FragmentNavigator(val containerId: Int, val fragmentManager: FragmentManager) {

    /**
     * Pops the whole back stack and returns the manager; a transaction committed next runs after
     * the pop.
     */
    fun clearStack(fm: FragmentManager): FragmentManager? {
        // A null name together with the inclusive flag pops every entry.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        return fm
    }
}
