// Stand-in for pl.gumyns.retrofit_progress (not served by any Maven repository): reports the bytes
// read of a response body to the listener registered for its request.
package pl.gumyns.retrofit_progress

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio

/**
 * A request carrying a ProgressListener tag (Retrofit's @Tag) registers it in the pool for its
 * URL; the listener stays registered until its response body is read to the end or closed.
 */
class ProgressInterceptor(private val pool: ProgressListenerPool) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().toString()
        request.tag(ProgressListener::class.java)?.let { pool.register(url, it) }
        val response = chain.proceed(request)
        val listener = pool[url] ?: return response
        val body = response.body() ?: return response
        return response.newBuilder().body(ProgressResponseBody(body, listener) { pool.unregister(url) }).build()
    }

    private class ProgressResponseBody(
        private val body: ResponseBody,
        private val listener: ProgressListener,
        private val onDone: () -> Unit
    ) : ResponseBody() {
        private val source: BufferedSource by lazy {
            Okio.buffer(object : ForwardingSource(body.source()) {
                var bytesRead = 0L

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val read = super.read(sink, byteCount)
                    if (read == -1L) {
                        onDone()
                    } else {
                        bytesRead += read
                        listener.update(bytesRead, body.contentLength())
                    }
                    return read
                }

                override fun close() {
                    onDone()
                    super.close()
                }
            })
        }

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = source
    }
}
