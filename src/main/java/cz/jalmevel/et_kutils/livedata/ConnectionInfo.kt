package cz.jalmevel.et_kutils.livedata

/** Network state carried by a LiveData. */
data class ConnectionInfo(val isConnected: Boolean)
