/*
 * Binds a text field row. bind clears the row's own click, removes the watcher a recycled field
 * still holds, copies the properties onto the EditText and installs a new watcher kept in the
 * field's tag. Typed text flows back into textValue and, together with the validator's verdict, to
 * textChangedDelegate.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.text.TextWatcher
import android.widget.EditText

import androidx.core.widget.doAfterTextChanged

import cz.jalmevel.et_kutils.R

/**
 * A text field. textValue follows the typing. A clickable field takes no typing and passes clicks
 * to the widget's click listener (e.g. to open a picker); a field that is not editable is
 * disabled.
 */
class EditTextWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.kutils_widget_edit_text

    var hint: String = ""
    var textValue: String = ""
    var textChangedDelegate: IEditTextDelegate? = null
    var validator: ((String) -> Boolean)? = null
    var inputTypeEditText: Int? = null
    var imeOptionsEditText: Int? = null
    var editable: Boolean = true
    var clickable: Boolean = false

    override fun bind(holder: DynamicViewHolder) {
        bindDefault(holder)
        // Clicks belong to the field, not to the row.
        holder.itemView.setOnClickListener(null)
        holder.itemView.isClickable = false
        val edit = holder.itemView.findViewById<EditText>(R.id.editText)
        // the holder may have carried another EditTextWidget
        (edit.tag as? TextWatcher)?.let { edit.removeTextChangedListener(it) }
        edit.hint = hint
        inputTypeEditText?.let { edit.inputType = it }
        imeOptionsEditText?.let { edit.imeOptions = it }
        // The text is set before the new watcher is added, so restoring it does not report an
        // edit.
        edit.setText(textValue)
        val typing = editable && !clickable
        edit.isFocusable = typing
        edit.isFocusableInTouchMode = typing
        edit.isCursorVisible = typing
        // A clickable field stays enabled so it still receives clicks, but it cannot be focused.
        edit.isEnabled = editable || clickable
        edit.setOnClickListener(if (clickable) onClickListener else null)
        // The returned watcher is stored so that the next bind of this view can remove it.
        edit.tag = edit.doAfterTextChanged {
            textValue = it.toString()
            textChangedDelegate?.afterTextChanged(textValue, validator?.invoke(textValue) ?: true)
        }
    }
}
