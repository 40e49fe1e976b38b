package cz.jalmevel.et_kutils.defects

import java.io.Serializable

/**
 * A comment on a defect: value (e.g. its date) and text.
 */
class Comment(var value: String?, var text: String?) : Serializable
