/*
 * Shows live departures for one bus stop in a dynamic widget list. The stop id comes from the
 * serialized item that newInstance stores in the arguments. showData fetches departures through
 * CityguideClient and turns each semicolon-separated record into a ListItemWidgetMHD via
 * parseAndGetWidget. The toolbar refresh item reruns the same fetch. The loading indicator shown
 * at the start of showData is hidden on every path once the response, or the lack of a stop id,
 * has been handled.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import com.android.example.github.api.ApiErrorResponse
import com.android.example.github.api.ApiResponse
import com.android.example.github.api.ApiSuccessResponse

import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.CityguideClient
import cz.jalmevel.cityguide.preparator.CityguidePreparatorResponse
import cz.jalmevel.cityguide.widget.ListItemWidgetMHD
import cz.jalmevel.cityguide.widget.NoDataWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

import timber.log.Timber

class ListFragmentSimpleMHD : BaseDynamicWidgetFragmentV2() {

    /**
     * Set from the item's attributes in onActivityCreated; showData reads it on every call,
     * including refreshes.
     */
    var busStopId : String? = null

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.showToolbar(sectionColor, sectionTitle, true)
        (activity as MainActivity).handleBottomNavigation(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        try {
            // Reads the item stored under the same key that newInstance writes. Any exception
            // thrown while reading it is swallowed, the fields keep their current values and the
            // code continues to super.onActivityCreated.
            arguments?.getSerializable("BUNDLE_KEY_ITEM")?.let {
                val item = it as? ItemFull ?: return
                // Falls back to the app name when the item has no title.
                sectionTitle = item.title ?: getString(R.string.app_name)
                // Stays null when no attribute has the BUSSTOP_ID type. showData then sends no
                // request and hides the loading indicator.
                busStopId = item.attributes.firstOrNull { attribute -> attribute.type == AttributeType.BUSSTOP_ID.value }?.value
            }
        } catch (e: Exception) {

        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds a refresh action whose click reruns showData, which sends a new request and
        // replaces the list contents.
        createMenuItem(
            "Aktualizovat",
            Icon(
                "assets://refresh",
                appContext.getETColor(R.color.toolbarMenuItemTint)
            ).getDrawable()) {
            showData()
        }
    }

    override fun showData() {
        // The indicator is hidden inside the observer, or at once by the elvis branch below when
        // there is no stop id.
        w.showLoading()

        busStopId?.let {
            CityguideClient.instance.getBusDeparts(
                c.departsUrl,
                it,
                "16"
            ).observeOnce(object : Observer<ApiResponse<CityguidePreparatorResponse>> {
                override fun onChanged(res: ApiResponse<CityguidePreparatorResponse>) {
                    if (res is ApiSuccessResponse) {
                        val listData = MyDynamicWidgetListModel()
                        // Each attribute value is one departure record. Values are split on
                        // semicolons and kept only with at least five fields, so parseAndGetWidget
                        // can index 0 to 4. For example, a value with four semicolons gives five
                        // fields and is accepted, while one with three gives four and is dropped.
                        res.body.entities?.attribute?.forEach { attribute ->
                            val departInfo = attribute.value
                            departInfo?.let { s ->
                                val departInfos = s.split(";")
                                if (departInfos.size >= 5) {
                                    listData.add(parseAndGetWidget(departInfos))
                                }
                            }
                        }

                        // With no valid record the list holds only the no-departures text;
                        // otherwise the footer widget is appended after all departures.
                        if (listData.size < 1) {
                            listData.add(W.baseTextWidget("Žádný odjezd v nejbližších třech hodinách."))
                        } else {
                            listData.add(W.departsFooterRopid())
                        }

                        // Replaces the whole adapter data; if the adapter is still null, nothing
                        // changes.
                        w.adapter?.updateData(listData)
                    } else if (res is ApiErrorResponse) {
                        // Only a network-unavailable error replaces the list with the no-internet
                        // message and calls registerRefreshObserver. Other errors are only logged
                        // and leave the previous list in place.
                        if (res.isNetworkUnavailable) {
                            w.adapter?.let { adapter ->
                                val list = MyDynamicWidgetListModel()
                                list.add(NoDataWidget().apply {
                                    text = getString(R.string.error_no_internet_general)
                                })
                                adapter.updateData(list)
                            }
                            registerRefreshObserver()
                        } else {
                            Timber.i("MHD: not success")
                        }
                    } else {
                        Timber.i("MHD: not success 2")
                    }
                    // Reached for every response type, so the indicator does not stay visible
                    // after a reply.
                    w.hideLoading()
                }
            })
        } ?: w.hideLoading()
    }

    // Fields: bus number, title, subtitle, delay text, delay type, accessibility flag
    fun parseAndGetWidget(depart: List<String>) : ListItemWidgetMHD {
        // Field 4 is the delay code: 0 maps to ONTIME and 1 to NORMAL, and any other value,
        // including unknown ones, is treated as DELAYED.
        val delayType = when (depart[4]) {
            "0" -> DelayType.ONTIME
            "1" -> DelayType.NORMAL
            "2" -> DelayType.DELAYED
            else -> DelayType.DELAYED
        }
        return ListItemWidgetMHD().apply {
            busNumber = depart[0]
            titleText = depart[1]
            subtitleText = depart[2]
            delayText = depart[3]
            // Colour follows the delay type: green for ONTIME, black for NORMAL, red for DELAYED.
            delayColor = appContext.getETColor(when (delayType) {
                DelayType.NORMAL -> R.color.departsBlack
                DelayType.DELAYED -> R.color.departsRed
                DelayType.ONTIME -> R.color.departsGreen
            })
            // The sixth field is optional, so getOrNull keeps five-field records valid and treats
            // a missing field as not accessible.
            accesible = depart.getOrNull(5) == "1"

            paddingBottomPx = getDp(0)
            paddingLeftPx = getDp(0)
            paddingRightPx = getDp(0)
            paddingTopPx = getDp(0)
        }
    }

    enum class DelayType { NORMAL, DELAYED, ONTIME }

    companion object {
        /**
         * Stores the item as a Serializable argument, so the stop id and title can be rebuilt from
         * arguments whenever onActivityCreated runs.
         */
        fun newInstance(item: ItemFull): ListFragmentSimpleMHD {
            return ListFragmentSimpleMHD().apply {
                arguments = Bundle().apply {
                    putSerializable("BUNDLE_KEY_ITEM", item)
                }
            }
        }
    }
}
