/*
 * Turns an Icon into a tinted Drawable from its URL: only the assets scheme is handled, the URL
 * authority plus the state prefix forms the icon name, and query parameters can override the tint
 * and icon set. Drawables are found by resource name, trying each set in order, with several
 * fallbacks to the default icon.
 */
package cz.jalmevel.cityguide.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.UrlQuerySanitizer
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getETDrawable
import java.net.URI
import timber.log.Timber

class IconManager {
    companion object {
        /**
         * Loaded once on first use and returned whenever a URL is invalid, has an unsupported
         * scheme or matches no drawable.
         */
        val defaultIcon: Drawable by lazy { getETDrawable(getAppContext(), R.drawable.icon_default, null)!! }

        fun icon16(icon: Icon): Drawable {
            val iconUri = try {
                URI.create(icon.url)
            } catch (e: IllegalArgumentException) {
                Timber.e("Invalid iconURI: ${icon.url}")
                return defaultIcon
            }
            val params = UrlQuerySanitizer().apply { allowUnregisteredParamaters = true; parseUrl(icon.url) }
            val type = icon.state.prefix.let { if (it.isBlank()) "" else "_$it" }
            return (iconUri.authority + type)
                    .let { iconName ->
                        when (iconUri.scheme) {
                            "assets" ->
                                handleAssetsWithCache(iconName, icon.tint, params, (icon.setList ?: c.iconSetList).map { it.lowercase() })
                            else -> {
                                Timber.e("Unsupported iconURI scheme: ${icon.url}")
                                defaultIcon
                            }
                        }
                    }
        }

        /**
         * Tint example: tint=FF000080 becomes #80FF0000, while a value of seven characters or
         * fewer, such as FF0000, is used as #FF0000. The names default and 1000 skip the set
         * lookup.
         */
        private fun handleAssetsWithCache(iconName: String, tintColor: Int? = null, params: UrlQuerySanitizer, iconSetList: List<String>): Drawable =
        // A "tint" URL parameter (RGBA, converted to ARGB) overrides tintColor
            (params.getValue("tint")?.let { tint -> Color.parseColor("#${ (if (tint.length > 7) "${tint.takeLast(2)}${tint.dropLast(2)}" else tint )}")}
                ?: tintColor)
            .let { tint ->
                when (iconName) {
                    "default", "1000" -> tint
                        ?.let { getETDrawable(getAppContext(), R.drawable.icon_default, it) }
                        ?: defaultIcon
                    else -> ((params.getValue("set")) // get set type from params
                        ?.let { set ->  // add it to the front of the set list
                            iconSetList.toMutableList().apply { add(0, set) }
                        } ?: iconSetList).let { ico_set_sequence ->
                        // get drawable for icon & set
                        // evaluate drawable name for icon & set
                        ico_set_sequence.map{
                            ( when( it ) {
                                "custom" -> iconName
                                else -> if (iconName.startsWith("icon_")) "${iconName}_$it" else "icon_${iconName}_$it"
                            }).let{
                                // With set=line in the URL and a set list of flat, the names tried
                                // are icon_bus_open_line and then icon_bus_open_flat; the first
                                // identifier above zero wins, and the custom set uses iconName
                                // unchanged. With no match, dev or debug builds show the default
                                // icon tinted cyan, and other builds tint it with tint when one is
                                // given.
                                getAppContext().run { resources
                                    .getIdentifier(it, "drawable", packageName) }
                            }
                        }.firstOrNull { it > 0 }?.let { getETDrawable(getAppContext(), it, tint) ?: defaultIcon }
                            ?: (if (DevPrefs.isDevOrDebug())
                                getETDrawable(getAppContext(), R.drawable.icon_default, Color.CYAN)
                            else if (tint != null)
                                getETDrawable(getAppContext(), R.drawable.icon_default, tint)
                            else null)
                            ?: defaultIcon
                    }
                }
            }

    }
}
