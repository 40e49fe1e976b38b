// Stand-in for the feelings service of the content server (feelings/types, feelings): the signed-in
// user (known by the Firebase ID token, checked against the auth stand-in) gets each feeling type with
// the votes left; posting a feeling stores it and spends one vote, and is refused with an EtError
// JSON message when none is left. Requests without a valid token get 401.
package contentserver

import com.google.firebase.auth.FirebaseAuth
import com.google.android.gms.tasks.Tasks

object FeelingsService {
    class Type(val id: Int, val name: String, val maxVoteCount: Int)
    class Feeling(val uid: String, val typeId: Int, val latitude: Double, val longitude: Double, val description: String)

    val types = listOf(Type(1, "Bezpečně", 3), Type(2, "Nebezpečně", 3), Type(3, "Hlučně", 1))
    val feelings = mutableListOf<Feeling>()

    private fun freeVotes(uid: String, type: Type) = type.maxVoteCount - feelings.count { it.uid == uid && it.typeId == type.id }

    /** The uid of the user whose current ID token the request bears. */
    private fun user(request: ContentServer.Request): String? {
        val user = FirebaseAuth.getInstance().currentUser ?: return null
        val token = Tasks.await(user.getIdToken(false)).token
        return if (request.headers["authorization"] == "Bearer $token") user.uid else null
    }

    private fun error(code: Int, message: String) =
        ContentServer.Response(code, "{\"message\":\"$message\"}")

    fun register(server: ContentServer) {
        server.handle("feelings/types") { request ->
            val uid = user(request) ?: return@handle error(401, "Nepřihlášený uživatel")
            ContentServer.Response(200, types.joinToString(",", "[", "]") {
                "{\"id\":${it.id},\"name\":\"${it.name}\",\"freeVoteCount\":${freeVotes(uid, it)},\"maxVoteCount\":${it.maxVoteCount}}"
            })
        }
        server.handle("feelings") { request ->
            val uid = user(request) ?: return@handle error(401, "Nepřihlášený uživatel")
            val p = request.params
            val type = types.firstOrNull { it.id.toString() == p["feelingTypeId"] } ?: return@handle error(400, "Neznámý typ pocitu")
            if (freeVotes(uid, type) <= 0) return@handle error(400, "Pro pocit ${type.name} už nemáte žádné hlasy.")
            feelings.add(Feeling(uid, type.id, p.getValue("latitude").toDouble(), p.getValue("longitude").toDouble(), p["description"] ?: ""))
            ContentServer.Response(201, "{\"id\":${feelings.size}}")
        }
    }
}
