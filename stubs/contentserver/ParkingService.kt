// Stand-in for the parking service of the content server (services/parking): it keeps the free and
// total spots of each parking (by parking id) and answers g[itemGuid]=parkingId queries with one
// PARKING_FREE_SPOTS attribute ("free/total") per known parking, in the content XML format.
package contentserver

object ParkingService {
    class Lot(var free: Int, val total: Int)

    /** The parkings' occupancy; cars arriving and leaving change it. */
    val lots = mutableMapOf("P1" to Lot(12, 40), "P2" to Lot(3, 25))

    fun arrive(id: String) = lots.getValue(id).run { if (free > 0) free-- }

    fun leave(id: String) = lots.getValue(id).run { if (free < total) free++ }

    fun register(server: ContentServer) = server.handle("services/parking") { request ->
        val attributes = request.params.mapNotNull { (key, id) ->
            val itemGuid = Regex("g\\[(\\d+)]").matchEntire(key)?.groupValues?.get(1) ?: return@mapNotNull null
            val lot = lots[id] ?: return@mapNotNull null
            xmlRecord("attribute", "guid" to 9000000 + itemGuid.toLong(), "attributeItem" to itemGuid,
                "type" to 10, "value" to "${lot.free}/${lot.total}")
        }
        entitiesResponse(attributes)
    }
}
