package cz.jalmevel.cityguide.utils

import com.onesignal.OneSignal
import org.json.JSONException
import org.json.JSONObject

/**
 * Methods for handling OneSignal's segments.
 */
object OneSignalHandler {

    /**
     * Locally kept subscribed segments
     */
    private var segments: MutableList<String>? = null

    /**
     * @return Subscribed segments (tags), or null if there are none
     */
    val subscribedSegments: List<String>?
        get() = if (segments == null || segments!!.isEmpty()) null else segments

    /**
     * Load subscribed segments
     */
    fun loadSubscribedSegments() {

        // OneSignal method for data loading from OneSignal server
        OneSignal.getTags { tags ->
            segments = ArrayList()

            // The list is replaced before parsing, so a null reply or a reply without keys leaves
            // it empty and subscribedSegments returns null.
            if (tags == null) return@getTags
            val iter =  tags.keys() ?: return@getTags
            // A parse error ends the loop, and the keys collected before it are kept.
            try {
                while (iter.hasNext()) {
                    val key = iter.next()
                    // Only a value equal to the string "1" counts as subscribed. Tags sent as 0
                    // are skipped.
                    if (tags[key] == "1") segments!!.add(key)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            } catch (e: ClassCastException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Unsubscribe segment
     * @param tag Name of segment (tag)
     */
    fun unsubscribeSegment(tag: String) {
        sendTag(tag, 0)
    }

    /**
     * Subscribe segment
     * @param tag Name of segment (tag)
     */
    fun subscribeSegment(tag: String) {
        sendTag(tag, 1)
    }

    /**
     * Subscribe/Unsubscribe a segment (tag) according to [value]
     * @param tag Name of the segment
     * @param value 1 = Subscribe segment, 0 = Unsubscribe segment
     */
    fun sendTag(tag: String, value: Int) {
        val data = JSONObject()
        try {
            data.put(tag, value)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Tags are sent even when put failed, in which case the object is empty.
        OneSignal.sendTags(data)
        // The local list is updated without waiting for the server. Before loading it is null and
        // nothing is recorded. Adding a present tag duplicates it, and remove drops one copy.
        if (value == 0) {
            segments?.remove(tag)
        } else {
            segments?.add(tag)
        }
    }
}
