package cz.jalmevel.cityguide.preparator

/** Rating of a place: average stars and the number of ratings. */
data class Rating(val avgRating: Float?, val count: Int?)
