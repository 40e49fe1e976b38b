// Stand-in for the ticketing services of the content server: a sent defect report is stored under
// the sender's push user id, and the list answers that user's reports (open until the office marks
// them resolved, with its comments) as items with attributes.
package contentserver

import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale

object DefectsService {
    class Report(val guid: Long, val userId: String, val client: String, val category: String?, val text: String,
                 val latitude: String, val longitude: String, val photo: ByteArray?, val sentAt: Date) {
        var resolved = false
        val comments = mutableListOf<Pair<Date, String>>()
    }

    val reports = mutableListOf<Report>()
    private var nextGuid = 900001L

    private const val ICON_OPEN = 1061
    private const val ICON_RESOLVED = 1062
    private val dateFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
    private val commentFormat get() = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US)
    private const val TEXT = "text/plain; charset=utf-8"

    fun register(server: ContentServer) {
        server.handle("services/send_report") { request ->
            val p = request.params
            val userId = p["userId"]
            when {
                request.method != "POST" -> ContentServer.Response(405, "Only POST", TEXT)
                userId.isNullOrBlank() -> ContentServer.Response(400, "Chybí id uživatele.", TEXT)
                p["text"].isNullOrBlank() || p["latitude"].isNullOrBlank() || p["longitude"].isNullOrBlank() ->
                    ContentServer.Response(400, "Chybí popis nebo místo.", TEXT)
                else -> {
                    val report = Report(nextGuid++, userId, p["client"] ?: "", p["category"], p["text"]!!,
                        p["latitude"]!!, p["longitude"]!!, filePart(request, "photo"), Date())
                    reports.add(report)
                    entitiesResponse(records(report))
                }
            }
        }
        server.handle("services/my_defects") { request ->
            val userId = request.params["userId"]
            entitiesResponse(reports.filter { it.userId == userId }.sortedByDescending { it.sentAt }.flatMap { records(it) })
        }
    }

    /** The office's answer: the report gets [comment] and, when [resolved], is closed. */
    fun comment(guid: Long, comment: String, resolved: Boolean) = synchronized(ContentServer.start()) {
        reports.first { it.guid == guid }.let {
            it.comments.add(Date() to comment)
            it.resolved = resolved
        }
    }

    private fun records(r: Report): List<String> {
        var attr = r.guid * 100
        val title = r.category ?: "Závada"
        return listOf(xmlRecord("item", "guid" to r.guid, "iconId" to if (r.resolved) ICON_RESOLVED else ICON_OPEN,
            "title" to title, "subtitle" to commentFormat.format(r.sentAt).take(10), "text" to r.text,
            "latitude" to r.latitude, "longitude" to r.longitude, "releaseDate" to dateFormat.format(r.sentAt))) +
            listOfNotNull(
                r.photo?.let { xmlRecord("attribute", "guid" to ++attr, "attributeItem" to r.guid, "type" to 1,
                    "url" to "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(it)) },
                r.category?.let { xmlRecord("attribute", "guid" to ++attr, "attributeItem" to r.guid, "type" to 22,
                    "value" to "{\"category\": \"" + it.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}") }
            ) + r.comments.map { (at, text) ->
                xmlRecord("attribute", "guid" to ++attr, "attributeItem" to r.guid, "type" to 21,
                    "value" to commentFormat.format(at), "text" to text)
            }
    }

    /** The bytes of a multipart file field, read from the raw body (the params hold text only). */
    private fun filePart(request: ContentServer.Request, name: String): ByteArray? {
        val boundary = request.headers["content-type"]?.substringAfter("boundary=", "")?.trim('"') ?: return null
        if (boundary.isEmpty()) return null
        val body = String(request.body, Charsets.ISO_8859_1)
        val part = body.split("--$boundary").firstOrNull { it.contains("name=\"$name\"") } ?: return null
        return part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }
}
