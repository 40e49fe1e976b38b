/*
 * Checks both forms of observeOnce: the one on a bare LiveData and the one through a lifecycle
 * owner.
 */
package cz.jalmevel.et_kutils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveDataKtTest {

    @Test
    fun observeOnceTakesOnlyTheFirstValue() {
        val got = ArrayList<Int>()
        val data = MutableLiveData<Int>()
        data.observeOnce(Observer { got.add(it) })
        val owner = object : LifecycleOwner {
            // A RESUMED registry makes the owner's observer active at once, so it sees the first
            // value.
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle() = registry
        }
        owner.observeOnce(data, Observer { got.add(it * 10) })
        data.value = 1
        data.value = 2
        // Each observer got only the first value, giving 1 and then 10, and both removed
        // themselves afterwards.
        assertEquals(listOf(1, 10), got)
        assertFalse(data.hasObservers())
    }
}
