/*
 * Shows one section's content as a single list of widgets, and turns the section's controls into
 * filter, search, sort, swipe-to-delete and toolbar behaviour. On the first showData call,
 * handleControls sets up the controls, and the chips and search widgets are pinned to the top of
 * the shared model. Each emission of the view model's filtered sections then rebuilds the rows
 * below them. Filter state moves through sectionViewModel.filterPrefs: prepareFilter loads it,
 * handleChips displays it, and closing a chip posts a reduced copy. Swiped rows are hidden in the
 * database at once and can be restored from a snackbar.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.Color
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.ListItem
import cz.jalmevel.cityguide.ListItemResolver
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.cityguide.constant.SectionType
import cz.jalmevel.cityguide.model.ControlFull
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.utils.CityguidePrefsCache
import cz.jalmevel.cityguide.viewModel.SectionViewModel
import cz.jalmevel.cityguide.widget.BusinessCardWidget
import cz.jalmevel.cityguide.widget.ChipsWidget
import cz.jalmevel.cityguide.widget.IChipsDelegate
import cz.jalmevel.cityguide.widget.ListItemWidgetHeader
import cz.jalmevel.cityguide.widget.ListItemWidgetV2
import cz.jalmevel.cityguide.widget.SearchWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Receives chip-close callbacks through IChipsDelegate and adds toolbar items when
 * SectionWidgetFragment calls handleControlsToolbar.
 */
class ListFragmentFinal : SectionWidgetFragment(), IChipsDelegate {

    /**
     * Created lazily in handleChips on the first non-empty selection. Keeping the reference lets
     * each rebuild keep this exact instance at the top of the model.
     */
    private var chipsWidget: ChipsWidget? = null
    /**
     * The one list handed to the adapter through updateDataUsingDiff. showData treats a non-empty
     * model as already loaded.
     */
    private val model = MyDynamicWidgetListModel()
    private var searchWidget: SearchWidget? = null
    private val sectionViewModel: SectionViewModel by lazy {
        ViewModelProviders.of(this).get(SectionViewModel::class.java)
    }

    /**
     * handleChips writes the count of new filter options into this item's badgeTextView.
     */
    private var badgeMenuItem: MenuItem? = null

    /**
     * Removes the whole chips widget when its list is null or empty, otherwise drops just this
     * chip's text. It then posts a filterPrefs copy without the lowercased chip, which the
     * observer in handleChips reacts to.
     */
    override fun beforeChipsClosed(text: String, widg: ChipsWidget) {
        val isEmpty = widg.list?.isEmpty() ?: true
        if (isEmpty) {
            chipsWidget?.let { model.remove(it) }
        } else {
            widg.list?.remove(text)
        }

        sectionViewModel.filterPrefs.postValue(
            sectionViewModel.filterPrefs.value?.removeAndCloneFromChip(
                text.toLowerCase()
            )
        )

    }

