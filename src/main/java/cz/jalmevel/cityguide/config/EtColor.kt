package cz.jalmevel.cityguide.config

/**
 * A colour config value; Remote Config delivers it as a string that Color.parseColor accepts.
 */
data class EtColor(val androidColor: Int)
