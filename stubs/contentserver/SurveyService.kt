// Stand-in for the survey service of the content server: it stores each submitted survey and
// refuses a second one from the same e-mail for the same survey (403 with a message).
package contentserver

object SurveyService {
    class Submission(val email: String, val title: String, val time: String, val oneSignalId: String?,
                     val answers: Map<String, String>)

    val submissions = mutableListOf<Submission>()

    fun register(server: ContentServer) = server.handle("services/surveys") { request ->
        val p = request.params
        val email = p["email"]?.trim()?.lowercase()
        val title = p["title"]
        when {
            request.method != "POST" -> ContentServer.Response(405, "Only POST", "text/plain; charset=utf-8")
            email.isNullOrEmpty() || title.isNullOrEmpty() ->
                ContentServer.Response(400, "Chybí e-mail nebo název ankety.", "text/plain; charset=utf-8")
            submissions.any { it.email == email && it.title == title } ->
                ContentServer.Response(403, "Z adresy $email už byla tato anketa vyplněna.", "text/plain; charset=utf-8")
            else -> {
                val answers = generateSequence(0) { it + 1 }.takeWhile { p.containsKey("questions[$it]") }
                    .associate { p.getValue("questions[$it]") to (p["answers[$it]"] ?: "") }
                submissions.add(Submission(email, title, p["time"] ?: "", p["oneSignalId"], answers))
                ContentServer.Response(200, "OK", "text/plain; charset=utf-8")
            }
        }
    }
}
