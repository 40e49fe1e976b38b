/*
 * Builds on/off switch widgets for notification settings and appends them to a dynamic widget list
 * model. addNotifications walks the key-to-label map, hands each entry to addNotifCategory and
 * closes with a separator, while each switch gets a separator above it. The starting state and
 * change handler of a switch depend on its key: "$all" uses a stored preference plus the OneSignal
 * subscription, "$beacon" uses beacon scanning, and any other key is a OneSignal tag.
 */
package cz.jalmevel.cityguide.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.onesignal.OneSignal
import cz.jalmevel.beaconscan.BeaconScanUtils
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.widget.SwichWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class NotificationUtils {
  companion object {
    fun addNotifications(model: MyDynamicWidgetListModel, values: Map<String, String>?, activity: FragmentActivity, sectionColor: Int) {
      // subscribedSegments gives null both before loading and when the list is empty, so this
      // falls back to an empty list and every plain key then starts unchecked.
      val subscribed = OneSignalHandler.subscribedSegments ?: listOf()
      if (values != null) {
        for ((key, name) in values) {
          addNotifCategory(key, name, model, subscribed, activity, sectionColor)
        }
      }

      model.add(W.separatorWidget())
    }

    fun addNotifCategory(key: String, name: String, model: MyDynamicWidgetListModel, subscribed: List<String>, activity: FragmentActivity, sectionColor: Int) {
      model.add(W.separatorWidget())
      // Only the "$all" branches touch this, so other keys never open the activity preferences.
      val sharedPrefs by lazy { activity.getPreferences(Context.MODE_PRIVATE) }

      // With nothing stored yet, the "$all" switch starts checked.
      val isChecked = when(key) {
        "\$all" -> sharedPrefs.getBoolean("cz.jalmevel.OPT_OUT_NOTIFICATIONS", true)
        "\$beacon" -> BeaconScanUtils.getBeaconScanEnabled(appContext)
        else -> subscribed.contains(key)
      }

      val widget = SwichWidget().also {
        it.title = name
        it.isChecked = isChecked
        it.backgroundColor = sectionColor

        // Other keys send 1 or 0 as the tag value, which also updates OneSignalHandler's local
        // segment list if that list has been loaded.
        it.onCheckedChange = { value ->
          when(key) {
            "\$all" -> {
              // The subscription state is also stored in the activity preferences
              OneSignal.setSubscription(value)
              sharedPrefs?.edit()?.run {
                putBoolean("cz.jalmevel.OPT_OUT_NOTIFICATIONS", value)
                apply()
              }
            }
            "\$beacon" -> {
              // Turning beacons on shows the Bluetooth dialog only when the activity is a
              // MainActivity; its trailing callback calls setCheckedFun(false).
              if (value) (activity as? MainActivity)?.run {
                BeaconScanUtils.enableBluetoothDialogShow(this, { enableBluetoothAction(this) }) {
                  it.setCheckedFun(false)
                }
              }
              else
                BeaconScanUtils.stopBeaconScanning(activity)
            }
            else -> OneSignalHandler.sendTag(key, if (value) 1 else 0)
          }
        }
      }


      model.add(widget)
    }
  }
}
