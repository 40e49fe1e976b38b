/*
 * Extension giving ItemFull a date subtitle, formatted by CityguideDateUtils.getFormattedDate
 * rather than ItemUtils.
 */
package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.model.ItemFull

fun ItemFull.getDateSubtitleString() = CityguideDateUtils.getFormattedDate(this.dates)
