// Stand-in for the ratings service of the content server (JSON under the client base URL): it keeps
// the ratings of each place (ET_GUID_STRING value) in memory and answers their average, count and comments.
package contentserver

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object RatingsService {
    private class Entry(val rating: Int, val description: String, val createdAt: Date)

    private val ratings = mutableMapOf<String, MutableList<Entry>>()

    fun register(server: ContentServer) {
        server.handle("ratings/*") { request ->
            val parts = request.path.removePrefix("/ratings/").split("/")
            val list = ratings.getOrPut(parts[0]) { mutableListOf() }
            when {
                request.method == "POST" && parts.size == 1 -> add(list, request.params)
                parts.size == 1 -> ContentServer.Response(200,
                    "{\"avgRating\": ${if (list.isEmpty()) 0.0 else list.map { it.rating }.average()}, \"count\": ${list.size}}")
                parts.size == 2 && parts[1] == "comments" -> ContentServer.Response(200, comments(list))
                else -> ContentServer.Response(404, "{\"message\": \"Not found\"}")
            }
        }
    }

    private fun add(list: MutableList<Entry>, params: Map<String, String>): ContentServer.Response {
        val rating = params["rating"]?.toIntOrNull()
        if (rating == null || rating !in 1..5) return ContentServer.Response(400, "{\"message\": \"Hodnocení musí být 1 až 5\"}")
        list.add(Entry(rating, params["description"] ?: "", Date()))
        return ContentServer.Response(200, "{}")
    }

    /** Newest first; a rating without text has no comment. */
    private fun comments(list: List<Entry>): String {
        val format = SimpleDateFormat("d. M. yyyy", Locale.ROOT)
        return list.filter { it.description.isNotBlank() }.reversed().joinToString(",", "[", "]") {
            "{\"description\": ${quote(it.description)}, \"rating\": ${it.rating}, \"createdAtText\": \"${format.format(it.createdAt)}\"}"
        }
    }

    private fun quote(s: String) = "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\""
}
