/*
 * Turns a pair of item lists into the dashboard list and hands it to the fragment's adapter. The
 * first list holds news messages and the second holds events. onChanged waits until both halves of
 * the pair are non-null. It then builds the model in order: a spacer, a news header, every
 * message, an events header, and at most three upcoming events. Each header's action looks up a
 * section by its internal URL one time and navigates to it.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.ListItem
import cz.jalmevel.cityguide.ListItemResolver
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import de.komoot.rother_touren.utils.Tupple2
import java.util.Date
import kotlin.math.min

/** Event listener for new data */
@Suppress("RedundantLambdaArrow")
internal class PinpointFragmentShowDataObserver(private val fragment: PinpointFragment) : Observer<Tupple2<List<ItemFull>?, List<ItemFull>?>> {
    override fun onChanged(pair: Tupple2<List<ItemFull>?, List<ItemFull>?>) {
        // If either list is still null, the update is skipped and the screen keeps its previous
        // content.
        if (pair.first != null && pair.second != null) {
            val msgs = pair.first!!
            val events = pair.second!!

            val m = MyDynamicWidgetListModel()
            m.add(SpaceWidget().apply { heightPx = getDp(8) })
            m.add(W.listHeaderWidget("Poslední aktuality", true, "Zobrazit vše") {
                // The header action loads the section stored for the news URL. If the fragment's
                // navigator is null, nothing is navigated.
                fragment.observeOnce(App.database.sectionDao()
                    .loadBriefByUrl("cityguide://news"), Observer { s -> fragment.navigator?.navigate(s) })
            })
            m.addAll(ListItemResolver.resolve(msgs.map { ListItem(it, null) }, fragment.navigator))
            m.add(W.listHeaderWidget("Blížící se akce", false, "Zobrazit vše") {
                fragment.observeOnce(App.database.sectionDao()
                    .loadBriefByUrl("cityguide://events"), Observer { s -> fragment.navigator?.navigate(s) })
            })

            // only upcoming events, soonest first, at most three
            val filtered = events
                .filter { it.dates.isNotEmpty() && (it.dates[0].startDate?.time ?: 0L) > Date().time }
                .sortedBy { it.dates[0].startDate }
            // The filter drops events with no dates and events whose first start date is null
            // (treated as time 0) or not in the future. The cap then takes min(size, 3): with 5
            // upcoming events subList(0, 3) keeps the three soonest, with 2 it keeps both, and an
            // empty list stays empty.
            val eventsTmp = filtered.subList(0, min(filtered.size, 3))
            m.addAll(ListItemResolver.resolve(eventsTmp.map { ListItem(it, null) }, fragment.navigator))
            // If the adapter is null, the built model is discarded.
            fragment.w.adapter?.updateData(m)
        }
    }
}
