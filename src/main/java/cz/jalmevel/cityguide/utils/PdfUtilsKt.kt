package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.c

/**
 * Strings starting with "/" get c.defaultRootUrl prepended; other strings return unchanged.
 */
fun String.absolutizeUrlIfConfigured(): String {
  return if (this.startsWith("/")) {
    c.defaultRootUrl + this
  } else {
    this
  }
}