    /**
     * Guard so that re-showing the fragment does not register observers or add the top widgets a
     * second time.
     */
    override fun showData() {
        if (model.size > 0) {
            return
        }
        // Stays visible until the sections observer calls hideLoading.
        w.showLoading()

        sectionViewModel.sectionGuid.postValue(section.guid)

        // Must run before the model is filled, because showSearch creates searchWidget, which is
        // checked just below.
        handleControls(section.controls)

        model.clear()

        // Added only if an earlier filterPrefs emission has already created it; otherwise
        // handleChips inserts it at index 0 later.
        chipsWidget?.let {
            model.add(it)
        }

        searchWidget?.let {
            model.add(it)

            model.add(W.separatorWidget().apply {
                marginLeftPx = 0
                marginRightPx = 0
            })
        }

        // Control types that ControlType.fromInt cannot map are dropped. If filteredSecEag returns
        // null, no observer is attached and no rows are built.
        val sectionsLiveData = sectionViewModel.filteredSecEag(section.controls.mapNotNull {
            ControlType.fromInt(it.type)
        }.toSet())
        sectionsLiveData?.observe(this, Observer { secs ->
            if (secs == null) return@Observer

            w.showLoading()

            val listItems = ArrayList<ListItem>()

            //handle the root section itself
            val main = secs.find { it.guid == section.guid }
            // The root section's own items come first, each paired with the root section.
            main?.let { sec ->
                sec.items?.forEach {
                    listItems.add(ListItem(it, sec))
                }
            }

            //handle ordinary sections with sectionSection == section.guid (its children)
            secs.filter { it.sectionSection == section.guid }.forEach { sec ->
                val headerLiItems = if (sec.type == SectionType.HEADER.value) {
                    // A header row carries its non-header child sections followed by its own
                    // items. For example, header H with children A and B and items x and y gets
                    // [A, B, x, y]. Non-header children get null.
                    ArrayList<ListItem>().apply {
                        secs.toList().filter { it.sectionSection == sec.guid }.forEach {
                            // A header inside a header throws in dev or debug builds and is skipped
                            // in release builds.
                            if (it.type == SectionType.HEADER.value) {
                                if(DevPrefs.isDevOrDebug()) throw IllegalStateException(
                                        "SectionType.HEADER cannot nest another SectionType.HEADER"
                                )
                            } else {
                                add(ListItem(it, sec))
                            }
                        }
                        addAll(sec.items.map { ListItem(it, sec) })
                    }
                } else null

                // One row per child section; main may be null if the root section is missing from
                // secs.
                listItems.add(ListItem(sec, headerLiItems, main))
            }

            // Each emission drops all rows and spacers (the separator too). Chips and search stay
            // at the top, and the single spacer is added again just below.
            model.removeAll {
                // Identity comparison keeps only the pinned instances, so the old spacer,
                // separator and rows are all removed.
                it !== chipsWidget && it !== searchWidget
            }

            SpaceWidget().apply {
                heightPx = getDp(8)
                model.add(this)
            }

            // The resolver turns the ListItems into row widgets and receives navigator and
            // activity for their actions.
            model.addAll(ListItemResolver.resolve(listItems, navigator, activity))

            // No row of the three resolved types means nothing matched, so a single text widget is
            // added instead.
            if (model.count { it is ListItemWidgetHeader || it is ListItemWidgetV2 || it is BusinessCardWidget } < 1) {
                model.add(W.baseTextWidget("Nenalezeny žádné položky."))
            }

            // Scrolling to 0 after the diff makes each new search or filter result start from the
            // top.
            w.adapter?.updateDataUsingDiff(model)
            w.recyclerView?.scrollToPosition(0)

            w.hideLoading()
        })

    }

    override fun handleControlsToolbar(controls: List<ControlFull>) {
        super.handleControlsToolbar(controls)

        // Only the first control of each type is used. Each adds a menu item whose lambda runs on
        // tap.
        controls.firstOrNull {
            it.type == ControlType.MAP_SWITCH.value
        }?.let {
            createMenuItem(
                "Mapa",
                Icon(
                    "assets://mapa",
                    getETColor(getAppContext(), R.color.toolbarMenuItemTint)
                ).drawable
            ) {
                switchToMap()
            }
        }

        controls.firstOrNull {
            it.type == ControlType.FILTER.value
        }?.let {
            badgeMenuItem = createBadgedMenuItem(
                "Filtr",
                Icon(
                    "assets://filter",
                    getETColor(getAppContext(), R.color.toolbarMenuItemTint)
                ).drawable
            ) {
                showFilterDialog()
            }
        }

        controls.firstOrNull {
            it.type == ControlType.SORT.value
        }?.let {
            // The sort menu appears only with at least two options. A single option is still
            // applied by handleSort.
            if (it.options.size > 1) {
                badgeMenuItem = createBadgedMenuItem(
                    "Řazení",
                    Icon(
                        "assets://hodiny",
                        getETColor(getAppContext(), R.color.toolbarMenuItemTint)
                    ).drawable,
                    { showSortDialog(it.options) }
                )
            }
        }
    }

    private fun handleControls(controls: List<ControlFull>) {
        // Each block acts on the first control of its type only. The filter comes first, so the
        // chips observer is registered before any later code touches filterPrefs.
        controls.firstOrNull { it.type == ControlType.FILTER.value }?.let { control ->
            prepareFilter(control)
        }

        controls.firstOrNull { it.type == ControlType.BUBBLE_COUNT.value }?.let {
            handleUnreadBubble()
        }

        controls.firstOrNull { it.type == ControlType.SEARCH.value }?.let {
            showSearch()
        }

        controls.firstOrNull { it.type == ControlType.SWIPE_TO_DELETE.value }?.let {
            setupSwipeToDelete()
        }

        controls.firstOrNull { it.type == ControlType.FROM_TO_FILTER.value }?.let {
            showFilterFromTo()
        }

        controls.firstOrNull { it.type == ControlType.SORT.value }?.let { control ->
            handleSort(control)
        }
    }

