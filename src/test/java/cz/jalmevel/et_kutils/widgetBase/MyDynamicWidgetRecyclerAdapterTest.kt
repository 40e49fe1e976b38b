/*
 * Binds a widget list model to a RecyclerView through MyDynamicWidgetRecyclerAdapter. The test
 * then changes the model and applies the change both by diff and for a single widget. texts forces
 * a layout on every call, so the rows it reads back are the ones bound at that moment.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MyDynamicWidgetRecyclerAdapterTest {

    @Test
    fun bindsModelAndUpdatesByDiff() {
        val context = RuntimeEnvironment.getApplication()
        val adapter = MyDynamicWidgetRecyclerAdapter(context, MyMapperContext())
        val rv = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            // With no item animator, removed or moved rows are not kept on screen for an animation
            // when the children are read.
            itemAnimator = null
            this.adapter = adapter
        }
        val one = TextWidget().apply { text = "one" }
        val two = TextWidget().apply { text = "two" }
        val model = MyDynamicWidgetListModel().apply { add(one); add(SpaceWidget()); add(two) }
        adapter.updateData(model)
        // The space widget's row has no textView, so it reads as null.
        assertEquals(listOf("one", null, "two"), texts(rv))

        model.removeAt(0)
        model.add(TextWidget().apply { text = "three" })
        two.text = "2"
        adapter.updateDataUsingDiff(model)
        // two's text was changed on the same object, so the test rebinds it explicitly to show the
        // new value.
        adapter.updateWidget(two)
        assertEquals(listOf(null, "2", "three"), texts(rv))
    }

    private fun texts(rv: RecyclerView): List<String?> {
        // No window is attached, so measure and layout are called by hand to make the RecyclerView
        // create and bind its rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 800)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.textView)?.text?.toString() }
    }
}
