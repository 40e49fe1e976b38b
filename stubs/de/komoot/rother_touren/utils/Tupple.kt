// Stand-in for the unpublished de.komoot.rother_touren.utils tuple classes (written from the callers).
package de.komoot.rother_touren.utils

data class Tupple2<A, B>(val first: A, val second: B)

data class Tupple3<A, B, C>(val first: A, val second: B, val third: C)
