/*
 * Builds the settings screen as one widget list model and rebuilds it from scratch every time the
 * preparator repository's update URL LiveData emits. prepareNavigation sets sectionTitle and
 * sectionColor and configures the MainActivity chrome. showData then walks
 * c.settingsCategories.map in its iteration order and hands each key to an add* method that
 * appends widgets to the shared model, before passing the model to w.adapter. Buttons that import
 * data or clear the Room database show loading first, do the slow work through GlobalScope
 * coroutines and call hideLoading on the main dispatcher. The debug section only appears when
 * DevPrefs.isDevOrDebug() is true.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Build
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.NotificationUtils
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.NetworkUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.toast
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingsFragment : SectionWidgetFragment() {

    /**
     * sectionTitle and sectionColor are assigned before showToolbar reads them, and
     * addNotifications later reuses sectionColor. Each activity call goes through an as? cast, so
     * with any other activity type the toolbar, status bar and bottom navigation steps are all
     * skipped.
     */
    override fun prepareNavigation(activity: FragmentActivity) {
        sectionTitle = "Nastavení"
        sectionColor = appContext.getETColor(R.color.primaryEtColor)
        (activity as? MainActivity)?.apply {
            showToolbar(sectionColor, sectionTitle, true)
        }
        (activity as? MainActivity)?.apply {
            hideStatusBar(false)
        }
        (activity as? MainActivity)?.apply {
            handleBottomNavigation(true)
        }
    }

    override fun showData() {
        // Načti data z preparatoru
        val preparator = CityguidePreparatorRepository()
        // The observer is bound to the fragment's lifecycle. updateUrl may be null: addVersion
        // then adds nothing, and the debug section passes the null on unchanged.
        preparator.updateContentUrlLiveData.observe(this, object: Observer<String> {
            override fun onChanged(updateUrl: String?) {
                val model = MyDynamicWidgetListModel()
                // Keys not listed in the when are ignored. A null values map becomes an empty map
                // for both notification sections.
                c.settingsCategories.map.forEach { (type, values) ->
                    when (type) {
                        "aplikace" -> addApplication(model)
                        "notifikace" -> addNotifications(model, values.orEmpty())
                        "notifikace_pisek" -> addNotificationsPisek(model, values.orEmpty())
                        "debug" -> addDebugButton(model, updateUrl)
                        "cleandb" -> addCleanDbButton(model)
                        "verze" -> addVersion(model, updateUrl)
                    }
                }
                // If w.adapter is null, the built model is dropped without an update.
                w.adapter?.updateData(model)
            }
        })
    }

    private fun addNotificationsPisek(
            model: MyDynamicWidgetListModel,
            values: Map<String, String>
    ) {
    }

    private fun addNotifications(
            model: MyDynamicWidgetListModel,
            values: Map<String, String>
    ) {
        // Skipped when the fragment is not attached to an activity.
        activity?.let { NotificationUtils.addNotifications(model, values, it, sectionColor) }
    }

    private fun addVersion(model: MyDynamicWidgetListModel, preparatorUpdateUrl: String?) {
        // The version widget is added only for a non-null URL, and its click listener gets both
        // this fragment and that URL.
        preparatorUpdateUrl?.let {
            val versionWidget = W.versionWidget(it)
            versionWidget.setOnClickListener(VersionClickListener(this, it))
            model.add(versionWidget)
        }
    }

    /**
     * Appends, in this order, a heading sized at 18dp, the update button and a 10dp spacer.
     */
    private fun addApplication(model: MyDynamicWidgetListModel) {
        val applicationText = W.baseTextWidget("Aplikace")
        applicationText.textSizePx = getDp(18f)
        model.add(applicationText)

        val prepareData = object: View.OnClickListener {
            override fun onClick(v: View) {
                // Both early returns happen before showLoading, so no loading indicator is left to
                // hide in these cases.
                if (activity == null) return
                if (!NetworkUtils.isOnline()) {
                    Toast.makeText(appContext, getString(R.string.no_internet_update), Toast.LENGTH_SHORT).show()
                    return
                }
                w.showLoading()
                val preparator = CityguidePreparatorRepository()
                // The callback's work is posted to Dispatchers.Main so that hideLoading and the
                // toast run on the main thread. The run counts as a success only when code is null
                // and error is null or blank, e.g. (null, "  "). Any other result just hides
                // loading, with no message.
                preparator.import(activity!!, { code, error ->
                    GlobalScope.launch(Dispatchers.Main) {
                        hideLoading()
                        if (code == null && (error == null || error.isBlank())) {
                            Toast.makeText(appContext, "Data v aplikaci jsou nyní aktuální.", Toast.LENGTH_SHORT).show()
                        }
                    }
                }, { })
            }
        }
        model.add(W.roundedButton("Aktualizovat", prepareData))


        // Mezera
        val bottomSpaceWidget = SpaceWidget()
        bottomSpaceWidget.heightPx = getDp(10)
        model.add(bottomSpaceWidget)
    }

    private fun addCleanDbButton(model: MyDynamicWidgetListModel) {
        model.add(W.roundedButton("Vymazat DB", object: View.OnClickListener {
            override fun onClick(v: View) {
                Toast.makeText(appContext, "Databáze bude vymazána.", Toast.LENGTH_SHORT).show()
                w.showLoading()
                // Room does not allow clearAllTables on the main thread, so it runs on Default; the
                // loading indicator is hidden back on the main thread.
                GlobalScope.launch(Dispatchers.Default) {
                    App.database.clearAllTables()
                    // Starts only after clearAllTables has returned, so loading is hidden once the
                    // database is empty.
                    GlobalScope.launch(Dispatchers.Main) {
                        hideLoading()
                    }
                }
            }
        }))
    }

    private fun addDebugButton(model: MyDynamicWidgetListModel, updateUrl: String?) {
        // Nothing from this section, not even the heading, is added outside dev or debug mode.
        if (!DevPrefs.isDevOrDebug()) return
        val debugText = W.baseTextWidget("Debug")
        debugText.textSizePx = getDp(18f)
        model.add(debugText)

        // This button is added only on API level 19 (KITKAT) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            model.add(W.roundedButton("Vymazat data aplikace", ClearAppDataListener))
        }

        // The button is built only when c.importDebugUrls has entries and the fragment is attached
        // at the time the list is built.
        if (c.importDebugUrls.isNotEmpty() && activity != null) {
            model.add(W.roundedButton("Importovat XML", object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The list holds c.importDebugUrls, then the stored test URLs, then the add
                    // entry as the last item. For example, 2 built-in URLs and 1 stored URL give 4
                    // items: indices 0 to 2 import and index 3 opens showEditDialog.
                    val originalList = ArrayList<String>()
                    val builder = AlertDialog.Builder(activity!!)
                    originalList.addAll(c.importDebugUrls)
                    originalList.addAll(CityguidePrefs.getTestXmlUrls())
                    originalList.add("Přidat nové XML")
                    val items = originalList.toTypedArray()
                    builder.setItems(items, { _, which ->
                        if (which == (items.size -1)) { // Přidat nové XML
                            showEditDialog()
                        } else {
                            // Vyber hodnotu
                            w.showLoading()
                            // items was copied from originalList, so the same index picks the URL
                            // the user tapped.
                            val url = originalList[which]
                            Toast.makeText(appContext, "Databáze bude vymazána.", Toast.LENGTH_SHORT).show()

                            // The import is launched inside this coroutine after clearAllTables
                            // returns, so it always starts on an empty database.
                            GlobalScope.launch(Dispatchers.Default) {
                                App.database.clearAllTables()
                                GlobalScope.launch(Dispatchers.Main) {
                                    Toast.makeText(appContext, "Importuji $url", Toast.LENGTH_SHORT).show()
                                    val preparator = CityguidePreparatorRepository()
                                    // On failure the dialog shows the code and error.toString(),
                                    // which gives "null" for a null error.
                                    preparator.importCustomUrl(url, activity!!, { code, error ->
                                        hideLoading()
                                        if (code == null && (error == null || error.isBlank())) {
                                            Toast.makeText(appContext, "XML byl úspěšně naimportován.", Toast.LENGTH_SHORT).show()
                                        } else {
                                            activity?.apply { showOkDialog("XML Error $code", error.toString()) }
                                        }
                                    }, { })
                                }

                            }

                        }
                    })
                    builder.show()
                }
            }))
        }

        model.add(W.roundedButton("Aktualizovat z testu", UpdateFromTestClickListener(this, updateUrl)))
        model.add(W.roundedButton("Prohlédnout ikony", object: View.OnClickListener {
            override fun onClick(v: View) {
                // When navigator is null, nothing happens on click.
                navigator?.navigateToDebugIcon()
            }
        }))
        model.add(W.roundedButton("Zobrazit intro", object: View.OnClickListener {
            override fun onClick(v: View) {
                navigator?.navigateToTutorial()
            }
        }))
    }

    /**
     * Opened from the last item of the "Importovat XML" list. The field is prefilled with
     * c.preparatorUrl. On OK the text is stored as entered through CityguidePrefs.addTestXmlUrl,
     * and that list is rebuilt from CityguidePrefs.getTestXmlUrls on every click.
     */
    fun showEditDialog() {
        val builder = AlertDialog.Builder(requireActivity())
        builder.setTitle("Nový zdroj")
        builder.setMessage("Zadejte URL ke zdroji")

        // Set up the input
        val input = EditText(requireActivity())

        // MATCH_PARENT in both directions makes the input fill the dialog's custom view area.
        input.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)

        input.setText(c.preparatorUrl)
        builder.setView(input)

        // Set up the buttons
        builder.setPositiveButton("OK", { dialog, which ->
            // Here you get get input text from the Edittext
            val src = input.text.toString()
            CityguidePrefs.addTestXmlUrl(src)
            builder.toast("XML zdroj $src přidán")
        })
        builder.setNegativeButton("Zrušit", CancelListener)

        builder.show()
    }
}
