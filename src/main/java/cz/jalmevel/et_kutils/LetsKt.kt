@file:JvmName("LetsKt")

package cz.jalmevel.et_kutils

/**
 * let for several values: f runs only when none is null, otherwise the result is null.
 */
inline fun <A, B, R> lets(a: A?, b: B?, f: (A, B) -> R): R? =
    if (a != null && b != null) f(a, b) else null

inline fun <A, B, C, R> lets(a: A?, b: B?, c: C?, f: (A, B, C) -> R): R? =
    if (a != null && b != null && c != null) f(a, b, c) else null

@JvmName("letsWith")
inline fun <A, B, R> A?.lets(b: B?, f: (A, B) -> R): R? = lets(this, b, f)
