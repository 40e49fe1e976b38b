/*
 * A callback interface through which a ChipsWidget reports that a chip is closing.
 */
package cz.jalmevel.cityguide.widget

interface IChipsDelegate {
    /**
     * Called when a chip's close icon is tapped, before the chip is removed.
     */
    fun beforeChipsClosed(text: String, widg: ChipsWidget)
}
