/*
 * Builds Glide bitmap request listeners that hide an optional progress view when a load ends, and
 * on failure also run an optional error callback. Both callbacks post their UI work to the main
 * dispatcher through GlobalScope coroutines. Both return false, so Glide still hands the bitmap or
 * the error to its target as usual.
 */
package cz.jalmevel.cityguide

import android.graphics.Bitmap
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DefaultBitmapListener {
    companion object {
        // Hides the progress view once loading finishes and reports failures to the optional callback
        fun instance(progressBar: View?, errorCallback: (() -> Unit)?): RequestListener<Bitmap> =
            object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap,
                    model: Any?,
                    target: Target<Bitmap>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The view change is posted to the main thread, whatever thread Glide calls
                    // this listener from.
                    GlobalScope.launch(Dispatchers.Main) {
                        progressBar?.visibility = View.GONE
                    }

                    // Returning false leaves the event unconsumed, so Glide still sets the bitmap
                    // on the target.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>,
                    isFirstResource: Boolean
                ): Boolean {
                    GlobalScope.launch(Dispatchers.Main) {
                        progressBar?.visibility = View.GONE
                        // Runs on the main thread, after the progress view is hidden.
                        errorCallback?.invoke()
                    }

                    // False lets Glide's own failure handling for the target proceed as well.
                    return false
                }
            }
    }
}