    private fun handleUnreadBubble() {
        // Stores the current time as this section's read time whenever the list is first shown.
        CityguidePrefsCache.setSectionReadNow(section.guid)
    }

    private fun showSearch() {
        // Created once. Typing sets searchText directly, while the initial empty text is posted.
        if (searchWidget == null) {
            searchWidget = W.searchWidget({ searchName ->
                sectionViewModel.searchText.value = searchName
            }, sectionColor)
            sectionViewModel.searchText.postValue("")
        }
    }

    private fun showFilterFromTo() {
        sectionViewModel.filterFromTo.postValue(true)
    }

    private fun handleSort(sortControl: ControlFull) {
        // The first option's type becomes the initial sort. An option without a type leaves
        // sortType unchanged.
        sortControl.options.firstOrNull()?.let { o ->
            o.type?.let { t ->
                sectionViewModel.sortType.postValue(t)
            }
        }
    }

    private fun handleChips() {
        // Runs on every filterPrefs emission and keeps the chips widget in step with the
        // selection, removing it when nothing is selected.
        sectionViewModel.filterPrefs.observe(this, Observer { prefs ->
            if (prefs.selected.isNullOrEmpty()) {
                chipsWidget?.let { model.remove(it) }
            } else {
                if (chipsWidget == null) {
                    chipsWidget = W.chipsWidget(ArrayList()).apply {
                        delegate = this@ListFragmentFinal
                        onClick = View.OnClickListener {
                            showFilterDialog()
                        }
                    }
                }
                if (prefs.selected.isNotEmpty()) chipsWidget?.replaceChips(prefs.getStringsForChips())
                // Inserted only when absent, so repeated emissions just replace the chips in place
                // without adding a duplicate row.
                if (!model.contains(chipsWidget!!)) {
                    model.add(0, chipsWidget!!)
                    w.adapter?.updateDataUsingDiff(model)
                    w.recyclerView?.scrollToPosition(0)
                }
            }

            // The badge shows the number of new filter options and is hidden when that number is
            // 0.
            val alertOptionsCount = prefs.newOptionsPredicates.size
            badgeMenuItem?.let {
                it.actionView?.findViewById<TextView>(R.id.badgeTextView)?.let { txtBadge ->
                    txtBadge.text = alertOptionsCount.toString()
                    txtBadge.visible(alertOptionsCount > 0)
                }
            }
        })
    }

    private fun prepareFilter(filterControl: ControlFull) {
        handleChips()

        // Each sections emission recomputes the set of filter values and posts the options and
        // prefs again.
        sectionViewModel.sections.observe(this, Observer { secs ->
            val allSections = secs.firstOrNull()
            // This collects the filter values (FILTER attributes) of the first section's items.
            // Values from header-section items are added below.
            val availableOptions = allSections
                ?.items
                ?.asSequence()
                ?.filter { !it.attributes.isNullOrEmpty() }
                ?.map { availItem -> availItem.attributes }
                ?.flatten()
                ?.filter { it.type == AttributeType.FILTER.value }
                ?.mapNotNull { it.value }
                ?.toMutableSet() ?: mutableSetOf()
            // Adds the FILTER values found on the items of every HEADER section in the emission.
            val usedHeaderOptions =
                secs.filter { sec -> sec.type == SectionType.HEADER.value }.map { it.items }
                    .flatten().asSequence()
                    .filter { !it.attributes.isNullOrEmpty() }
                    .map { it.attributes }
                    .flatten()
                    .filter { it.type == AttributeType.FILTER.value }
                    .mapNotNull { it.value }
                    .toSet()
            availableOptions.addAll(usedHeaderOptions)

            // Waits for one emission of used option values before posting, then stops observing.
            App.database.attributeDao().getUsedOptionsValues().observeOnce(Observer {
                val showOnlyUsed = c.showOnlyUsedFilterOptions
                // When showOnlyUsed is set, options whose value no item carries are hidden. For
                // example, options a, b and c with available values {a, c} give a and c, ordered
                // by sortIndex.
                fun showOption(opt: Option): Boolean =
                    if (showOnlyUsed) availableOptions.contains(opt.value) else true
                val sortedOptions = filterControl.options.filter(::showOption).sortedBy { it.sortIndex }
                sectionViewModel.filterOptions.postValue(sortedOptions)
                // Prefs are loaded for this section's guid from the options being displayed.
                sectionViewModel.filterPrefs.postValue(
                    FilterPrefs.loadFromSharedPrefs(
                        section.guid,
                        sortedOptions
                    )
                )
            })

        })
    }

