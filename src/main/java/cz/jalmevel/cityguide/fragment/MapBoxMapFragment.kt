/*
 * Hosts a Mapbox MapView, forwards the fragment lifecycle to it, and hands the map to subclasses
 * through initMapbox once getMapAsync delivers it. Subclasses build on shared helpers for showing
 * the user's location with permission requests, a bottom info window, a loading overlay and
 * animated camera moves. A camera move runs one ValueAnimator for position, through
 * LatLngEvaluator, and one for zoom, each calling moveCamera on every frame, grouped in a single
 * animatorSet that is cancelled before any new one starts. mapBoxMap stays null until the map is
 * ready, so most helpers reach it through safe calls, but enableMyLocation needs both it and its
 * style.
 */
package cz.jalmevel.cityguide.fragment

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.animation.doOnEnd
import androidx.fragment.app.FragmentActivity
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.LocationComponentOptions
import com.mapbox.mapboxsdk.location.modes.CameraMode
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.visible
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

abstract class MapBoxMapFragment : BaseFragment(), EasyPermissions.PermissionCallbacks {

    /**
     * Becomes false only when getMapAsync delivers a map different from an earlier non-null one,
     * and stays true for the first map and for a repeat of the same map.
     */
    var isMapBoxMapSame = true

    var mapBoxMap :MapboxMap? = null
    /**
     * Taken from the "zoom" argument in onCreate and left null when that argument is absent.
     */
    var lastZoom: Double? = null
    var rootView: View? = null

    /**
     * True while animateCameraToPosition's set runs, cleared by its end listener.
     */
    var animationRunning = false

    //camera anim
    val CAMERA_ANIMATION_TIME: Long = 1950
    val animationHandler: Handler? = null
    /**
     * The one camera animation currently driving the map, cancelled before a replacement starts so
     * two sets never move the camera at once.
     */
    var animatorSet: AnimatorSet? = null

    val ZOOM = "zoom"

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        if(activity is MainActivity)
            activity.hideToolbar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key is checked first because getDouble returns 0.0 for a missing key, which would
        // look like a real zoom.
        if(arguments != null && arguments?.containsKey(ZOOM)!!){
            lastZoom = arguments?.getDouble(ZOOM)
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        rootView =  inflater.inflate(R.layout.fragment_mapbox_map, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The MapView must get onCreate with the saved state before getMapAsync and the other
        // lifecycle calls below.
        requireView().findViewById<MapView>(R.id.mapBoxMapView)?.onCreate(savedInstanceState)

        requireView().findViewById<MapView>(R.id.mapBoxMapView)?.getMapAsync {
            val firstMap = mapBoxMap == null
            // Example: previous null and new map A gives true; previous A and new A gives true;
            // previous A and new B gives false.
            isMapBoxMapSame = if (mapBoxMap != it) mapBoxMap == null else true
            mapBoxMap = it
            // firstMap tells the subclass whether this is the first map this fragment instance has
            // received.
            initMapbox(firstMap)
        }
    }

    fun userLocationFAB() {
        visible(requireView().findViewById(R.id.myLocationButton), true)
        requireView().findViewById<FloatingActionButton>(R.id.myLocationButton).setOnClickListener {
            // Re-centres on the last fix without changing zoom, and does nothing if no fix exists
            // yet.
            val loc = mapBoxMap?.locationComponent?.lastKnownLocation
            if (loc != null) {
                mapBoxMap?.animateCamera(CameraUpdateFactory.newLatLng(LatLng(loc)))
            }
        }

    }

    abstract fun initMapbox(first: Boolean)

    /**
     * Enable the location component
     */
    fun enableLocationComponent(style: Style) {
        // The activity is needed both for the permission check and for the activation options, so
        // without it nothing is done.
        if(activity == null)
            return
        // Check if permissions are enabled and if not request
        if (PermissionsManager.areLocationPermissionsGranted(activity)) {

            // Get an instance of the component
            val locationComponent = mapBoxMap?.locationComponent

            // Activate with a built LocationComponentActivationOptions object
            locationComponent?.activateLocationComponent(
                LocationComponentActivationOptions.builder(activity!!, style).build()
            )

            // Enable to make component visible
            locationComponent?.isLocationComponentEnabled = true

            // Set the component's camera mode
            locationComponent?.cameraMode = CameraMode.NONE

            // Set the component's render mode
            locationComponent?.renderMode = RenderMode.COMPASS


            // The location button is shown only once the component is active, so its click handler
            // has a location source to read.
            userLocationFAB()
        } else {
            val permissionsManager = PermissionsManager(object : PermissionsListener {
                override fun onExplanationNeeded(permissionsToExplain: MutableList<String>?) {
                }

                override fun onPermissionResult(granted: Boolean) {
                }
            })
            // The listener ignores the answer, so a grant here does not activate the component by
            // itself.
            permissionsManager.requestLocationPermissions(activity)
        }
    }

    open fun showBottomInfoWindow(show: Boolean, showBig :Boolean = true) {
        if(showBig){
            // The big window uses getDp(200) as its height and the small one getDp(90); the height
            // is set before the visibility change so the window appears at its new size.
            requireView().findViewById<FrameLayout>(R.id.infoWindowFrameLayout)?.layoutParams?.height = getDp(200)
        }else{
            requireView().findViewById<FrameLayout>(R.id.infoWindowFrameLayout)?.layoutParams?.height = getDp(90)
        }
        requireView().findViewById<FrameLayout>(R.id.infoWindowFrameLayout)?.let { visible(it, show) }

    }

    fun isBottomInfoWindowVisible() : Boolean{
        return requireView().findViewById<FrameLayout>(R.id.infoWindowFrameLayout).visibility == View.VISIBLE
    }


    override fun onStart() {
        super.onStart()
        requireView().findViewById<MapView>(R.id.mapBoxMapView).onStart()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.mapBoxMapView)?.onResume()
    }

