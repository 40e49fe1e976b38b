/*
 * Provides a search bar widget whose layout holds a clickable container, a text field and a cancel
 * button. Each bind stores the holder and wires the views. A tap on the container focuses the
 * field and opens the keyboard, each text change is passed to onTextChanged and shows or hides the
 * cancel button, and the keyboard's search action closes the keyboard. simulateClick repeats the
 * container tap on the last bound holder, so it has no effect until bind has run.
 */
package cz.jalmevel.cityguide.widget

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class SearchWidget : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(id = 321568, type = "321568") {

    var cursorColor: Int? = null

    override val viewLayoutId: Int = R.layout.widget_search

    var onTextChanged: ((String) -> Unit)? = null

    /**
     * Replaced on every bind; simulateClick works only on this holder's view and does nothing
     * while it is null.
     */
    var lastHolder: DynamicViewHolder? = null

    override fun bind(holder: DynamicViewHolder) {
        lastHolder = holder

        holder.itemView.apply {
            findViewById<LinearLayout>(R.id.searchContainer).setOnClickListener {
                findViewById<AppCompatEditText>(R.id.editSearch).apply {
                    isEnabled = true
                    requestFocus()
                    showSoftKeyboard(this)

                }
            }

            val editSearch = findViewById<AppCompatEditText>(R.id.editSearch)
            val btnCancelSearch = findViewById<TextView>(R.id.btnCancel)

            // The starting state follows the field's current text, since a reused holder may
            // already contain text; whitespace-only text hides the button.
            btnCancelSearch.visible(editSearch.text.toString().isNotBlank())
            btnCancelSearch.setOnClickListener {
                // Setting empty text fires the watcher below, so onTextChanged receives "" and the
                // cancel button is hidden again.
                findViewById<AppCompatEditText>(R.id.editSearch).setText("")
                hideKeyboardAndClearFocus(editSearch)

            }
            editSearch
                .setCompoundDrawablesWithIntrinsicBounds(
                    AppCompatResources.getDrawable(context, R.drawable.icon_search_2),
                    null,
                    null,
                    null
                )

            // The watcher is kept as the field's tag, so a rebind of the holder replaces it instead
            // of adding another one.
            (editSearch.tag as? TextWatcher)?.let { editSearch.removeTextChangedListener(it) }
            editSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    s?.let {
                        // The property is read on each change, so assigning a new callback later
                        // takes effect without a rebind.
                        onTextChanged?.invoke(it.toString())
                    }
                    btnCancelSearch.apply {
                        // For example, "  " hides the button but is still forwarded to
                        // onTextChanged as "  ".
                        visible(s != null && !s.isBlank())
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }

            }.also { editSearch.tag = it })

            findViewById<AppCompatEditText>(R.id.editSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // Only the search action is consumed; returning false for any other action
                    // leaves it to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        val editSearch = findViewById<AppCompatEditText>(R.id.editSearch)
                        hideKeyboardAndClearFocus(editSearch)
                        return true
                    }
                    return false
                }

            })

        }
    }

    private fun hideKeyboardAndClearFocus(view: View) {
        // Flag 0 asks for the keyboard to be hidden no matter how it was shown; focus is then
        // dropped so the field stops taking key input.
        ContextCompat.getSystemService<InputMethodManager>(
            appContext,
            InputMethodManager::class.java
        )?.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    fun showSoftKeyboard(view: View) {
        // The keyboard is requested only if the view actually gained focus; otherwise nothing is
        // shown.
        if (view.requestFocus()) {
            ContextCompat.getSystemService<InputMethodManager>(appContext, InputMethodManager::class.java)
                ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Performs the same steps as tapping the container, for callers that open search from code.
     */
    fun simulateClick() {
        lastHolder?.apply {
            itemView.apply {
                itemView.findViewById<AppCompatEditText>(R.id.editSearch).apply {
                    isEnabled = true
                    requestFocus()
                    showSoftKeyboard(this)

                }
            }
        }
    }
}