    internal fun showFilterDialog() {
        val ft = childFragmentManager.beginTransaction()
        val prev =
            childFragmentManager.findFragmentByTag("dialog_registration_or_generator_chooser")
        // An existing dialog with this tag means one is already open, so a second is not stacked.
        if (prev != null) {
            return
        }
        // Create and show the dialog.
        val newFragment = FilterDialogFragmentFinal.newInstance(sectionColor, section.guid)
        val layoutParams = WindowManager.LayoutParams()
        newFragment.dialog?.let { dialog ->
            dialog.window?.let {
                layoutParams.copyFrom(it.attributes)
                // Width is 60% of the screen width, so a 1080 px wide display gives 648 px.
                layoutParams.width = (resources.displayMetrics.widthPixels * .6).toInt()
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
        newFragment.dialog?.window?.attributes = layoutParams

        // Uses the same tag that the check above looks for.
        newFragment.show(ft, "dialog_registration_or_generator_chooser")
    }

    private fun switchToMap() {
        toast("Zatím není implementováno")
    }

    internal fun showSortDialog(options: List<Option>) {
        // activity!! throws if the fragment is no longer attached.
        val builder = AlertDialog.Builder(activity!!)
        // Option values are the dialog rows, and the tapped index selects which option's type is
        // posted.
        builder.setItems(options.map { it.value }.toTypedArray()) { _, which ->
            sectionViewModel.sortType.postValue(options[which].type)
        }

        builder.show()
    }

    private fun setupSwipeToDelete() {
        // Attaches only if the adapter already exists when showData runs handleControls.
        w.adapter?.let { adapter ->
            val swipeToDeleteCallback = SwipeToDeleteCallback { viewHolder: RecyclerView.ViewHolder, _: Int ->
                val pos = viewHolder.adapterPosition
                (adapter.model.getOrNull(pos) as? ListItemWidgetV2)?.let {
                    // The database write runs on GlobalScope, independent of the fragment's
                    // lifecycle. The row leaves the adapter immediately without waiting for it.
                    GlobalScope.launch {
                        App.database.itemDao().setHidden(it.id)
                    }
                    adapter.model.removeAt(pos)
                    adapter.notifyItemRemoved(pos)
                    // Passing pos lets undo put the row back at the same index.
                    showUndoSnackbar(adapter, it, pos)
                }
            }
            ItemTouchHelper(swipeToDeleteCallback).attachToRecyclerView(w.recyclerView)
        }
    }

    /**
     * separatorWidget is re-added directly below the row on undo; setupSwipeToDelete does not pass
     * one.
     */
    internal fun showUndoSnackbar(
        adapter: MyDynamicWidgetRecyclerAdapter,
        widget: ListItemWidgetV2,
        pos: Int,
        separatorWidget: SpaceWidget? = null
    ) {
        // Needs a CoordinatorLayout with id coordinator in the activity. Without it no snackbar
        // appears and the hidden item cannot be restored here.
        activity?.findViewById<CoordinatorLayout?>(R.id.coordinator)?.let { coordinator ->
            val snackbar =
                Snackbar.make(coordinator, R.string.snack_bar_text, Snackbar.LENGTH_LONG)

            snackbar.setActionTextColor(Color.parseColor("#D0A93A"))
            snackbar.setAction(R.string.snack_bar_undo) {
                // Undo clears the hidden flag in the database and reinserts the widget at its old
                // position, with the separator, if given, at pos + 1.
                GlobalScope.launch {
                    App.database.itemDao().setHidden(widget.id, false)
                }

                adapter.model.add(pos, widget)
                adapter.notifyItemInserted(pos)

                if (separatorWidget != null) {
                    adapter.model.add(pos + 1, separatorWidget)
                    adapter.notifyItemInserted(pos + 1)
                }
            }

            snackbar.show()
        }
    }
}
