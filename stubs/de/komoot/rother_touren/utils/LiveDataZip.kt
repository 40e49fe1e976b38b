// Stand-in for the unpublished de.komoot.rother_touren.utils LiveData zip helpers (written from the callers).
package de.komoot.rother_touren.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/** Emits the latest values of both sources whenever either of them emits. */
fun <A, B> zip(a: LiveData<A>, b: LiveData<B>): LiveData<Tupple2<A?, B?>> {
    val result = MediatorLiveData<Tupple2<A?, B?>>()
    val update = { result.value = Tupple2(a.value, b.value) }
    result.addSource(a) { update() }
    result.addSource(b) { update() }
    return result
}

/** Emits the latest values of all three sources whenever any of them emits. */
fun <A, B, C> zip(a: LiveData<A>, b: LiveData<B>, c: LiveData<C>): LiveData<Tupple3<A?, B?, C?>> {
    val result = MediatorLiveData<Tupple3<A?, B?, C?>>()
    val update = { result.value = Tupple3(a.value, b.value, c.value) }
    result.addSource(a) { update() }
    result.addSource(b) { update() }
    result.addSource(c) { update() }
    return result
}
