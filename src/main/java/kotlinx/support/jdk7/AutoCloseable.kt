package kotlinx.support.jdk7

/**
 * close() runs once: in catch when block throws, otherwise in finally. A null receiver is never
 * closed.
 */
inline fun <T : AutoCloseable?, R> T.use(block: (T) -> R): R {
    var closed = false
    try {
        return block(this)
    } catch (e: Throwable) {
        closed = true
        this?.closeSuppressed(e)
        throw e
    } finally {
        if (this != null && !closed) {
            close()
        }
    }
}

fun AutoCloseable.closeSuppressed(cause: Throwable) {
    try {
        close()
    } catch (closeException: Throwable) {
        // the failure of close() is dropped, the caller rethrows the original cause
    }
}
