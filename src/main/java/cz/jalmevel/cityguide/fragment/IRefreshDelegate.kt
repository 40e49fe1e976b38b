/*
 * Callback contract. RatingClickListener implements it to reload its rating widgets.
 */
package cz.jalmevel.cityguide.fragment

/** Called when the data behind a screen part changed and it should load again. */
interface IRefreshDelegate {
    fun refresh()
}
