// Stand-in for the live public transport positions service of the content server
// (services/mhd_positions): each vehicle runs to and fro along its line's stops and moves one step
// further at every request; the answer lists the vehicles as items (title = line) in the content XML.
package contentserver

object MhdPositionsService {
    class Vehicle(val guid: Long, val line: String, val route: List<Pair<Double, Double>>, var step: Int)

    private val route1 = listOf(49.3040 to 14.1530, 49.3060 to 14.1505, 49.3085 to 14.1470, 49.3112 to 14.1448)
    val vehicles = listOf(Vehicle(8001, "1", route1, 0), Vehicle(8002, "1", route1.reversed(), 0))

    /** The position after [step] moves: forward along the route, then back. */
    fun position(vehicle: Vehicle): Pair<Double, Double> {
        val period = 2 * (vehicle.route.size - 1)
        val s = vehicle.step % period
        return vehicle.route[if (s < vehicle.route.size) s else period - s]
    }

    fun register(server: ContentServer) = server.handle("services/mhd_positions") {
        entitiesResponse(vehicles.map { vehicle ->
            val (lat, lng) = position(vehicle)
            vehicle.step++
            xmlRecord("item", "guid" to vehicle.guid, "title" to vehicle.line, "latitude" to lat, "longitude" to lng)
        })
    }
}
