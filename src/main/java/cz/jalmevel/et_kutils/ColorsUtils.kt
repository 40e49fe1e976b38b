/*
 * Colour helpers working on packed ARGB ints.
 */
package cz.jalmevel.et_kutils

import android.graphics.Color

object ColorsUtils {
    /**
     * Lowers each RGB channel by amount percent of its value; alpha is kept.
     */
    fun darken(color: Int, amount: Int): Int {
        // This is the scale factor. Amount 20 gives 0.8, so red 200 becomes 160, and toInt drops
        // any fraction.
        val f = (100 - amount) / 100f
        return Color.argb(
            Color.alpha(color),
            (Color.red(color) * f).toInt(),
            (Color.green(color) * f).toInt(),
            (Color.blue(color) * f).toInt()
        )
    }
}
