// Stand-in part of the content server: the XML answer of its services (the same root and record
// elements as the content database).
package contentserver

internal fun xmlText(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

/** One record element with the given field elements; null fields are left out. */
internal fun xmlRecord(name: String, vararg fields: Pair<String, Any?>) = "<$name>" +
    fields.filter { it.second != null }.joinToString("") { (k, v) -> "<$k>${xmlText(v.toString())}</$k>" } + "</$name>"

internal fun entitiesResponse(records: List<String>) = ContentServer.Response(200,
    "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<cityguidePreparatorResponse><entities>" +
        records.joinToString("\n") + "</entities></cityguidePreparatorResponse>",
    "text/xml; charset=utf-8")
