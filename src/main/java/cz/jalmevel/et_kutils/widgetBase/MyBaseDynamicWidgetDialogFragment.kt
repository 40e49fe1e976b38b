/*
 * Builds a dialog around a RecyclerView of widgets. Every hook runs inside onCreateDialog, so
 * subclasses fill in createAdapter, initAdditional, loadData or initDialog rather than building
 * views themselves. Unlike BaseWidgetProvider2, the adapter is created again each time the dialog
 * is.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.jalmevel.et_kutils.R

/**
 * A dialog whose content is a widget list. onCreateDialog builds the list (initAdditional,
 * layout manager, createAdapter, loadData) and wraps its layout with initDialog.
 */
abstract class MyBaseDynamicWidgetDialogFragment : DialogFragment() {
    var recyclerView: RecyclerView? = null
    var layoutManager: RecyclerView.LayoutManager? = null
    var adapter: MyDynamicWidgetRecyclerAdapter? = null

    open var title: String = ""

    /**
     * The default adapter has an empty model. Returning null leaves the list without an adapter.
     */
    open fun createAdapter(): MyDynamicWidgetRecyclerAdapter? =
        MyDynamicWidgetRecyclerAdapter(requireContext(), MyMapperContext())

    open fun initAdditional() {
    }

    open fun loadData() {
    }

    /**
     * title is read when the dialog is built, so it must be set before then.
     */
    open fun initDialog(layout: View): Dialog =
        AlertDialog.Builder(requireActivity()).setTitle(title).setView(layout).create()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val layout = requireActivity().layoutInflater.inflate(R.layout.kutils_dialog_fragment, null)
        recyclerView = layout.findViewById(R.id.recyclerView)
        layoutManager = LinearLayoutManager(activity)
        // Runs before the layout manager is attached, so it may replace layoutManager. The adapter
        // does not exist yet at this point.
        initAdditional()
        adapter = createAdapter()
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        loadData()
        return initDialog(layout)
    }
}
