/*
 * Action with no arguments that hands its attribute to PdfUtils.showPdf each time it is invoked.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.utils.PdfUtils

/** A PDF attachment opens from the cached file, else from its URL. */
class PdfClickListener(private val attr: Attribute) : () -> Unit {
    override fun invoke() {
        PdfUtils.showPdf(attr)
    }
}
