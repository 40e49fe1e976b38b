package cz.jalmevel.cityguide.preparator

/** One rating of a place with its comment. */
data class RatingComment(val description: String?, val rating: Float?, val createdAtText: String?)
