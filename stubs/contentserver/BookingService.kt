// Stand-in for the booking services of the content server: the days with free terms of an activity,
// the free terms of a day, and a booking, which takes its term (a taken or unknown term is refused).
package contentserver

import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

object BookingService {
    class Booking(val activity: Long, val date: LocalDate, val time: String, val name: String,
                  val email: String, val phone: String?, val item: String?)

    /** The terms of each activity, on every day but Sunday, for the next [DAYS] days from tomorrow. */
    val terms = mapOf(17L to listOf("8:00", "10:00", "14:00", "16:00", "18:00"))

    val bookings = mutableListOf<Booking>()

    private const val DAYS = 14L
    private val dayFormat = DateTimeFormatter.ofPattern("d.M.yyyy")
    private const val TEXT = "text/plain; charset=utf-8"

    fun register(server: ContentServer) {
        server.handle("services/booking_days") { request ->
            val activity = request.params["cinnostId"]?.toLongOrNull() ?: 0
            entitiesResponse(days().filter { freeTerms(activity, it).isNotEmpty() }.mapIndexed { i, day ->
                xmlRecord("attribute", "guid" to i + 1, "type" to 15, "value" to day.toString())
            })
        }
        server.handle("services/booking_terms") { request ->
            val activity = request.params["cinnostId"]?.toLongOrNull() ?: 0
            val day = runCatching { LocalDate.parse(request.params["date"], dayFormat) }.getOrNull()
            entitiesResponse(if (day == null) emptyList() else freeTerms(activity, day).mapIndexed { i, term ->
                xmlRecord("attribute", "guid" to i + 1, "type" to 16, "value" to term)
            })
        }
        server.handle("services/booking_send") { request ->
            val p = request.params
            val activity = p["cinnostId"]?.toLongOrNull() ?: 0
            val day = runCatching { LocalDate.parse(p["date"], dayFormat) }.getOrNull()
            val time = p["time"] ?: ""
            when {
                p["name"].isNullOrBlank() || p["email"].isNullOrBlank() ->
                    ContentServer.Response(400, "Chybí jméno nebo e-mail.", TEXT)
                day == null || time !in freeTerms(activity, day) ->
                    ContentServer.Response(409, "Termín ${p["date"]} $time už není volný.", TEXT)
                else -> {
                    bookings.add(Booking(activity, day, time, p["name"]!!, p["email"]!!, p["phone"], p["attributeItem"]))
                    ContentServer.Response(200, "OK", TEXT)
                }
            }
        }
    }

    /** The bookable days: the next [DAYS] days from tomorrow, Sundays left out. */
    fun days(): List<LocalDate> {
        val today = LocalDate.now(ZoneId.of("Europe/Prague"))
        return (1..DAYS).map { today.plusDays(it) }.filter { it.dayOfWeek != java.time.DayOfWeek.SUNDAY }
    }

    fun freeTerms(activity: Long, day: LocalDate): List<String> =
        if (day !in days()) emptyList()
        else terms[activity].orEmpty().filter { t -> bookings.none { it.activity == activity && it.date == day && it.time == t } }
}
