// Stand-in for the bus departures service of the content server: the next departures from a stop's
// timetable, counted from the request time, each as an attribute value
// "line;title;subtitle;delayText;delayType;accessible".
package contentserver

import java.time.LocalDateTime
import java.time.ZoneId

object DeparturesService {
    /** One line's departures from a stop: every [everyMin] minutes from [first] to [last] ("H:mm"). */
    class Line(val line: String, val direction: String, val via: String, val first: String, val last: String,
               val everyMin: Int, val accessible: Boolean)

    val timetables = mapOf(
        "1234" to listOf(
            Line("1", "Nádraží", "přes Školní", "4:30", "23:30", 15, true),
            Line("3", "Sídliště Sever", "přes Nemocnici", "5:10", "22:40", 30, false),
            Line("7", "Koupaliště", "přes Velké náměstí", "6:25", "19:25", 60, true),
            Line("N91", "Nádraží", "noční spoj", "0:00", "4:00", 30, false)
        )
    )

    /** Current delays in minutes by line, as the vehicles report them. */
    val delays = mutableMapOf("3" to 4, "7" to 1)

    private const val WINDOW_MIN = 180
    private val zone = ZoneId.of("Europe/Prague")

    fun register(server: ContentServer) = server.handle("services/bus_departures") { request ->
        val now = LocalDateTime.now(zone)
        val count = request.params["count"]?.toIntOrNull() ?: Int.MAX_VALUE
        entitiesResponse(departures(request.params["busStopId"] ?: "", now).take(count).mapIndexed { i, v ->
            xmlRecord("attribute", "guid" to i + 1, "sortIndex" to i + 1, "value" to v)
        })
    }

    /** Departures (planned time plus delay) within three hours of [now], the soonest first. */
    fun departures(stopId: String, now: LocalDateTime): List<String> {
        val today = now.toLocalDate()
        return timetables[stopId].orEmpty().flatMap { line ->
            val delay = delays[line.line] ?: 0
            val first = minutes(line.first)
            // yesterday's late trips and tomorrow's early ones count too
            (-1L..1L).flatMap { day ->
                (first..minutes(line.last) step line.everyMin).map { today.plusDays(day).atStartOfDay().plusMinutes(it.toLong()) }
            }.map { it.plusMinutes(delay.toLong()) to line }
                .filter { (at, _) -> !at.isBefore(now) && at.isBefore(now.plusMinutes(WINDOW_MIN.toLong())) }
        }.sortedBy { it.first }.map { (at, line) ->
            val delay = delays[line.line] ?: 0
            val delayText = if (delay == 0) "%d:%02d".format(at.hour, at.minute) else "%d:%02d (+%d min)".format(at.hour, at.minute, delay)
            val delayType = when {
                delay == 0 -> 0
                delay < 3 -> 1
                else -> 2
            }
            listOf(line.line, line.direction, line.via, delayText, delayType, if (line.accessible) 1 else 0).joinToString(";")
        }
    }

    private fun minutes(hm: String) = hm.substringBefore(":").toInt() * 60 + hm.substringAfter(":").toInt()
}
