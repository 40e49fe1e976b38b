/*
 * Lifecycle states of a Resource; observeOnceWhenFinished treats only LOADING as unfinished.
 */
package cz.jalmevel.et_kutils.network.vo

/** State of a network resource; ERROR_CONNECTION when the server could not be reached. */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING,
    ERROR_CONNECTION
}
