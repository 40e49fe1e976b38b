/*
 * A LiveData whose only value is a posted null, built through create, so observers get one null.
 */
package cz.jalmevel.et_kutils.network.util

import androidx.lifecycle.LiveData

/** A LiveData holding null, for when there is nothing to load. */
class AbsentLiveData<T> private constructor() : LiveData<T>() {
    init {
        postValue(null)
    }

    companion object {
        fun <T> create(): LiveData<T> = AbsentLiveData()
    }
}
