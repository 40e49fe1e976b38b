/*
 * Builds a debug screen that lists drawable icons for one chosen icon set. showData finds drawable
 * names by reflection and adds a text picker to a model it creates. Picking a set calls
 * showWidgetsForSet with that same model, which turns the matching names into list rows and
 * refreshes the adapter. Each show method removes only non-picker widgets, so the picker stays
 * while the rows below it are replaced.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import cz.jalmevel.cityguide.ListItem
import cz.jalmevel.cityguide.ListItemResolver
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.ItemType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.widgets.TextPickerWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import java.util.TreeMap

class DebugIconFragment :  BaseDynamicWidgetFragmentV2() {
    var lastSelectedSet: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set after super.onCreate so that prepareNavigation can pass it to the toolbar.
        sectionTitle = "Dostupne ikony"
    }

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)

        (activity as? MainActivity)?.showToolbar(0, sectionTitle, true, 0, false)
        (activity as MainActivity).handleBottomNavigation(false)
    }

    override fun showData() {
        hideLoading()

        val model = MyDynamicWidgetListModel()

        // Reflection over R.drawable gives every drawable field name, and only names with the
        // "icon_" prefix are kept; for example "icon_map_00" stays and "bg_header" is dropped.
        val icons = R.drawable::class.java.fields.map { it.name }.filter { it.startsWith("icon_") }
        // With an empty iconSetList nothing is added and the adapter is not updated. Otherwise the
        // first entry is the initial selection and the fallback for a null pick.
        c.iconSetList.firstOrNull()?.let { setId ->
            TextPickerWidget<String>().apply {
                title = "Icon set"
                paddingTopPx = 16.getDp()
                paddingLeftPx = 16.getDp()
                paddingRightPx = 16.getDp()
                paddingBottomPx = 16.getDp()
                onSelected = { selected ->
                    val id = selected?.toString() ?: setId
                    showWidgetsForSet(icons, id, model)
                }
                selectedItem = setId
                // TreeMap sorts by key string, so the picker lists "00", "1", "2", "mb", "thoseg",
                // "thoseo". Keys are set ids matched against name suffixes, and values are the
                // labels shown.
                texts = TreeMap(
                    mapOf(
                        "mb" to "mb",
                        "thoseg" to "thoseg",
                        "00" to "00 (Strakonice)",
                        "1" to "1 (Pisek)",
                        "2" to "2 (Pribram)",
                        "thoseo" to "thoseo (Outline - Uvaly)"
                    )
                )
            }.run(model::add)
            // At this point the model holds just the picker; icon rows are added by
            // showWidgetsForSet from onSelected.
            w.adapter?.updateData(model)
        }
    }

    fun showWidgetsForErrorProof(model: MyDynamicWidgetListModel) {
        //clear previous widgets
        model.removeAll { it !is TextPickerWidget<*> }

        val itemList = mutableListOf<ListItem>()
        (0..100).forEach {
            // The range 0..100 is inclusive, so 101 rows titled "title 0" to "title 100" are
            // created.
            itemList.add(ListItem(ItemFull().apply {
                title = "title $it"
                type = ItemType.NONE.value
            }, null))
        }

        model.addAll(
            ListItemResolver.resolve(itemList, navigator)
        )

        //update recycler view
        w.adapter?.updateData(model)

    }

    fun showWidgetsDemo(fields: List<String>, setId: String, model: MyDynamicWidgetListModel) {
        //clear previous widgets
        model.removeAll { it !is TextPickerWidget<*> }

        // The two listed asset names are used whatever fields and setId hold, and each name serves
        // as both title and asset path.
        val items = listOf<String>("icon_analyza_thoseg", "icon_analyza_thoseo")
            .map { fieldName ->
            fieldName to fieldName
        }.map { (fieldName, fieldId) ->
            ItemFull().apply {
                title = fieldId
                type = ItemType.NONE.value
                iconUrl = "assets://${fieldName}"
            }
        }.map {
            ListItem(it, null)
        }

        val widgets = ListItemResolver.resolve(items, navigator)

        model.addAll(widgets)

        //update recycler view
        w.adapter?.updateData(model)
    }

    fun showWidgetsForSet(fields: List<String>, setId: String, model: MyDynamicWidgetListModel) {
        //clear previous widgets
        model.removeAll { it !is TextPickerWidget<*> }

        // Keeps names ending in setId, then strips the prefix and the "_setId" suffix. With setId
        // "thoseg", "icon_map_thoseg" becomes "map".
        val items = fields.filter { it.endsWith(setId) }.map {
            it.replace("icon_", "").replace("_$setId", "")
        }.map { icon ->
            ItemFull().apply {
                title = icon
                type = ItemType.NONE.value
                iconUrl = "assets://${icon}?set=${setId}"
            }
        }.map {
            ListItem(it, null)
        }

        model.addAll(
            ListItemResolver.resolve(items, navigator)
        )
        
        //update recycler view
        w.adapter?.updateData(model)
    }

}
