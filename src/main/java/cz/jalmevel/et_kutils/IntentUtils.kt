/*
 * Builds and launches Android intents for dialing, browsing, opening PDFs, map navigation, email,
 * store pages and calendar inserts, all from the companion object. Many methods only return an
 * Intent flagged FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a non-Activity
 * context, and leave launching to the caller. startSafe is the launcher that retries with a plain
 * VIEW of the intent's data and finally shows a toast. A few methods start activities themselves
 * through appContext or a passed Context and carry their own fallbacks. Coordinate strings are
 * parsed into doubles and routed to the numeric overloads, giving null on malformed input.
 */
package cz.jalmevel.et_kutils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.CalendarContract
import android.text.Html
import android.util.Log
import android.widget.Toast

import cz.jalmevel.et_kutils.pdf.PdfDetailApi21Activity

import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class IntentUtils {
    companion object {
        /**
         * Below Lollipop nothing is started and false is returned. Otherwise the in-app PDF
         * activity is launched through appContext and true is returned.
         */
        fun showPdfInApp(path: String, assetName: String): Boolean {
            var result = false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val intent = PdfDetailApi21Activity.intentPath(appContext, "", path, assetName, "Caches")
                appContext.startActivity(intent)
                result = true
            }
            return result
        }
        /**
         * ACTION_DIAL opens the dialer prefilled and does not place the call. The trim drops
         * leading and trailing spaces and control characters, and Uri.encode escapes characters
         * such as '#' or '+' so they survive in the tel: URI.
         */
        @JvmStatic fun callPhoneNumber(phoneNumber: String): Intent {
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:" + Uri.encode(phoneNumber.trim { it <= ' ' }))
            callIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return callIntent
        }

        @JvmStatic fun browseURL(url: String, prefixHttpIfMissing: Boolean = false): Intent {
            var link = url
            if (link.length > 0) {
                if (!link.lowercase(Locale.getDefault()).startsWith("http://")
                    && !link.lowercase(Locale.getDefault()).startsWith("https://")
                ) {
                    link = "http://$link"
                }
            }
            val browserIntent = Intent(Intent.ACTION_VIEW)
            browserIntent.data = Uri.parse(link)
            browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return browserIntent
        }
            /**
             * Asks the PackageManager whether any app handles the URL as application/pdf. If none
             * does, it falls back to browseURL; otherwise it wraps the intent in a chooser, which
             * gets NEW_TASK itself because the chooser is the intent that will be started.
             */
            fun openPdfUrl(url: String): Intent {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(Uri.parse(url), "application/pdf")
                }

                val pm = appContext.packageManager
                val browserIntent = if (intent.resolveActivity(pm) == null) {
                    IntentUtils.browseURL(url, true)
                } else {
                    val openInChooser = Intent.createChooser(intent, "Vyberte aplikaci");
                    openInChooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    openInChooser
                }
                return browserIntent
            }

        /**
         * Parses "lat<delimiter>lng", e.g. "50.08,14.42" into 50.08 and 14.42, and delegates to
         * the Intent-returning overload; parts after the second are ignored. A missing second part
         * or a non-numeric part throws inside the try and yields null, as does a null source.
         */
        fun navigateFromHeretoB(source:String?, placename:String="Cíl", delimiter:Char=','):Intent? {
            return if (source!=null) {
                try {
                    val latlng = source.split(delimiter)
                    navigateFromHeretoB(latlng[0].toDouble(), latlng[1].toDouble(), placename)
                } catch (e: Exception) {
                    Log.e("NavigateIntent", e.toString())
                    null
                }
            } else null
        }

        /**
         * Starts navigation itself in up to three attempts. It first tries the explicit Maps
         * component with a daddr URL, and after any exception a geo: URI aimed at the same
         * component. If that has no activity, it tries a plain daddr URL any app may open, and
         * when all fail it shows a toast.
         */
        @JvmStatic fun navigateFromHeretoB(context: Context, dstLatitude: Double, dstLongitude: Double, dstDescription:String) {
            try {
                // Locale.ENGLISH keeps a decimal point in %f, so a comma-decimal locale cannot
                // break the lat,lng pair. %f prints six decimals, e.g. 50.08 becomes 50.080000.
                val m = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)", dstLatitude, dstLongitude, dstDescription)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(m))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
                context.startActivity(intent)
            } catch (ex: Exception) {
                // Kotlin string templates print doubles with a dot regardless of locale, and the
                // description is URI-encoded for the q parameter.
                val strUri1 = "geo:$dstLatitude,$dstLongitude?q=${Uri.encode(dstDescription)}"
                var intent1 = Intent(Intent.ACTION_VIEW, Uri.parse(strUri1))
                intent1.setPackage("com.google.android.apps.maps")
                intent1.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");


                try {
                    context.startActivity(intent1)
                } catch (ex2:ActivityNotFoundException) {
                    try {
                        // No package or class is set here, so the system picks any handler, such
                        // as a browser.
                        val strUri2 = "http://maps.google.com/maps?daddr=$dstLatitude,$dstLongitude"
                        intent1 = Intent(Intent.ACTION_VIEW,Uri.parse(strUri2))
                        context.startActivity(intent1)
                    } catch (innerEx:ActivityNotFoundException) {
                        Toast.makeText(context, "Pro tuto akci je nutné nainstalovat aplikaci Google Mapy.", Toast.LENGTH_LONG).show()
                    }

                }
            }

        }


        /**
         * Uses the same URL and explicit Maps component as the first attempt above but only
         * returns the intent. Without the Maps app, starting it throws ActivityNotFoundException,
         * which startSafe turns into a plain VIEW of the same URL.
         */
        @JvmStatic fun navigateFromHeretoB(dstLatitude: Double, dstLongitude: Double, dstDescription:String): Intent {
                val m = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)", dstLatitude, dstLongitude, dstDescription)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(m))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
                return intent
        }


        /**
         * A null recipient becomes an empty mailto address, and Uri.fromParts encodes the address.
         * Subject and body extras are added only when non-empty, and ACTION_SENDTO with a mailto
         * URI offers only apps that handle mailto.
         */
        fun sendEmail(recipient:String?, suject:String? = null, body:String? = null): Intent {
            val recipient = recipient ?: ""
            val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", recipient, null))
            if (suject!=null && suject.length>0) emailIntent.putExtra(Intent.EXTRA_SUBJECT, suject)
            if (body!=null && body.length>0) emailIntent.putExtra(Intent.EXTRA_TEXT, body)
            emailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return emailIntent
        }

        /**
         * Argument order differs from Intent.createChooser: the label comes first.
         */
        @JvmStatic fun createChooser(label:String, intent: Intent): Intent {
            return Intent.createChooser(intent, label)
        }


        /**
         * If target intent app is not installed, tries to open last intent data (web browse)
         */
        @JvmStatic fun startSafe(context: Context, intent: Intent?) {
            // A null intent, such as the result of a failed coordinate parse, is ignored without
            // any message.
            if (intent == null) return
            try {
                context.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                try {
                    //show web browser
                    val browseIntent = Intent(Intent.ACTION_VIEW, intent.data)
                    // The retry keeps only the data URI and drops component, package, type and
                    // extras, so an explicit Maps intent falls back to whatever handles its http
                    // URL.
                    context.startActivity(browseIntent)
                } catch (ex1: ActivityNotFoundException) {
                    // Reached when even the plain data URI has no handler.
                    Toast.makeText(context, context.getString(R.string.intent_no_target), Toast.LENGTH_LONG).show()
                }
            }
        }

        /**
         * Uses a bare geo: URI restricted to the Maps package, so starting it fails without that
         * app.
         */
        fun showOnMapOld(lat:Double,lng:Double, title:String): Intent {
            val gmmIntentUri = Uri.parse("geo:$lat,$lng")
            val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
            mapIntent.setPackage("com.google.android.apps.maps")
            return mapIntent
        }

        /**
         * Follows the same parsing and null rules as the coordinate-string navigateFromHeretoB but
         * routes to showOnMap.
         */
        fun showOnMap(source:String?, placename:String="Cíl", delimiter:Char=','):Intent? {
            return if (source!=null) {
            try {
                val latlng = source.split(delimiter)
                    showOnMap(latlng[0].toDouble(), latlng[1].toDouble(), placename)
            } catch (e: Exception) {
                Log.e("ShowMapIntent", e.toString())
                null
            }
            } else null
        }


        /**
         * The https URL already has a scheme, so browseURL does not prefix it and any app that
         * handles it may open it.
         */
        fun showOnMap(lat:Double, lng:Double, title:String): Intent {
            return browseURL("https://www.google.com/maps/search/?api=1&query=$lat,$lng")
        }

        @JvmStatic
        fun openAppStore(applicationId: String): Intent {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=" + applicationId)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }


        /**
         * A null end makes a zero-length event at the start. The event is all-day only when start
         * and end both fall at 00:00 or 23:59 local time: start 00:00 and end 23:59 two days later
         * gives a three-day all-day event, while an end at 10:30 keeps it timed.
         */
        @JvmStatic fun addToCalendar(title : String, dateStart : Date, dateEnd : Date?, desc : String, place : String) : Intent {
            val dateEnd = dateEnd ?: dateStart
            val isAllDay = isStartOrEndOfDay(dateStart) && isStartOrEndOfDay(dateEnd)

            val insertCalendarIntent = Intent(Intent.ACTION_INSERT).apply {
                data = CalendarContract.Events.CONTENT_URI
                putExtra("title", title)
                putExtra(CalendarContract.Events.ALLOWED_REMINDERS, "METHOD_DEFAULT")
                putExtra(CalendarContract.Events.HAS_ALARM, true)
                putExtra("availability", CalendarContract.Events.AVAILABILITY_BUSY)

                if (isAllDay) {
                    // all-day events use the dates at midnight UTC; the end is the midnight after the last day
                    val startDateUtcMidnightMs = DateTime(dateStart).toLocalDate().toDateTimeAtStartOfDay(DateTimeZone.UTC).millis
                    // plusDays(1) makes the end exclusive, so a same-day end gives one full UTC
                    // day. An end at 00:00 of the next day also counts as a day end and adds that
                    // day: start 00:00 and end 00:00 the next day give two days.
                    val endDateUtcMidnightMs = DateTime(dateEnd).toLocalDate().plusDays(1).toDateTimeAtStartOfDay(DateTimeZone.UTC).millis

                    putExtra("beginTime", startDateUtcMidnightMs)
                    putExtra("endTime", endDateUtcMidnightMs)
                    putExtra("allDay", true)
                } else {
                    putExtra("beginTime", dateStart.time)
                    putExtra("endTime", dateEnd.time)
                }

                if (desc.isNotEmpty()) {
                    // Html.fromHtml turns an HTML description into plain text, dropping tags and
                    // decoding entities.
                    putExtra("description", Html.fromHtml(desc).toString())
                }

                if (place.isNotEmpty()) {
                    putExtra("eventLocation", place)
                }
            }
            return insertCalendarIntent
        }

        /**
         * Uses the default time zone and ignores seconds and milliseconds, so 23:59:30 still
         * counts as the end of the day.
         */
        private fun isStartOrEndOfDay(date: Date) : Boolean {
            val calendar = GregorianCalendar.getInstance()
            calendar.setTime(date)

            val hour = calendar.get(Calendar.HOUR_OF_DAY)
            val min = calendar.get(Calendar.MINUTE)

            val isDayStart = hour == 0 && min == 0
            val isDayEnd = hour == 23 && min == 59

            return isDayStart || isDayEnd
        }
    }
}
