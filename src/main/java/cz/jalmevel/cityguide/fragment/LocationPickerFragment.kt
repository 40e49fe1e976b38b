/*
 * Lets the user place a marker on a Mapbox map and hand its position back to the enclosing
 * fragment. The start coordinates come from the arguments written by newInstance. The style
 * callback in initMapbox creates one draggable marker there, and onActivityCreated adds a
 * full-width confirm button. Pressing it reads the marker, posts its position to the
 * DefectViewModel scoped to the parent fragment and removes this fragment from the parent's child
 * fragment manager. Back navigation removes the fragment too, but posts nothing.
 */
package cz.jalmevel.cityguide.fragment

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.style.layers.Property.ICON_ROTATION_ALIGNMENT_VIEWPORT

import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETBitmap
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.defects.DefectViewModel

class LocationPickerFragment : MapBoxMapFragment() {

    /**
     * Created only after the map style loads, so it is null until then and the confirm button does
     * nothing before that.
     */
    var symbolManager : SymbolManager? = null

    /**
     * Start position; onCreate replaces it with the values from arguments.
     */
    var defLat = c.defaultLocation.lat
    var defLng = c.defaultLocation.lng

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        sectionTitle = "Nová závady"
        (activity as? MainActivity)?.showToolbar(sectionColor, sectionTitle, true)
        (activity as MainActivity).handleBottomNavigation(false)
    }

    override fun onBackPressed(): Boolean {
        // Removing itself from the parent's child manager closes the picker without a position;
        // returning true marks the back press as handled.
        parentFragment?.childFragmentManager?.beginTransaction()?.remove(this)?.commit()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getDouble returns 0.0 for a missing key, so the fallback applies only when
        // arguments is null; newInstance always writes both keys.
        defLat = arguments?.getDouble("lat") ?: defLat
        defLng = arguments?.getDouble("lng") ?: defLng
    }

    override fun initMapbox(first: Boolean) {
        mapBoxMap?.setStyle("mapbox://styles/mapbox/streets-v11") { style ->
            symbolManager = SymbolManager(requireView().findViewById<MapView>(R.id.mapBoxMapView), mapBoxMap!!, style)
            val latLng = LatLng(defLat, defLng)
            mapBoxMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0))
            val markerIconId = "iconToRefactor"
            // The image must be registered in the style under this id before the symbol that names
            // it is created.
            style.addImage(markerIconId, this.context!!.getETBitmap(R.drawable.ic_map_marker))
            // This is the only annotation created, so the confirm button reads it as the first
            // entry.
            symbolManager?.create(SymbolOptions()
                .withDraggable(true)
                .withIconImage(markerIconId)
                .withLatLng(latLng)
            )
            symbolManager?.iconAllowOverlap = true
            symbolManager?.iconTranslate = arrayOf(-4f, 5f)
            // Viewport alignment, together with map rotation being turned off below, keeps the
            // marker icon in the same on-screen orientation.
            symbolManager?.iconRotationAlignment = ICON_ROTATION_ALIGNMENT_VIEWPORT

            mapBoxMap?.uiSettings?.isRotateGesturesEnabled = false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (activity == null) {
            return
        }

        // addFab returns early when the button already exists, so a repeated onActivityCreated
        // does not add a second one.
        this.addFab(context!!)
    }

    fun onPicked(position: LatLng?) {
        if (parentFragment == null || position == null) {
            return
        }

        // Converts the Mapbox LatLng to an Android Location, the type the view model's position
        // holds.
        val loc = Location("")
        loc.latitude = position.latitude
        loc.longitude = position.longitude
        // The view model is obtained from the parent fragment, so the parent and anything else
        // using that scope share the same instance. postValue delivers the value asynchronously on
        // the main thread.
        parentFragment!!.let { ViewModelProviders.of(it).get(DefectViewModel::class.java).position.postValue(loc) }
    }

    companion object {
        fun newInstance(lat: Double?, lng: Double?): LocationPickerFragment {
            return LocationPickerFragment().apply {
                arguments = Bundle().apply {
                    // Null coordinates fall back to the configured default location, so both keys
                    // are always written.
                    putDouble("lat", lat ?: c.defaultLocation.lat)
                    putDouble("lng", lng ?: c.defaultLocation.lng)
                }
            }
        }
    }

    var fab: AppCompatButton? = null

    fun addFab(context: Context) {
        if (fab != null) {
            return
        }

        val colorId = R.color.colorPrimary
        // Inflated without a parent, so its layout params come from the CoordinatorLayout it is
        // added to below. The cast that follows relies on that container type.
        fab = LayoutInflater.from(context).inflate(R.layout.layout_fab, null) as AppCompatButton
        fab?.text = "Hotovo"
        requireView().findViewById<CoordinatorLayout>(R.id.frameLayout)?.addView(fab)

        val fabParams : CoordinatorLayout.LayoutParams? = fab?.layoutParams as? CoordinatorLayout.LayoutParams
        fabParams?.gravity = Gravity.BOTTOM
        fabParams?.bottomMargin = getDp(32)
        fabParams?.rightMargin = DisplayUtils.dpToPx(16f).toInt()
        fabParams?.leftMargin = DisplayUtils.dpToPx(16f).toInt()
        // The button spans the full width minus the 16 dp side margins, is 50 dp tall and sits 32
        // dp above the bottom edge.
        fabParams?.width = FrameLayout.LayoutParams.MATCH_PARENT
        fabParams?.height = getDp(50)
        fab?.layoutParams = fabParams

        fab?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Reads the marker's current position, which includes any drag; the fragment is
                // removed only when a marker exists.
                val marker = symbolManager?.annotations?.valueAt(0)
                if (marker != null) {
                    this@LocationPickerFragment.onPicked(marker.latLng)
                    this@LocationPickerFragment.parentFragment?.childFragmentManager?.beginTransaction()?.remove(this@LocationPickerFragment)?.commit()
                }
            }
        })

        val fillColor = appContext.getETColor(colorId)
        // Below Lollipop the button gets a flat colour. From Lollipop on it gets a rounded shape
        // whose 25 dp corner radius is half the 50 dp height, which gives fully round ends.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            fab?.setBackgroundColor(fillColor)
        } else {
            val gd = GradientDrawable()
            gd.setColor(fillColor)
            gd.cornerRadius = getDp(25f).toFloat()
            fab?.background = gd
        }
        fab?.visibility = View.VISIBLE
    }
}
