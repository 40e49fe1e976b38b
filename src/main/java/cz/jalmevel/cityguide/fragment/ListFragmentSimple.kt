/*
 * Lists one section, taken from the fragment arguments. Its guid is posted to the view model, and
 * each sections2 update is turned into ListItems, resolved into widgets and passed to the adapter.
 * The list starts with the section's own items, followed by one entry for each direct child
 * section. A HEADER child also carries its own child sections and items.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.ListItem
import cz.jalmevel.cityguide.ListItemResolver
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.SectionType
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

open class ListFragmentSimple : BaseDynamicWidgetFragmentV2() {

    var section: SectionBrief = SectionBrief()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The argument is read before super is called, so section and sectionTitle are already set
        // when the base onActivityCreated runs. Any exception while reading it leaves the defaults
        // in place.
        try {
            arguments?.getSerializable("BUNDLE_KEY_SECTION")?.let {
                section = it as? SectionBrief ?: section
                // A section without a title falls back to the app name.
                sectionTitle = section.title ?: getString(R.string.app_name)
            }
        } catch (ignored: Exception){
        }

        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val pb = view.findViewById<ProgressBar>(R.id.progressBar)
        pb.indeterminateDrawable?.setColorFilter(sectionColor, PorterDuff.Mode.SRC_IN)
    }

    override fun showData() {
        val secGuid = section.guid
        w.showLoading()

        // postValue delivers the guid later, on the main thread, so the observer registered below
        // may first receive whatever sections2 already held.
        viewModel.section2Guid.postValue(secGuid)

        viewModel.sections2.observe(this@ListFragmentSimple, object : Observer<List<SectionFull>> {
            override fun onChanged(sections: List<SectionFull>) {

                val listItems = ArrayList<ListItem>()
                // navrchni sekce
                sections.firstOrNull { it.guid == secGuid }?.run {
                    items.forEach { listItems.add(ListItem(it, this)) }
                    // vnořené sekce do této navrchní
                    sections.filter { it.sectionSection == secGuid }
                            .forEach { s ->
                                val childs: MutableList<ListItem>? = when (s.type) {
                                    SectionType.HEADER.value -> ArrayList<ListItem>().apply {
                                        sections.filter { it.sectionSection == s.guid }
                                                .forEach {
                                                    // This tests the type of the fragment's own section,
                                                    // not the type of s. When the top section is a
                                                    // HEADER, grandchild sections are dropped, and in
                                                    // dev or debug builds this throws. Otherwise each
                                                    // grandchild is added.
                                                    when (this@ListFragmentSimple.section.type) {
                                                        // vzdycky nejvic o jednu uroven dopredu, nikdy ne vic
                                                        SectionType.HEADER.value -> if (DevPrefs.isDevOrDebug()) throw IllegalStateException("SectionType.HEADER cannot nest another SectionType.HEADER") else Unit
                                                        else -> add(ListItem(it, s))
                                                    }
                                                }
                                        // A HEADER child's own items are added after its child
                                        // sections.
                                        addAll(s.items.map { ListItem(it, s) })
                                    }
                                    else -> null
                                }
                                listItems.add(ListItem(s, childs, this))
                            }

                    val list = MyDynamicWidgetListModel().apply {
                        add(SpaceWidget().apply { heightPx = 8.dp })
                        addAll(ListItemResolver.resolve(listItems, this@ListFragmentSimple.navigator, this@ListFragmentSimple.activity))
                        // The SpaceWidget is always at index 0, so a size below 2 means the
                        // resolver returned nothing and a placeholder text is added.
                        if (size < 2) add(W.baseTextWidget("Zde se prozatím nenachází žádné položky."))
                    }

                    w.adapter?.updateData(list)
                    w.hideLoading()
                }
            }
        })
    }

}
