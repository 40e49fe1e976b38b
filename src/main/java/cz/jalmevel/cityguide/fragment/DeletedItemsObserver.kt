/*
 * Receives lists of items from a LiveData and deletes each non-empty list from the database in a
 * single delete call. The call runs in a GlobalScope coroutine, which without a dispatcher runs on
 * Dispatchers.Default rather than on the main thread.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer

import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.preparator.Item

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** Deletes the items the database marks for deletion; Room forbids the write on the main thread. */
object DeletedItemsObserver : Observer<List<Item>> {
    override fun onChanged(items: List<Item>?) {
        // Null and empty emissions return before any coroutine is started.
        if (items.isNullOrEmpty()) return
        GlobalScope.launch {
            App.database.itemDao().delete(*items.toTypedArray())
        }
    }
}
