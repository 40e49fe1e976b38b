/*
 * Observes a Resource LiveData until it settles. Every state, LOADING included, goes to the
 * caller's observer, and the wrapper detaches itself after the first SUCCESS, ERROR or
 * ERROR_CONNECTION. The second function carries a JvmName because the extension compiles to the
 * same static JVM signature.
 */
package cz.jalmevel.et_kutils.network.vo

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/** Passes every state to observer and stops observing after the first one that is not LOADING. */
fun <T> LiveData<Resource<T>>.observeOnceWhenFinished(owner: LifecycleOwner, observer: Observer<Resource<T>>) {
    observe(owner, object : Observer<Resource<T>> {
        override fun onChanged(resource: Resource<T>) {
            observer.onChanged(resource)
            if (resource.status != Status.LOADING) removeObserver(this)
        }
    })
}

/** The same as data.observeOnceWhenFinished(owner, observer). */
@JvmName("observeOnceWhenFinishedOf")
fun <T> observeOnceWhenFinished(data: LiveData<Resource<T>>, owner: LifecycleOwner, observer: Observer<Resource<T>>) {
    data.observeOnceWhenFinished(owner, observer)
}
