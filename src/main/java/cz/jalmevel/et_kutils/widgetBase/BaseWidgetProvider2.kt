/*
 * Holds the views and list state that a widget fragment delegates to it. onCreateView inflates the
 * layout and finds the RecyclerView. onActivityCreated wires the adapter and layout manager and
 * then triggers loadData, and showLoading and hideLoading toggle the progress bar. The fields are
 * public so subclass hooks and IBaseWidgetFragment2 can read them and clear them between view
 * lifecycles.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.visible

/**
 * The widget list of a fragment: the fragment hands its onCreateView and onActivityCreated over.
 * Order in onActivityCreated: createAdapter (once; a view made again keeps the adapter), a vertical LinearLayoutManager, initAdditional (which
 * may replace the layout manager or set scrollBarHeight), attaching both, loadData.
 */
abstract class BaseWidgetProvider2 {
    var adapter: MyDynamicWidgetRecyclerAdapter? = null
    var recyclerView: RecyclerView? = null
    var rootView: View? = null
    var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * Free space kept below the last widget, in px, so it can scroll clear of a bar over the list.
     */
    var scrollBarHeight: Int = 0

    /**
     * Called only when no adapter is held yet.
     */
    abstract fun createAdapter(): MyDynamicWidgetRecyclerAdapter

    open fun initAdditional() {
    }

    open fun loadData() {
    }

    fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.kutils_widget_fragment, container, false)
        recyclerView = rootView?.findViewById(R.id.recyclerView)
        return rootView
    }

    fun onActivityCreated(savedInstanceState: Bundle?) {
        // Without an earlier onCreateView there is no list, and nothing is set up.
        val rv = recyclerView ?: return
        // A view made again (back to a fragment from the back stack) keeps the rows shown before.
        adapter = adapter ?: createAdapter()
        layoutManager = LinearLayoutManager(rv.context)
        initAdditional()
        // The extra space is added to the layout's own bottom padding: 16 px with a
        // scrollBarHeight of 56 gives 72. It is applied after initAdditional, so a height set
        // there counts.
        rv.setPadding(rv.paddingLeft, rv.paddingTop, rv.paddingRight, rv.paddingBottom + scrollBarHeight)
        rv.layoutManager = layoutManager
        rv.adapter = adapter
        loadData()
    }

    fun showLoading() {
        // Without a view, for example after onDestroyView, these do nothing.
        rootView?.findViewById<ProgressBar>(R.id.progressBar)?.visible(true)
    }

    fun hideLoading() {
        rootView?.findViewById<ProgressBar>(R.id.progressBar)?.visible(false)
    }
}
