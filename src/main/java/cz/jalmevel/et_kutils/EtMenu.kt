package cz.jalmevel.et_kutils

import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.annotation.DrawableRes

/**
 * Adds toolbar items and keeps their click callbacks by item id; the host forwards clicks to
 * onItemClicked.
 */
class EtMenu {
    private val callbacks = HashMap<Int, () -> Unit>()
    private var lastId = Menu.FIRST

    fun createMenuItem(menu: Menu, title: String, drawable: Drawable, onClick: () -> Unit, customActionView: View? = null): MenuItem? =
        add(menu, title, onClick, customActionView).setIcon(drawable)

    fun createMenuItem(menu: Menu, title: String, @DrawableRes drawable: Int, onClick: () -> Unit, customActionView: View? = null): MenuItem? =
        add(menu, title, onClick, customActionView).setIcon(drawable)

    fun onItemClicked(itemId: Int) {
        callbacks[itemId]?.invoke()
    }

    private fun add(menu: Menu, title: String, onClick: () -> Unit, customActionView: View?): MenuItem {
        val id = ++lastId
        callbacks[id] = onClick
        return menu.add(Menu.NONE, id, Menu.NONE, title).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            customActionView?.let { actionView = it }
        }
    }
}
