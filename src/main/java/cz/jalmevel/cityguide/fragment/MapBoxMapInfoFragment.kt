/*
 * Shows a list of map places passed in as Parcelable items and opens a full detail for the one
 * tapped. newInstance puts the list into the arguments. showData clears the shared model, adds one
 * info widget per item with separators in between, and pushes the model to the adapter. A tap
 * turns that MapBoxMapItem into an ItemFull with contacts and two attributes and hands it to the
 * navigator. MapBoxMapItem writes and reads its eight strings in one fixed order so it survives
 * the Bundle.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.fragment.app.FragmentActivity

import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.preparator.Contact
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class MapBoxMapInfoFragment : BaseDynamicWidgetFragmentV2() {
    companion object {

        const val MAPBOX_MAP_ITEMS = "MAPBOX_MAP_ITEMS"

        /**
         * Items may be null. The null is stored as is, and showData then shows an empty list.
         */
        fun newInstance(
                items: ArrayList<MapBoxMapItem>? = null
        ): MapBoxMapInfoFragment {
            return MapBoxMapInfoFragment().apply {
                val b = Bundle()
                b.putParcelableArrayList(MAPBOX_MAP_ITEMS, items)
                arguments = b
            }
        }
    }

    override fun prepareNavigation(activity: FragmentActivity) {

    }

    /**
     * The model is kept across showData calls, so it must be cleared before each rebuild or rows
     * would repeat.
     */
    val model: MyDynamicWidgetListModel = MyDynamicWidgetListModel()

    override fun showData() {
        val list: ArrayList<MapBoxMapItem>? = arguments?.getParcelableArrayList(MAPBOX_MAP_ITEMS)


        model.clear()
        if (list != null) {
            list.forEachIndexed { index, item ->
                model.add(
                        W.mapInfoWidget(
                                item.ettitle,
                                item.ettext,
                                View.OnClickListener {
                                    // guid is fixed at 0. The place's own identifier travels
                                    // instead in the ET_GUID_STRING attribute below.
                                    val detailItem = ItemFull().also {
                                        it.guid = 0
                                        it.title = item.ettitle
                                        it.text = item.ettext
                                        it.time = item.time
                                        it.place = item.address
                                        // The rating attribute carries only its type; every other
                                        // value is 0 or null.
                                        val rating = Attribute(
                                                0,
                                                null,
                                                null,
                                                null,
                                                null,
                                                AttributeType.RATING.value,
                                                null,
                                                null
                                        )
                                        val etGuidAttribute = Attribute(
                                                0,
                                                null,
                                                null,
                                                null,
                                                null,
                                                AttributeType.ET_GUID_STRING.value,
                                                item.etguid,
                                                null
                                        )

                                        // contact types: 1 = phone, 2 = e-mail, 3 = web
                                        val contacts = ArrayList<Contact>().apply {
                                            // At most one type-2 contact comes from the email. A
                                            // null email adds none.
                                            item.email?.let { Contact(-1, 2, it) }
                                                    ?.let { add(it) }
                                            // Each comma-separated piece becomes its own type-1
                                            // contact. For example, "111,222" gives two contacts,
                                            // while an empty string gives one contact with an
                                            // empty value.
                                            item.phone?.split(",")?.forEach {
                                                Contact(-1, 1, it)?.let { add(it) }
                                            }
                                            item.web?.let { Contact(-1, 3, it) }?.let { add(it) }
                                        }

                                        it.contacts = contacts
                                        // Both attributes are always attached, rating first.
                                        it.attributes = listOf(rating, etGuidAttribute)
                                    }
                                    // If navigator is null, the tap does nothing.
                                    navigator?.navigateToDetail(detailItem, null, null, false)
                                }
                        )
                )
                // Separators go only between items. Three items give rows item, separator, item,
                // separator, item.
                if (list.lastIndex != index) {
                    model.add(W.separatorWidget())
                }
            }
        }
        // The model is pushed even when the list is null, which replaces the previous rows with an
        // empty list.
        w.adapter?.updateData(this.model);
    }

    /**
     * Every field is nullable with a null default, so any subset of them may be absent.
     */
    data class MapBoxMapItem(
            var etguid: String? = null,
            var ettitle: String? = null,
            var ettext: String? = null,
            var time: String? = null,
            var address: String? = null,
            var phone: String? = null,
            var email: String? = null,
            var web: String? = null
    ) : Parcelable {
        /**
         * Reads follow exactly the order writeToParcel uses. Reordering either side would shift
         * values into the wrong fields.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(etguid)
            parcel.writeString(ettitle)
            parcel.writeString(ettext)
            parcel.writeString(time)
            parcel.writeString(address)
            parcel.writeString(phone)
            parcel.writeString(email)
            parcel.writeString(web)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Parcelable needs this CREATOR so getParcelableArrayList can rebuild the items.
         */
        companion object CREATOR : Parcelable.Creator<MapBoxMapItem> {
            override fun createFromParcel(parcel: Parcel): MapBoxMapItem {
                return MapBoxMapItem(parcel)
            }

            override fun newArray(size: Int): Array<MapBoxMapItem?> {
                return arrayOfNulls(size)
            }
        }


    }
}
