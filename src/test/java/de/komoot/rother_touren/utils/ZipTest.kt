/*
 * Checks that zip combines two or three LiveData sources into one tuple of their latest values.
 */
package de.komoot.rother_touren.utils

import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZipTest {
    @Test
    fun emitsLatestValuesWheneverAnySourceEmits() {
        val a = MutableLiveData<String>()
        val b = MutableLiveData<Int>()
        val c = MutableLiveData<Boolean>()
        val seen = arrayListOf<Tupple3<String?, Int?, Boolean?>>()
        zip(a, b, c).observeForever { seen.add(it) }
        a.value = "x"
        c.value = true
        a.value = "y"
        // Every emission from any source yields a tuple, with null for a source that has not
        // emitted yet.
        assertEquals(listOf(Tupple3("x", null, null), Tupple3("x", null, true), Tupple3("y", null, true)), seen)

        val pairs = arrayListOf<Tupple2<String?, Int?>>()
        zip(a, b).observeForever { pairs.add(it) }
        b.value = 3
        // The first pair arrives at once, built from the value a already held when observing
        // began.
        assertEquals(listOf(Tupple2("y", null), Tupple2("y", 3)), pairs)
    }
}
