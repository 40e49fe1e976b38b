package cz.jalmevel.cityguide.preparator

/** A kind of feeling the user can put on the map, with the user's remaining votes. */
data class FeelingType(val id: Int, val name: String?, val freeVoteCount: Int?, val maxVoteCount: Int?)
