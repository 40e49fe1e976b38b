/*
 * Wraps Firebase Dynamic Links in two flows: reading an incoming link to get an item id, and
 * building a short share link for an item before opening the system share chooser. handleDeeplink
 * answers through its callback in every branch, with null when there is no link, the lookup fails
 * or the id can't be parsed. shareItem builds a long link with platform parameters and social
 * preview tags, adds a fallback URL and asks Firebase to shorten it. onFinish runs whether or not
 * shortening succeeds.
 */
package cz.jalmevel.cityguide.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.Item

import timber.log.Timber

class DeepLinkHandler {

    companion object {

        fun handleDeeplink(activity: Activity, callback : (guid: Long?)->Unit, intent: Intent) {

            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(intent)
                    .addOnSuccessListener(activity) { pendingDynamicLinkData ->
                        // Get deep link from result (may be null if no link is found)
                        if (pendingDynamicLinkData != null) {
                            val deepLink = pendingDynamicLinkData.link!!

                            // Links built by shareItem end in /<guid>, so the last path segment is
                            // the item id, e.g. ".../12345" gives 12345.
                            val guid = deepLink.lastPathSegment

                            // A non-numeric segment makes toLong throw, and the catch turns that
                            // into null. Because the callback runs inside the try, an exception
                            // from the callback itself also triggers a second call with null.
                            try {
                                callback(guid?.toLong())
                            } catch (e: Exception) {
                                callback(null)
                            }
                        } else {
                            callback(null)
                        }
                    }
                    .addOnFailureListener(activity) { callback(null) }
        }

        fun shareItem(context: Activity, item: Item, onFinish: () -> Unit) {

            // The link is deeplinkUrl/guid, which is the shape handleDeeplink parses back.
            val link = FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse("${c.deeplinkUrl}/${item.guid}"))
                    .setDomainUriPrefix(c.deeplinkUrl)
                    .setIosParameters(DynamicLink.IosParameters.Builder(c.iosPackage).build())
                    .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())

            // Preview text is capped at the first 500 characters of the item text.
            val socialTags = DynamicLink.SocialMetaTagParameters.Builder()
                    .setTitle(item.title)
                    .setDescription(item.text?.take(500))

            item.thumbnailPath?.let {
                socialTags.setImageUrl(Uri.parse(it.value))
            }


            link.setSocialMetaTagParameters(socialTags.build())

            val dl = link.buildDynamicLink()
            // The item's own URL is the fallback only when it starts with "http"; a null or other
            // URL uses the configured fallback.
            val fallback = if (item.url?.startsWith("http") ?: false) item.url else c.deeplinkFallbackUrl
            // The fallback is added as an ofl query parameter by plain string concatenation onto
            // the built long link.
            val f = Uri.parse(dl.uri.toString()+"&ofl=$fallback")
            FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(f)

                    .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                    .addOnCompleteListener { task ->
                        if (task.isSuccessful) {

                            val shareIntent = Intent()
                            shareIntent.action = Intent.ACTION_SEND
                            shareIntent.putExtra(Intent.EXTRA_TITLE, item.title)
                            shareIntent.putExtra(Intent.EXTRA_TEXT, task.result?.getShortLink().toString())
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, item.title)
                            shareIntent.type = "text/plain"

                            val chooser = Intent.createChooser(shareIntent, context.getString(R.string.share_dialog_chooser_title))
                            // Checks that some app accepts plain-text sends; if none does, the
                            // chooser is skipped and only a log line is written.
                            if (shareIntent.resolveActivity(context.packageManager) != null) {
                                context.startActivity(chooser)
                            } else {
                                Timber.i("noAppToShare")
                            }

                        } else {
                            Timber.i("sharetask.isNotSucessfull")
                        }
                        // Runs on success and failure alike, so callers can always clear any
                        // pending state here.
                        onFinish()
                    }

        }
    }

}
