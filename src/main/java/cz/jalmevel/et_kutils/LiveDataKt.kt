@file:JvmName("LiveDataKt")

package cz.jalmevel.et_kutils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Delivers the first value to the observer, then stops observing. Without an owner the observer
 * stays registered until that first value arrives.
 */
fun <T> LiveData<T>.observeOnce(observer: Observer<T>) {
    observeForever(OnceObserver(this, observer))
}

fun <T> LifecycleOwner.observeOnce(liveData: LiveData<T>, observer: Observer<T>) {
    liveData.observe(this, OnceObserver(liveData, observer))
}

private class OnceObserver<T>(val liveData: LiveData<T>, val observer: Observer<T>) : Observer<T> {
    override fun onChanged(t: T) {
        liveData.removeObserver(this)
        observer.onChanged(t)
    }
}
