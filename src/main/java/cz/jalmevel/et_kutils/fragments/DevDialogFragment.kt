/*
 * Builds the dialog from fields that newInstance sets on a fresh instance; onCreateDialog reads
 * the title, message, delegate and both widget models only when it runs. Each widget model gets
 * its own RecyclerView and adapter. The switch both writes DevPrefs and reports to the delegate.
 * The buttons confirm through the delegate, put the message on the clipboard, or hand it to
 * another app through a share chooser.
 */
package cz.jalmevel.et_kutils.fragments

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/**
 * Developer info: the widgets, a dev mode switch, the second widgets. The message can be copied
 * or shared; confirming calls devModeSaved.
 */
class DevDialogFragment : DialogFragment() {
    private var title = ""
    private var message = ""
    private var delegate: IDevModeDelegate? = null
    private val widgets = MyDynamicWidgetListModel()
    private val widgets2 = MyDynamicWidgetListModel()

    companion object {
        fun newInstance(
            title: String, message: String, delegate: IDevModeDelegate,
            widgets: ArrayList<MyNoIdDynamicWidget<*>>, widgets2: ArrayList<MyNoIdDynamicWidget<*>>
        ) = DevDialogFragment().also {
            it.title = title
            it.message = message
            it.delegate = delegate
            it.widgets.addAll(widgets)
            it.widgets2.addAll(widgets2)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = requireActivity()
        // Inflated with no parent because setView below attaches it to the AlertDialog.
        val layout = activity.layoutInflater.inflate(R.layout.kutils_dialog_dev, null)
        showWidgets(layout.findViewById(R.id.recyclerView), widgets)
        showWidgets(layout.findViewById(R.id.recyclerView2), widgets2)
        // isChecked is set before the listener is attached, so showing the stored value neither
        // writes DevPrefs nor calls devModeChanged; each later toggle is saved before the delegate
        // hears of it.
        layout.findViewById<SwitchCompat>(R.id.devModeSwitch).apply {
            isChecked = DevPrefs.getDevMode()
            setOnCheckedChangeListener { _, checked ->
                DevPrefs.setDevMode(checked)
                delegate?.devModeChanged(checked)
            }
        }
        // AlertDialog buttons also dismiss the dialog; with a null delegate, OK only closes it and
        // toggles are still stored.
        return AlertDialog.Builder(activity).setTitle(title).setView(layout)
            .setPositiveButton(android.R.string.ok) { _, _ -> delegate?.devModeSaved() }
            .setNeutralButton(R.string.kutils_copy) { _, _ -> copyMessage(activity) }
            .setNegativeButton(R.string.kutils_send) { _, _ ->
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, message)
                startActivity(Intent.createChooser(send, title))
            }
            .create()
    }

    /**
     * Each list gets a vertical LinearLayoutManager and a new adapter with its own
     * MyMapperContext, and updateData hands that adapter the model.
     */
    private fun showWidgets(recyclerView: RecyclerView, model: MyDynamicWidgetListModel) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = MyDynamicWidgetRecyclerAdapter(recyclerView.context, MyMapperContext()).apply { updateData(model) }
    }

    /**
     * title serves as the clip's label and message as its text.
     */
    private fun copyMessage(context: Context) {
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText(title, message))
        Toast.makeText(context, R.string.kutils_copied, Toast.LENGTH_SHORT).show()
    }
}
