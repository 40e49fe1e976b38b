package cz.jalmevel.et_importer.data.type

import java.io.Serializable

/** A path (URL) of a file named by the imported data; the file is downloaded while parsing. */
data class StringPath(val value: String) : Serializable
