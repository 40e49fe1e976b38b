/*
 * Contract for starting and stopping the refresh icon animation around a load.
 */
package cz.jalmevel.cityguide.fragment

/** Animates the refresh icon while live map data is loading. */
@Suppress("ClassName")
interface refresIconDelegate {
    fun startAnimation()
    fun stopAnimation()
}
