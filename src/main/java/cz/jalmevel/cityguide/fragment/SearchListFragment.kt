/*
 * Builds a search list: a search widget at position zero writes typed text into the view model's
 * searchText, and each emission of the view model's mediatorLiveData is resolved into widgets that
 * replace the previous results in the adapter via a diff.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Handler
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.ListItemResolver
import cz.jalmevel.cityguide.widget.SearchWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class SearchListFragment : ListFragmentSimple() {

    private var searchWidget: SearchWidget? = null

    override var sectionTitle = "Vyhledávání"

    private val model = MyDynamicWidgetListModel()

    companion object {

        fun newInstance() = SearchListFragment()
    }

    override fun showData() {

        run {
            // The null check keeps a repeated showData call from inserting a second search widget.
            if (searchWidget == null) {

                searchWidget = W.searchWidget(onTextChanged = {
                    viewModel.searchText.value = it
                }, cursorColor = sectionColor)
                model.add(0, searchWidget!!)
                w.adapter?.updateDataUsingDiff(model)

                // The click on the new widget is simulated 200 ms after it was handed to the
                // adapter, not immediately.
                Handler().postDelayed(
                        {
                            searchWidget?.simulateClick()
                        }, 200
                )
            }
        }

        viewModel.mediatorLiveData.observe(
                this,
                Observer {
                    // Entries matched by ShowDataFilter are removed first, so each emission
                    // replaces the earlier results instead of adding to them.
                    model.removeAll(ShowDataFilter)
                    model.addAll(
                            ListItemResolver.resolve(
                                    listItems = it,
                                    nc = navigator,
                                    a = activity))
                    w.adapter?.updateDataUsingDiff(model)
                })
    }
}
