// Stand-in for the app's remote content server (the XML content database, the files it names and the
// JSON/XML services of the jobs), which cannot be had here. It runs in-process on 127.0.0.1 at a free
// port, for the tests and the start. Files come from the class path folder "contentserver/data";
// in .xml files "{BASE}" is replaced by the server's address. Services are added with handle().
package contentserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class ContentServer private constructor() {

    class Request(val method: String, val path: String, val query: Map<String, String>, val body: ByteArray,
                  val headers: Map<String, String>) {
        /** Form fields (url-encoded or multipart) and query parameters together. */
        val params: Map<String, String> by lazy { query + parseBody() }

        private fun parseBody(): Map<String, String> {
            val type = headers["content-type"] ?: return emptyMap()
            val text = String(body, Charsets.UTF_8)
            if (type.startsWith("application/x-www-form-urlencoded")) return parseQuery(text)
            val boundary = type.substringAfter("boundary=", "").trim('"')
            if (boundary.isEmpty()) return emptyMap()
            return text.split("--$boundary").mapNotNull { part ->
                val name = Regex("name=\"([^\"]*)\"").find(part)?.groupValues?.get(1) ?: return@mapNotNull null
                name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            }.toMap()
        }
    }

    class Response(val code: Int, val body: String, val type: String = "application/json; charset=utf-8")

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val handlers = linkedMapOf<String, (Request) -> Response>()
    val base: String = "http://127.0.0.1:${server.address.port}"
    val requests = mutableListOf<Request>()

    init {
        server.createContext("/") { exchange -> exchange.use { serve(it) } }
        server.start()
        ParkingService.register(this)
        MhdPositionsService.register(this)
        FeelingsService.register(this)
        DeparturesService.register(this)
        SurveyService.register(this)
        BookingService.register(this)
        DefectsService.register(this)
        RatingsService.register(this)
    }

    fun url(path: String) = "$base/${path.removePrefix("/")}"

    /** Answers requests whose path is [path] (without the query) with [handler]; a path ending in a star takes every path under it. */
    fun handle(path: String, handler: (Request) -> Response) {
        handlers["/" + path.removePrefix("/")] = handler
    }

    private fun serve(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val request = Request(exchange.requestMethod, uri.path, parseQuery(uri.rawQuery ?: ""),
            exchange.requestBody.readBytes(),
            exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") })
        synchronized(requests) { requests.add(request) }
        val handler = handlers[uri.path]
            ?: handlers.entries.firstOrNull { it.key.endsWith("/*") && uri.path.startsWith(it.key.dropLast(1)) }?.value
        if (handler != null) {
            val response = synchronized(this) { handler(request) }
            send(exchange, response.code, response.body.toByteArray(), response.type)
            return
        }
        val file = javaClass.classLoader.getResourceAsStream("contentserver/data" + uri.path)?.use { it.readBytes() }
        when {
            file == null -> send(exchange, 404, "Not found".toByteArray(), "text/plain")
            uri.path.endsWith(".xml") ->
                send(exchange, 200, String(file, Charsets.UTF_8).replace("{BASE}", base).toByteArray(), "text/xml; charset=utf-8")
            else -> send(exchange, 200, file, "application/octet-stream")
        }
    }

    private fun send(exchange: HttpExchange, code: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.write(body)
    }

    fun stop() = server.stop(0)

    companion object {
        private var running: ContentServer? = null

        /** The one running server, started on first use. */
        @Synchronized
        fun start(): ContentServer = running ?: ContentServer().also { running = it }

        fun parseQuery(query: String): Map<String, String> = query.split("&").filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
        }
    }
}
