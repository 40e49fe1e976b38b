package cz.jalmevel.cityguide.model

/** Map centre used before the user's location is known; shouldRequestLocation asks at start. */
data class DefaultLocation(val lat: Double, val lng: Double, val shouldRequestLocation: Boolean)
