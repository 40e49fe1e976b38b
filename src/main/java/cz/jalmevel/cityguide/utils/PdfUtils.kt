/*
 * Opens a PDF attribute through PreparatorUtils.showPdf, passing its path value and its URL, with
 * a URL that starts with a slash made absolute first.
 */
package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.notBlank

class PdfUtils {
  companion object {
    fun showPdf(attr: Attribute) {
      PreparatorUtils.showPdf(
          attr.path?.value.notBlank(),
          attr.url?.notBlank()?.run(String::absolutizeUrlIfConfigured),
          false)
    }
  }
}
