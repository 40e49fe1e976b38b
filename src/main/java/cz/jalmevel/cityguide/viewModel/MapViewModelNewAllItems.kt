package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.preparator.Item
import cz.jalmevel.et_kutils.network.vo.Status

/**
 * Builds the map of item lists per category (parking, other, MHD),
 * which is the result of this function.
 */
internal class MapViewModelNewAllItems (
    private val viewModel: MapViewModelNew
) : Function0<MediatorLiveData<HashMap<String, List<Item>>>> {

    override fun invoke(): MediatorLiveData<HashMap<String, List<Item>>> {
        // Each source below puts one category into a copy of the current map and sets the copy at
        // once (the sources report on the main thread), so the next copy starts from it and every
        // change gives observers a new map object.
        val data = MediatorLiveData<HashMap<String, List<Item>>>() // Filled via branches below
        // Item lists keyed by category, so a single category can be replaced
        data.value = HashMap<String, List<Item>>()

        /**
         * Items of the section; stored as parking items if any of them has a parking attribute
         */
        data.addSource(viewModel.section, Observer {sec ->
            if (sec != null) {
                val hm = HashMap<String, List<Item>>()

                // One item with a parking attribute is enough to file the whole list under
                // ITEMS_PARKING instead of ITEMS_OTHER.
                val o = sec.items.firstOrNull {it.attributes.any {it.type == AttributeType.PARKING.value}}
                if (o != null) {
                    hm.putAll(data.value!!)
                    hm.put(ITEMS_PARKING, sec.items)

                    // parkingItems is the list that the parking source later updates with fresh
                    // free-spot attributes.
                    viewModel.parkingItems.postValue(sec.items)
                    // Only a missing key is set to true; a flag already stored for the category is
                    // left unchanged.
                    if (!viewModel.shouldZoomeMap.containsKey(ITEMS_PARKING))
                        viewModel.shouldZoomeMap.put(ITEMS_PARKING, true)
                    data.value = hm
                    return@Observer
                }

                hm.putAll(data.value!!)
                hm.put(ITEMS_OTHER, sec.items)
                if (!viewModel.shouldZoomeMap.containsKey(ITEMS_OTHER))
                    viewModel.shouldZoomeMap.put(ITEMS_OTHER, true)
                data.value = hm
                return@Observer
            }
        })
        /**
         * Items loaded by guids; stored as parking items if any of them has a parking attribute
         */
        data.addSource(viewModel.itemsEager, Observer {items ->
            if (items != null) {
                val hm = HashMap<String, List<Item>>()

                // Same rule as for the section: any parking item puts the whole list under
                // ITEMS_PARKING.
                val o = items.firstOrNull {it.attributes.any {it.type == AttributeType.PARKING.value}}
                if (o != null) {
                    hm.putAll(data.value!!)
                    hm.put(ITEMS_PARKING, items)

                    viewModel.parkingItems.postValue(items)
                    if (!viewModel.shouldZoomeMap.containsKey(ITEMS_PARKING))
                        viewModel.shouldZoomeMap.put(ITEMS_PARKING, true)
                    data.value = hm
                    return@Observer
                }

                hm.putAll(data.value!!)
                hm.put(ITEMS_OTHER, items)
                if (!viewModel.shouldZoomeMap.containsKey(ITEMS_OTHER))
                    viewModel.shouldZoomeMap.put(ITEMS_OTHER, true)
                data.value = hm
                return@Observer
            }
        })
        /**
         * MHD items fetched from the network
         */
        data.addSource(viewModel.mhd, Observer {resource ->
            if (resource.status == Status.LOADING) {
                // MHD and parking share one refresh icon; any status other than LOADING, including
                // errors, stops the animation.
                viewModel.refreshIconDelegate?.startAnimation()
            } else {
                viewModel.refreshIconDelegate?.stopAnimation()
            }

            if (resource.status == Status.SUCCESS) {
                if (resource.data != null) {
                    val ent = resource.data?.entities
                    if (ent != null) {
                        val items = ent.item
                        if (items != null) {
                            // Update the category map
                            val hm = HashMap<String, List<Item>>()
                            // The MHD entry changes only on SUCCESS with a non-null item list;
                            // errors keep the previous list.
                            hm.putAll(data.value!!)
                            hm.put(ITEMS_MHD, items)

                            if (!viewModel.shouldZoomeMap.containsKey(ITEMS_MHD))
                                viewModel.shouldZoomeMap.put(ITEMS_MHD, true)
                            data.value = hm
                        }
                    }
                }
            }
        })
        /**
         * Parking attributes fetched from the network, merged into the known parking items
         */
        data.addSource(viewModel.parking, Observer {resource ->
            if (resource.status == Status.LOADING) {
                viewModel.refreshIconDelegate?.startAnimation()
            } else {
                viewModel.refreshIconDelegate?.stopAnimation()
            }

            if (resource.status == Status.SUCCESS) {
                if (resource.data != null) {
                    val ent = resource.data?.entities
                    viewModel.parkingItems.value?.forEach { it2 ->
                        it2 as ItemFull
                        ent?.attribute?.let {
                            it.forEach {
                                // A fetched attribute belongs to the parking item whose guid
                                // equals its attributeItem.
                                if (it2.guid == it.attributeItem) {
                                    // Replace the free spots attribute with the fetched one
                                    val l = ArrayList<Attribute>()
                                    it2.attributes?.forEach {
                                        // Every existing PARKING_FREE_SPOTS attribute is dropped
                                        // and untyped ones are kept, e.g. [name, freeSpots 3] plus
                                        // fetched freeSpots 5 gives [name, freeSpots 5].
                                        if (it.type == null || it.type != AttributeType.PARKING_FREE_SPOTS.value) {
                                            l.add(it)
                                        }
                                    }

                                    l.add(it)
                                    // The items are changed in place, so the map is set again below
                                    // to let observers see the new attributes.
                                    it2.attributes = l
                                }
                            }
                        }
                    }

                    // Update the category map
                    val hm = HashMap<String, List<Item>>()
                    hm.putAll(data.value!!)
                    // With no parking items known yet, nothing is set and the fetched
                    // attributes are discarded.
                    viewModel.parkingItems?.value?.let {
                        hm.put(ITEMS_PARKING, it)

                        if (!viewModel.shouldZoomeMap.containsKey(ITEMS_PARKING))
                            viewModel.shouldZoomeMap.put(ITEMS_PARKING, true)
                        data.value = hm
                    }
                }
            }
        })

        return data
    }
}