    override fun onPause() {
        // Pause, stop, low memory and destroy reach the MapView before the fragment's own handling
        // runs.
        requireView().findViewById<MapView>(R.id.mapBoxMapView)?.onPause()
        super.onPause()
    }

    override fun onStop() {
        requireView().findViewById<MapView>(R.id.mapBoxMapView)?.onStop()
        super.onStop()
    }

    override fun onLowMemory() {
        requireView().findViewById<MapView>(R.id.mapBoxMapView)?.onLowMemory()
        super.onLowMemory()
    }

    override fun onDestroyView() {
        // The MapView is destroyed together with the fragment's view, since a new one is inflated
        // if the view is created again.
        requireView().findViewById<MapView>(R.id.mapBoxMapView)?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        val cameraPosition = mapBoxMap?.cameraPosition
        if (cameraPosition != null) {
            // Only the zoom of the camera is stored, under the same key onCreate reads from the
            // arguments.
            outState.putDouble(ZOOM, cameraPosition.zoom)
        }
        // No view while the fragment waits on the back stack; the MapView saved nothing then.
        view?.findViewById<MapView>(R.id.mapBoxMapView)
            ?.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    fun convertToLatLng(feature: Feature): LatLng {
        val symbolPoint = feature.geometry() as Point
        return LatLng(symbolPoint.latitude(), symbolPoint.longitude())
    }


    private fun animateCameraToSelection(feature: Feature) {
        // Expects the feature to carry a numeric "zoom" property.
        val zoom = feature.getNumberProperty(ZOOM).toDouble()
        animateCameraToSelection(feature, zoom)
    }

    fun animateCameraToSelection(feature: Feature, newZoom: Double?) {
        if (newZoom != null) {
            mapBoxMap?.run {
                val cameraPosition = cameraPosition
                if (cameraPosition != null) {
                    // A running set is stopped first so its listeners stop moving the camera
                    // before the new set takes over.
                    animatorSet?.cancel()
                    animatorSet = AnimatorSet()
                    animatorSet?.playTogether(
                            createLatLngAnimator(cameraPosition.target, convertToLatLng(feature)),
                            createZoomAnimator(cameraPosition.zoom, newZoom)
                    )
                    animatorSet?.start()
                }
            }

        }
    }

    fun animateCameraToPosition(latLng: LatLng, newZoom: Double?) {
        if (newZoom != null) {
            mapBoxMap?.run {
                val cameraPosition = cameraPosition
                if (cameraPosition != null) {
                    animatorSet?.cancel()

                    // Set after cancel, because cancelling the previous set runs its end listener,
                    // which clears the flag.
                    animationRunning = true
                    animatorSet = AnimatorSet()
                    animatorSet?.playTogether(
                            createLatLngAnimator(cameraPosition.target, latLng),
                            createZoomAnimator(cameraPosition.zoom, newZoom)
                    )

                    // The set's duration overrides the 1950 ms given to each child animator, so
                    // this move lasts 500 ms.
                    animatorSet?.duration = 500
                    animatorSet?.start()
                    // The listener is attached after start; it still fires because the end comes
                    // later, at the end of the 500 ms or when the set is cancelled.
                    animatorSet?.doOnEnd {
                        // settle the camera exactly on the target once the animation is over
                        mapBoxMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, newZoom))
                        animationRunning = false
                    }
                }
            }
        }
    }

    private fun createZoomAnimator(currentZoom: Double, targetZoom: Double): Animator {
        // Zoom is animated as Float, so start and end values lose double precision; the final
        // moveCamera in animateCameraToPosition puts back the exact zoom.
        val zoomAnimator = ValueAnimator.ofFloat(currentZoom.toFloat(), targetZoom.toFloat())
        zoomAnimator.duration = CAMERA_ANIMATION_TIME
        zoomAnimator.interpolator = FastOutSlowInInterpolator()
        zoomAnimator.addUpdateListener { animator ->
            mapBoxMap?.run {
                moveCamera(CameraUpdateFactory.zoomTo((animator.animatedValue as Float).toDouble()))
            }
        }
        return zoomAnimator
    }

    private fun createLatLngAnimator(currentPosition: LatLng, targetPosition: LatLng): Animator {
        // Starts from the camera's current target and ends on the given position, both
        // interpolated through LatLngEvaluator.
        val latLngAnimator = ValueAnimator.ofObject(LatLngEvaluator(), currentPosition, targetPosition)
        latLngAnimator.duration = CAMERA_ANIMATION_TIME
        latLngAnimator.interpolator = FastOutSlowInInterpolator()
        latLngAnimator.addUpdateListener { animator ->
            mapBoxMap?.run {
                moveCamera(CameraUpdateFactory.newLatLng(animator.animatedValue as LatLng))
            }
        }
        return latLngAnimator
    }

    object SymbolGenerator {

        /**
         * Renders any view, such as an inflated marker layout, into a bitmap that can be used as a
         * map symbol image.
         */
        internal fun generate(view: View): Bitmap {
            val measureSpec =
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            // UNSPECIFIED lets the view take the size it wants; it must be measured and laid out
            // before draw, or it draws nothing.
            view.measure(measureSpec, measureSpec)

            val measuredWidth = view.measuredWidth
            val measuredHeight = view.measuredHeight

            view.layout(0, 0, measuredWidth, measuredHeight)
            // ARGB_8888 keeps an alpha channel, so after eraseColor the areas the view leaves
            // undrawn stay transparent; a view measuring zero in either dimension makes
            // createBitmap throw.
            val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.TRANSPARENT)

            val canvas = Canvas(bitmap)
            view.draw(canvas)
            return bitmap
        }
    }

    class LatLngEvaluator : TypeEvaluator<LatLng> {

        /**
         * One LatLng is reused and overwritten on every evaluate call, so a result must be used
         * before the next frame asks for another.
         */
        private val latLng = LatLng()

        override fun evaluate(fraction: Float, startValue: LatLng, endValue: LatLng): LatLng {
            // Linear per axis: from latitude 50 to 51 at fraction 0.5 gives 50.5, and longitude is
            // worked out the same way.
            latLng.latitude = startValue.latitude + (endValue.latitude - startValue.latitude) * fraction
            latLng.longitude = startValue.longitude + (endValue.longitude - startValue.longitude) * fraction
            return latLng
        }
    }

    fun showLoading() {
        visible(requireView().findViewById(R.id.progressLayout), true)
    }

    fun hideLoading() {
        visible(requireView().findViewById(R.id.progressLayout), false)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied and runs methods marked with the matching @AfterPermissionGranted
        // code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
     // Runs the location setup again once the request is granted.
     enableMyLocation()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }

    /**
     * EasyPermissions calls this method again by itself after request 1001 is granted.
     */
    @AfterPermissionGranted(1001)
    fun enableMyLocation() {
        val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        // Only fine location is checked here, unlike enableLocationComponent, which asks
        // PermissionsManager.
        if (EasyPermissions.hasPermissions(getAppContext(), *perms)) {

            // Create and customize the LocationComponent's options
            val customLocationComponentOptions = LocationComponentOptions.builder(getContext()!!)
                .build()

            // Requires a loaded style on mapBoxMap; the !! throws if the map or its style is still
            // null.
            val locationComponentActivationOptions =
                LocationComponentActivationOptions.builder(getContext()!!, mapBoxMap?.style!!)
                    .locationComponentOptions(customLocationComponentOptions)
                    .build()


            mapBoxMap?.locationComponent?.activateLocationComponent(locationComponentActivationOptions)


            mapBoxMap?.locationComponent?.isLocationComponentEnabled = true

        }else{
            // Request code 1001 ties this request to the @AfterPermissionGranted annotation above.
            EasyPermissions.requestPermissions(this, "Pro plnou funk\u010dknost aplikace pros\u00edm povolte pr\u00e1va pro z\u00edsk\u00e1v\u00e1n\u00ed Va\u0161\u00ed lokace.",
                1001, *perms);
        }
    }
}
