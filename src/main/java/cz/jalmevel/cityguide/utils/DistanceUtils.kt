/*
 * Formats kilometres with at most two decimals in the default locale, e.g. 3.14159 gives "3.14
 * km"; null gives an empty string.
 */
package cz.jalmevel.cityguide.utils

import java.text.DecimalFormat

class DistanceUtils {
    companion object {

        private val formatter by lazy { DecimalFormat("#.##") }

        fun getFormattedDistance(distance: Float?): String {

            if (distance == null) return ""

            return  formatter.format(distance) + " km"
        }


    }

}
