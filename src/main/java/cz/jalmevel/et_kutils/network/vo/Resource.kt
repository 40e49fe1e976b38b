/*
 * Immutable result value passed through the network LiveData. The companion factories fix which
 * fields each status carries.
 */
package cz.jalmevel.et_kutils.network.vo

/** Data of a network call with its state; message is the error text. */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(message: String?, data: T? = null): Resource<T> = Resource(Status.ERROR, data, message)

        /**
         * A connection error never carries data.
         */
        fun <T> errorConnection(message: String?): Resource<T> = Resource(Status.ERROR_CONNECTION, null, message)

        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)
    }
}
