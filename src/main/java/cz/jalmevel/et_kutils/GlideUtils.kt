package cz.jalmevel.et_kutils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.annotation.DrawableRes

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

object GlideUtils {
    /**
     * The progress bar, if any, shows until the image is loaded or has failed. With cache false
     * nothing is kept in memory or on disk.
     */
    fun load(@DrawableRes res: Int, imageView: ImageView, progressBar: ProgressBar?, context: Context, cache: Boolean) =
        request(GlideApp.with(context).load(res), progressBar, cache).into(imageView)

    fun load(url: String, imageView: ImageView, progressBar: ProgressBar?, context: Context, cache: Boolean) =
        request(GlideApp.with(context).load(url), progressBar, cache).into(imageView)

    private fun request(r: GlideRequest<Drawable>, progressBar: ProgressBar?, cache: Boolean): GlideRequest<Drawable> {
        progressBar?.visible(true)
        return r.placeholder(R.drawable.placeholder)
            .error(R.drawable.placeholder)
            .diskCacheStrategy(if (cache) DiskCacheStrategy.ALL else DiskCacheStrategy.NONE)
            .skipMemoryCache(!cache)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                    progressBar?.visible(false)
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    progressBar?.visible(false)
                    return false
                }
            })
    }
}
