/*
 * Callback through which EditTextWidget reports each edit together with its validity.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

interface IEditTextDelegate {
    /**
     * After each edit; valid is the widget's validator result (true without a validator).
     */
    fun afterTextChanged(text: String, valid: Boolean)
}
