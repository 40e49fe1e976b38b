package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Item

class TextMaker {
    companion object {
        /**
         * The $ is escaped, so these are the literal placeholder texts such as "${dates}" searched
         * for in templates, not string templates.
         */
        private const val dates = "\${dates}"
        private const val distance = "\${distance}"
        private const val releaseDate = "\${releaseDate}"

        /**
         * Return item subtitle based on template. If template include some variable
         * (e.g. {dates}) then it will be replaced by appropriate value
         * @param item - item whose subtitle template is used
         * @return - subtitle, or an empty string when there is none
         */
        fun subtitle(item: ItemFull?): String {
            // Trimmed first, so a template holding only whitespace counts as no subtitle.
            var subtitle = item?.subtitle?.trim()

            if (subtitle.isNullOrBlank()) {
                return ""
            }

            // Placeholders are checked in the order dates, releaseDate, distance, and only the
            // first one found is handled.
            if (subtitle.contains(dates)) {
                // The !! holds because a non-blank subtitle only comes from a non-null item.
                // Sorting by start keeps the first and last compressed dates chronological.
                val dates = item!!.dates.sortedBy { it.startDate }

                val compressedDates = DateConverter.compressedContinuous(dates)

                // For a continuous run the formatted range becomes the whole subtitle rather than
                // replacing just the placeholder.
                subtitle = if (DateConverter.isContinuous(dates) && compressedDates != null) {
                    DateConverter.string(
                            compressedDates.firstOrNull(),
                            compressedDates.lastOrNull(),
                            DateConverter.DateFormat.longWithTimeContinuous)
                } else {
                    // The range runs from the earliest start to the end of the date that starts
                    // last. If getRelevantDates returns null, both bounds are null.
                    subtitle.replace(TextMaker.dates,
                            DateConverter.string(
                                    ItemUtils.getRelevantDates(item.dates)
                                            ?.sortedBy { date -> date.startDate }
                                            ?.firstOrNull()?.startDate,
                                    ItemUtils.getRelevantDates(item.dates)
                                            ?.sortedBy { date -> date.startDate }
                                            ?.lastOrNull()?.endDate,
                                    DateConverter.DateFormat.shortWithTime))
                }
            } else if (subtitle.contains(releaseDate)) {
                subtitle = subtitle.replace(TextMaker.releaseDate,
                        DateConverter.string(
                                item!!.releaseDate,
                                null,
                                DateConverter.DateFormat.releaseDate))
            } else if (subtitle.contains(distance)) {
                subtitle = subtitle.replace(distance, DistanceUtils.getFormattedDistance(item!!.distance?.div(1000)))
            }

            return subtitle
        }

        /**
         * Return item subtitle based on template. If template include the
         * {releaseDate} variable then it will be replaced by appropriate value
         * @param item - item whose subtitle template is used
         * @return - subtitle, or an empty string when there is none
         */
        fun subtitle(item: Item?): String {
            var subtitle = item?.subtitle?.trim()

            if (subtitle.isNullOrBlank()) {
                return ""
            }

            if (subtitle.contains(releaseDate)) {
                subtitle = subtitle.replace(TextMaker.releaseDate,
                        DateConverter.string(
                                item!!.releaseDate,
                                null,
                                DateConverter.DateFormat.releaseDate))
            } else if (subtitle.contains(distance)) {
            }

            return subtitle
        }
    }
}
