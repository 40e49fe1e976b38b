package cz.jalmevel.et_kutils.defects

import java.io.Serializable

/**
 * A defect report: one sent to the server (editable false) or a local draft.
 */
class Defect : Serializable {
    var id: String? = null
    var time: String? = null
    var lat: Double? = null
    var lng: Double? = null
    var thumbnailPath: String? = null
    var imagePath: String? = null
    var title: String? = null
    var subtitle: String? = null
    var desc: String = ""
    var address: String? = null
    var editable: Boolean = true
    var category: String? = null
    var comments: ArrayList<Comment> = ArrayList()
}
