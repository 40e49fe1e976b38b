// Stand-in for pl.gumyns.retrofit_progress (a Retrofit download-progress library that is not served
// by any Maven repository): the callback receiving the progress of a response body.
package pl.gumyns.retrofit_progress

interface ProgressListener {
    /** contentLength is -1 when the server does not say it. */
    fun update(bytesRead: Long, contentLength: Long)
}
