/*
 * Shows photos full-screen in a ViewPager. newInstance packs the photo list and the selected id
 * into arguments. onCreateView reads them back and builds a PhotoAdapter, which inflates one
 * ImageView per page and loads it with Glide. The arguments are the only input, so a recreated
 * fragment rebuilds the same pager.
 */
package cz.jalmevel.et_gallery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import cz.jalmevel.et_kutils.R
import java.io.Serializable

/** Full-screen photo gallery: one page per photo, opened at the selected one. */
class PhotoPagerFragment : Fragment() {

    /**
     * Serializable so the list fits into the arguments Bundle. id is matched against the selected
     * photo, and path or url gives the image.
     */
    class Photo : Serializable {
        var id: Long = 0
        var path: String? = null
        var url: String? = null
    }

    companion object {
        private const val PHOTOS = "photos"
        private const val SELECTED_PHOTO_ID = "selectedPhotoId"

        /**
         * An ArrayList is required because putSerializable needs a Serializable instance, which
         * the List interface does not promise.
         */
        fun newInstance(photos: ArrayList<Photo>, selectedPhotoId: Long): Fragment {
            return PhotoPagerFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(PHOTOS, photos)
                    putLong(SELECTED_PHOTO_ID, selectedPhotoId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.gallery_photo_pager, container, false)
        @Suppress("UNCHECKED_CAST")
        val photos = arguments?.getSerializable(PHOTOS) as? ArrayList<Photo> ?: arrayListOf()
        // Null when there are no arguments; then no photo matches and the pager starts at the
        // first page.
        val selectedPhotoId = arguments?.getLong(SELECTED_PHOTO_ID)
        view.findViewById<ViewPager>(R.id.gallery_pager).apply {
            adapter = PhotoAdapter(photos)
            // An unknown id gives -1, which ViewPager treats as the first page.
            currentItem = photos.indexOfFirst { it.id == selectedPhotoId }
        }
        return view
    }

    /** The local path is loaded if there is one, else the url. */
    private class PhotoAdapter(private val photos: List<Photo>) : PagerAdapter() {
        override fun getCount() = photos.size

        /**
         * Each page is keyed by its ImageView, the same object instantiateItem returns.
         */
        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val image = LayoutInflater.from(container.context).inflate(R.layout.gallery_photo_item, container, false) as ImageView
            val photo = photos[position]
            // The local path wins when both are set.
            Glide.with(image).load(photo.path ?: photo.url).into(image)
            container.addView(image)
            return image
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Detaches the view added in instantiateItem, so only the pages ViewPager keeps stay
            // attached.
            container.removeView(obj as View)
        }
    }
}
