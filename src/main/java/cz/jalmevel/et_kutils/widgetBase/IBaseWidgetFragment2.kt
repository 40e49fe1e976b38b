/*
 * Default fragment behaviour over w: loading calls are forwarded, and view references are released
 * when the view is destroyed.
 */
package cz.jalmevel.et_kutils.widgetBase

/**
 * A fragment whose content is the widget list of w.
 */
interface IBaseWidgetFragment2 {
    val w: BaseWidgetProvider2

    /**
     * Drops the views, so the destroyed view hierarchy is not kept; the adapter and its data stay.
     */
    fun onDestroyView() {
        // Detaching here also unhooks the kept adapter from the old list.
        w.recyclerView?.adapter = null
        w.recyclerView = null
        w.rootView = null
    }

    fun showLoading() = w.showLoading()

    fun hideLoading() = w.hideLoading()
}
