package cz.jalmevel.et_kutils.fragments

interface IDevModeDelegate {
    /** The dialog's settings were confirmed; they take full effect after a restart. */
    fun devModeSaved()

    /** The dev mode switch was toggled (the new value is already stored). */
    fun devModeChanged(devMode: Boolean)
}
