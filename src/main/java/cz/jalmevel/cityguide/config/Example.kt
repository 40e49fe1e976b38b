package cz.jalmevel.cityguide.config

/**
 * A sample JSON config value, parsed by Moshi.
 */
data class Example(val id: Int, val name: String)
