/*
 * Turns each new list of Option values into the widget rows of the filter dialog. The options are
 * sorted and grouped into second-level headers, each holding the third-level options that follow
 * it. When filterFromTo is true, from/to date widgets and their pickers are placed first; their
 * LiveData observers keep the button text and the pickers' bounds in step. Next come either flat
 * checkable rows, when no header has children, or header groups with child rows. Each checkbox
 * change posts a new filterPrefs value. The finished list replaces the adapter's data.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.viewModel.SectionViewModel
import cz.jalmevel.cityguide.widget.DateFilterWidget
import cz.jalmevel.cityguide.widget.FilterRowWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Registered in FilterDialogFragmentFinal.showData with the dialog as lifecycle owner, so it runs
 * again on every filterOptions change.
 */
class ShowDataObserver(private val fragment: FilterDialogFragmentFinal, private val viewModel: SectionViewModel) : Observer<List<Option>> {

    override fun onChanged(options: List<Option>?) {
        val filterMap= mutableMapOf<Option,MutableList<Option>>()

        var sectionOption: Option? = null

        // Sorting by sortIndex places each third-level option after its header. For example, [S1,
        // T1, T2, S2, T3] gives {S1:[T1,T2], S2:[T3]}. A third-level option sorted before any
        // header looks up the null key, finds no list, and is dropped.
        options?.sortedBy { it.sortIndex }?.forEach {

            if (it.type == OptionType.SECOND_LEVEL_FILTER.value) {
                // Because a header equal to the previous one does not reset the list, children
                // keep adding to the same entry.
                if (sectionOption != it) {
                    sectionOption = it
                    filterMap[sectionOption!!] = mutableListOf()
                }
            } else if(it.type == OptionType.THIRD_LEVEL_FILTER.value){
                filterMap[sectionOption]?.add(it)
            }
        }

        val modelList = MyDynamicWidgetListModel()

        if (viewModel.filterFromTo.value == true) {

            val now = Calendar.getInstance()
            // This is the upper bound for the "from" picker while no "to" date is chosen.
            val twoYearsLater = Calendar.getInstance().apply { add(Calendar.YEAR, 2) }

            // Adding two Date Pickers
            val dpdFrom = DatePickerDialog.newInstance({ _, year, monthOfYear, dayOfMonth ->
                val calendar = Calendar.getInstance().apply { set(year, monthOfYear, dayOfMonth, 0, 0) }
                // postValue delivers the value later on the main thread, through the filterFrom
                // observer registered below.
                viewModel.filterFrom.postValue(calendar)
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).apply {
                // The "from" date can range from today up to the chosen "to" date, or two years
                // ahead.
                maxDate = viewModel.filterTo.value ?: twoYearsLater
                minDate = Calendar.getInstance()
                accentColor = getETColor(appContext, R.color.primaryEtColor)
            }

            val dpdTo = DatePickerDialog.newInstance({ _, year, monthOfYear, dayOfMonth ->
                val calendar = Calendar.getInstance().apply { set(year, monthOfYear, dayOfMonth, 0, 0) }
                viewModel.filterTo.postValue(calendar)
            }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).apply {
                // The "to" date cannot fall before the chosen "from" date, or before today.
                minDate = viewModel.filterFrom.value ?: Calendar.getInstance()
                accentColor = getETColor(appContext, R.color.primaryEtColor)
            }

            val btnFrom = DateFilterWidget().apply {
                from = "od:"
                onClick = View.OnClickListener {
                    val fragmentManager = fragment.fragmentManager!!
                    dpdFrom.show(fragmentManager, "DatepickerdialogTo")
                }
                onCancelClick = View.OnClickListener {
                    viewModel.filterFrom.postValue(null)
                }
            }
            modelList.add(btnFrom)
            modelList.add(W.fiterDividerWidget())

            // Keeps the button text and the other picker's lower bound in step with the chosen
            // date; null resets both. The observers of an earlier rebuild are removed first.
            viewModel.filterFrom.removeObservers(fragment)
            viewModel.filterFrom.observe(fragment, object : Observer<Calendar> {
                override fun onChanged(calendar: Calendar?) {
                    calendar?.let {
                        val format = SimpleDateFormat("d. MMMM. yyyy", Locale("cs", "CZ"))
                        val calendarTime = Date()
                        calendarTime.time = it.timeInMillis
                        btnFrom.text = format.format(calendarTime)
                        btnFrom.selected = true

                        // Choosing a "from" date raises the "to" picker's lower bound; clearing
                        // the date restores today as that bound.
                        dpdTo.minDate = calendar
                    } ?: apply {
                        btnFrom.text = "Zvolte datum"
                        btnFrom.selected = false

                        dpdTo.minDate = Calendar.getInstance()
                    }
                    btnFrom.update()
                }
            })

            val btnTo = DateFilterWidget().apply {
                from = "do:"
                onClick = View.OnClickListener {
                    val fragmentManager = fragment.fragmentManager!!
                    dpdTo.show(fragmentManager, "DatepickerdialogTo")
                }
                onCancelClick = View.OnClickListener {
                    viewModel.filterTo.postValue(null)
                }
            }
            modelList.add(btnTo)
            modelList.add(W.fiterDividerWidget())

            viewModel.filterTo.removeObservers(fragment)
            viewModel.filterTo.observe(fragment, object : Observer<Calendar> {
                override fun onChanged(calendar: Calendar?) {
                    calendar?.let {
                        val format = SimpleDateFormat("d. MMMM. yyyy", Locale("cs", "CZ"))
                        val calendarTime = Date()
                        calendarTime.time = it.timeInMillis
                        btnTo.text = format.format(calendarTime)
                        btnTo.selected = true

                        // Choosing a "to" date caps the "from" picker; clearing it restores the
                        // two-year limit.
                        dpdFrom.maxDate = calendar
                    } ?: apply {
                        btnTo.text = "Zvolte datum"
                        btnTo.selected = false

                        dpdFrom.maxDate = twoYearsLater
                    }

                    btnTo.update()
                }
            })
        }

        // Read once per rebuild. Every listener below derives its posted value from this snapshot.
        val filterPrefs = viewModel.filterPrefs.value

        // The test also holds for an empty map. In flat mode, the headers themselves become the
        // rows.
        if (filterMap.values.all { it.isEmpty() }) {

            val widgetList = filterMap.keys.toList().map {

                val checked = filterPrefs?.isChecked(it) ?: false
                // An option counts as new when its value is among newOptionsPredicates; an option
                // without a value never counts as new.
                val isNew = it.value?.let{filterPrefs?.newOptionsPredicates?.contains(it)} ?: false
                // Toggles on options with a null value are ignored; otherwise the value is added
                // to or removed from a clone of the prefs.
                W.fiterRowWidget(fragment.sectionGuid!!, it,it.name?:"?",isNew,fragment.sectionColor, checked, CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                    it.value?.let {
                        if (isChecked) {
                            viewModel.filterPrefs.postValue(filterPrefs?.addAndClone(it))
                        } else {
                            viewModel.filterPrefs.postValue(filterPrefs?.removeAndCLone(it))
                        }
                    }
                })
            }

            widgetList.forEach {
                modelList.add(it)
                // Dividers go only between rows, never after the last one.
                if (widgetList.last() != it) {
                    modelList.add(W.fiterDividerWidget())
                }
            }
        } else {
            // Grouped mode: each header comes first, followed by its children separated by
            // dividers; a header with no children still appears.
            filterMap.entries.forEach {

                // Filled in below before any click can happen, so the header listener sees every
                // child row.
                val widgetList= ArrayList<FilterRowWidget>()

                val headerChecked = filterPrefs?.isChecked(it.key) ?: false
                val filterHeaderWidget = W.fiterHeaderWidget(it.key.name?:"?", fragment.sectionColor,headerChecked, CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                    it.key.value?.let { headerPredicate ->
                        widgetList.forEach {
                            // Toggling the header sets every child row to the same state.
                            it.switchFromParent(isChecked)
                        }

                        if (isChecked) {
                            // Sends the header predicate along with its children's values;
                            // children without a value are skipped.
                            viewModel.filterPrefs.postValue(filterPrefs?.addRemoveAndClone(headerPredicate, it.value.mapNotNull { it.value }))
                        } else {
                            viewModel.filterPrefs.postValue(filterPrefs?.removeAndCLone(headerPredicate))
                        }
                    }
                })

                val newList = it.value.map { option ->

                    val checked = headerChecked || (filterPrefs?.isChecked(option) ?: false)
                    // A checked header marks all its children as checked, whatever their own
                    // entries say.
                    val isNew = option.value?.let{filterPrefs?.newOptionsPredicates?.contains(it)} ?: false
                    W.fiterRowWidget(fragment.sectionGuid!!, option,option.name?:"?",isNew,fragment.sectionColor, checked, CompoundButton.OnCheckedChangeListener { _, isChecked ->
                        option.value?.let { optionPredicate ->
                            if (isChecked) {
                                viewModel.filterPrefs.postValue(filterPrefs?.addAndClone(optionPredicate))
                            } else {
                                // When a child is unchecked under a checked header, the header's
                                // check is changed by chengeCheckWithoutChange, and the new set is
                                // built from the child's predicate, the header value and the
                                // values of its remaining siblings.
                                if (filterHeaderWidget.checked) {
                                    filterHeaderWidget.chengeCheckWithoutChange()

                                    val set = filterPrefs?.removeAddAndClone(optionPredicate, it.key.value ?: "", it.value.filter { row -> row != option }.mapNotNull { it.value })
                                    viewModel.filterPrefs.postValue(set)
                                } else {
                                    viewModel.filterPrefs.postValue(filterPrefs?.removeAndCLone(optionPredicate))
                                }
                            }
                        }
                    })
                }
                widgetList.addAll(newList)

                modelList.add(filterHeaderWidget)
                widgetList.forEach {
                    modelList.add(it)
                    if (widgetList.last() != it) {
                        modelList.add(W.fiterDividerWidget())
                    }
                }
            }
        }

        // The whole list is replaced at once; if the adapter is null, the rebuilt rows are
        // discarded.
        fragment.adapter?.updateData(modelList)
    }
}
