/*
 * Shows a map panel where a signed-in user places a draggable marker and sends a feeling of a
 * chosen type, with an optional comment, to FeelingsRepository. Tapping the panel header toggles
 * it open or closed. Opening clears the comment, loads feeling types as radio buttons, grows the
 * panel and drops a marker. It also hides the filter menu and layers, which closing restores.
 * While the panel is open, map taps move the marker. isExpanded, checkedFeelingId, feelingComment
 * and the inherited infoMarker carry the state between these steps. Sending needs a chosen type
 * and a marker position.
 */
package cz.jalmevel.cityguide.fragment

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.children
import androidx.lifecycle.Observer

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.mapbox.mapboxsdk.style.layers.Property

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.preparator.FeelingType
import cz.jalmevel.cityguide.preparator.FeelingsRepository
import cz.jalmevel.cityguide.utils.FirebaseAuthUtils
import cz.jalmevel.cityguide.TypeConvertors
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.showOkDialog
import cz.jalmevel.et_kutils.showYesNoDialog
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished

class FeelingMapFragment : AdvancedMapFragment() {

    companion object {
        /**
         * The section is put serialized into the fragment arguments under "BUNDLE_KEY_SECTION", so
         * it survives the fragment being recreated by the system.
         */
        fun newInstance(section: SectionBrief): FeelingMapFragment {

            val args = Bundle()
            args.putSerializable("BUNDLE_KEY_SECTION", section)

            val fragment = FeelingMapFragment()
            fragment.arguments = args
            return fragment

        }
    }

    /**
     * True while the panel is open. The header click flips it, hideInfoWindow resets it, and
     * onLatLngClick reads it to decide whether map taps move the marker.
     */
    var isExpanded = false
    /**
     * Holds the id of the feeling type whose radio button was last checked, read back from the
     * button's tag; sendFeeling does nothing while it is null.
     */
    var checkedFeelingId: Int? = null
    /**
     * Stays null until the comment dialog's OK is pressed, and showInfoWindow clears it so each
     * new send starts without a comment.
     */
    var feelingComment: String? = null


    /**
     * rootView is kept in the base class, and every later method reaches it with !!, so they must
     * only run after this inflation.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_feeling_map, container, false)

        return rootView!!
    }


    /**
     * Left empty so the base class never shows its bottom info window on this map.
     */
    override fun showBottomInfoWindow(show: Boolean, showBig: Boolean) {
        //ze to je pro mapu s pocity vypiname zobrazeni bottom infowindow
    }


    /**
     * When the map, its style or a full style load is missing, nothing is enabled or wired.
     * Otherwise location display starts and the panel listeners are attached.
     */
    override fun addSourcesIfAllIsReady() {
        this.mapBoxMap?.run {
            this.style?.run {
                if (this.isFullyLoaded) {
                    enableMyLocation()
                    initInfoWindow()
                }
            }
        }
    }

    /**
     * With disable true the filter menu group 0 is hidden and all third-level layers stay hidden.
     * With false the menu returns and layers are shown again by the rules below.
     */
    fun disableLayersAndFilters(disable: Boolean) {
        menu?.setGroupVisible(0, !disable)

        // Reads the filter preferences once. All third-level layers are hidden first; when
        // re-enabling with nothing selected at the third or second level, every third-level layer
        // is shown again.
        viewModel.filterPrefs.observeOnce(Observer { filterPrefs ->

            filterPrefs.getAllFiltersByType(OptionType.THIRD_LEVEL_FILTER.value).forEach { tag ->
                showLayers(tag, false)
            }

            if (!disable) {

                // Example: with no second- or third-level selection every third-level tag is
                // shown; with any selection only the selected tags are shown.
                if (filterPrefs.getSelectedByType(OptionType.THIRD_LEVEL_FILTER.value).isEmpty() && filterPrefs.getSelectedByType(
                        OptionType.SECOND_LEVEL_FILTER.value
                    ).isEmpty()
                ) {
                    filterPrefs.getAllFiltersByType(OptionType.THIRD_LEVEL_FILTER.value).forEach { tag ->
                        showLayers(tag, true)
                    }
                }
                else
                    filterPrefs.selected.forEach { tag ->
                        showLayers(tag, true)
                    }

                if (filterPrefs.getSelectedByType(OptionType.SECOND_LEVEL_FILTER.value).isNotEmpty()) {
                    filterPrefs.selected.forEach { tag ->
                        showLayers(tag, true)
                    }
                }

            }
        })
    }

    /**
     * Undoes showInfoWindow: removes the marker, hides the refresh row and spinner, collapses the
     * panel and brings filters and layers back.
     */
    fun hideInfoWindow() {
        isExpanded = false
        removeMarker()
        rootView!!.findViewById<AppCompatImageView>(R.id.arrowImageView).setImageResource(R.drawable.ic_arrow_down)
        rootView!!.findViewById<LinearLayout>(R.id.refreshLinearLayout).visible(false)
        rootView!!.findViewById<ProgressBar>(R.id.progressBarInfoWindow).visible(false)
        rootView!!.findViewById<LinearLayout>(R.id.infoWindowLinearLayout).collapse()
        disableLayersAndFilters(false)

    }

    /**
     * The comment is cleared before the types load, so a fresh send never carries a comment typed
     * for an earlier one.
     */
    fun showInfoWindow() {
        rootView!!.findViewById<AppCompatImageView>(R.id.arrowImageView).setImageResource(R.drawable.ic_arrow_up)
        feelingComment = null
        rootView!!.findViewById<TextView>(R.id.commentTextView).text = null
        loadDataForFeelings()
        expand(rootView!!.findViewById<LinearLayout>(R.id.infoWindowLinearLayout))
        addMarker()
        // The filter menu and third-level layers stay hidden until hideInfoWindow calls
        // disableLayersAndFilters(false).
        disableLayersAndFilters(true)
    }

    /**
     * The positive answer navigates to the profile screen through navigator; nothing happens when
     * the fragment has no context.
     */
    fun showNoAuthDialog() {
        context?.run {
            showYesNoDialog(
                this,
                getString(R.string.no_authorized_title),
                "Pro přidávání pocitů je nutné být přihlášen. Chcete přejít na Profil?",
                { _: DialogInterface, _: Int ->
                    navigator?.navigateToProfileNotVerified()
                }
            )
        }
    }

    fun initInfoWindow() {
        // An unauthorized tap only shows the sign-in dialog and leaves isExpanded unchanged, so
        // the panel never opens without authorization.
        rootView!!.findViewById<LinearLayout>(R.id.headerInfoWindoLinearLayout).setOnClickListener {
            if (!FirebaseAuthUtils.isAuthorized())
                showNoAuthDialog()
            else {
                isExpanded = !isExpanded
                if (isExpanded)
                    showInfoWindow()
                else
                    hideInfoWindow()
            }
        }

        // The refresh row is made visible only after a failed type load, and tapping it repeats
        // that load.
        rootView!!.findViewById<LinearLayout>(R.id.refreshLinearLayout)?.setOnClickListener {
            loadDataForFeelings()
        }

        rootView!!.findViewById<AppCompatButton>(R.id.sendButton)?.setOnClickListener {
            sendFeeling()
        }

        // Opens an editor prefilled with the current comment. OK stores the text and shows it in
        // the field, and cancel leaves both unchanged.
        rootView!!.findViewById<TextView>(R.id.commentTextView).setOnClickListener { view ->
            val commentDialog = AlertDialog.Builder(view.context).create()
            commentDialog.setTitle("Komentář")
            val edt = EditText(view.context).apply { setText(feelingComment ?: "") }

            val container = FrameLayout(view.context)
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Adds 18 dp of horizontal padding around the editor inside the dialog.
            container.setPadding(18.dp, 0, 18.dp, 0)
            edt.layoutParams = params
            container.layoutParams = params
            container.addView(edt)

            commentDialog.setView(container)
            commentDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK") { _: DialogInterface?, _: Int ->
                feelingComment = edt.text.toString()
                rootView!!.findViewById<TextView>(R.id.commentTextView).text = feelingComment
            }
            commentDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Zrušit") { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            commentDialog.show()
        }

    }

    /**
     * When the type or either coordinate is null, nothing is sent and no message is shown.
     */
    fun sendFeeling() {
        // runs only when the feeling type and both coordinates are known
        lets(checkedFeelingId, infoMarker?.latLng?.latitude, infoMarker?.latLng?.longitude) { id, lat, lng ->
            FeelingsRepository().addfeeling(id, lat, lng, feelingComment)
                .observeOnceWhenFinished(
                    this,
                    Observer {
                        // LOADING shows the loading indicator. Any other status hides it first and
                        // then picks success or one of the error paths.
                        when (it.status) {
                            Status.LOADING -> showLoading()
                            else -> {
                                hideLoading()
                                when (it.status) {
                                    Status.SUCCESS -> {
                                        // After a successful send the panel closes, which also
                                        // removes the marker and restores the layers.
                                        hideInfoWindow()
                                        Toast.makeText(getAppContext(), "Pocit byl úspěšně odeslán.", Toast.LENGTH_SHORT).show()

                                    }

                                    else -> {
                                        // A connection error shows its own dialog and stops,
                                        // skipping the JSON error parsing below.
                                        if (it.status == Status.ERROR_CONNECTION) {
                                            context?.let { context ->
                                                showOkDialog(
                                                    context,
                                                    "Chyba připojení",
                                                    "Prosím zkontrolujte stav Vašeho internetového připojení a opakujte akci."
                                                )
                                            }
                                            return@Observer
                                        }

                                        // The response message is parsed as an error object. Its
                                        // message is shown when present, otherwise the generic
                                        // unknown-error dialog follows.
                                        val error = TypeConvertors().errorFromJson(it.message)

                                        if (error != null) {
                                            error.message?.run {
                                                context?.let { context ->
                                                    showOkDialog(context, "Chyba", this)
                                                    return@Observer
                                                }
                                            }
                                        }
                                        this.context?.let { context ->
                                            showOkDialog(context, "Chyba", "Neznámá chyba")
                                            return@Observer
                                        }
                                    }
                                }
                            }
                        }

                    }
                )
        }
    }


    /**
     * Empty on purpose so the base class never removes the marker itself; only removeMarker and
     * addMarker clear it here.
     */
    override fun removeInfoMarker() {

    }

    /**
     * The position starts at the camera target. Without a click it becomes the last known location
     * when the location component is active and has one; with a click it is the clicked point.
     */
    fun addMarker(clickLatLng: LatLng? = null) {

        var latlng: LatLng? = mapBoxMap?.cameraPosition?.target
        if (clickLatLng == null) {
            mapBoxMap?.locationComponent?.let { comp ->
                if (comp.isLocationComponentActivated) {
                    comp.lastKnownLocation?.also { location ->
                        latlng = LatLng(location.latitude, location.longitude)
                    }
                }
            }
        } else {
            latlng = clickLatLng
        }

        // Deleting all symbols first keeps at most one marker on the map.
        symbolManager?.deleteAll()
        infoMarker = symbolManager?.create(
            SymbolOptions()
                .withIconAnchor(Property.ICON_ANCHOR_CENTER)
                .withDraggable(true)
                .withIconImage(MARKER_ICON)
                .withLatLng(latlng)
        )


        // The camera moves to the new marker at zoom 11.
        animateCameraToPosition(latlng!!, 11.0)

    }

    fun removeMarker() {
        symbolManager?.deleteAll()
        this.infoMarker = null
    }


    /**
     * Map taps move the marker only while the panel is open.
     */
    override fun onLatLngClick(latlng: LatLng) {
        if (isExpanded)
            addMarker(clickLatLng = latlng)
    }

    /**
     * The old radio group is removed first, so repeated loads never stack groups. A success with
     * null data leaves the list empty, and any failure shows the refresh row.
     */
    fun loadDataForFeelings() {
        rootView!!.findViewById<LinearLayout>(R.id.feelingTypesLinearLayout).removeAllViews()

        FeelingsRepository().feelingTypes().observeOnceWhenFinished(
            this,
            Observer {
                when (it.status) {
                    Status.LOADING -> {
                        rootView!!.findViewById<LinearLayout>(R.id.refreshLinearLayout).visible(false)
                        rootView!!.findViewById<ProgressBar>(R.id.progressBarInfoWindow).visible(true)
                    }
                    else -> {
                        rootView!!.findViewById<ProgressBar>(R.id.progressBarInfoWindow).visible(false)
                        if (it.status == Status.SUCCESS) {
                            val data = it.data
                            if (data != null)
                                addFeelingTypes(data)
                        } else {
                            rootView!!.findViewById<LinearLayout>(R.id.refreshLinearLayout).visible(true)
                        }
                    }
                }
            }
        )
    }

    /**
     * Builds one radio button per type in a new group and then checks the first one that can still
     * be voted for.
     */
    fun addFeelingTypes(feelingTypes: List<FeelingType>) {

        val rg = RadioGroup(rootView!!.findViewById<LinearLayout>(R.id.feelingTypesLinearLayout).context)
        rootView!!.findViewById<LinearLayout>(R.id.feelingTypesLinearLayout).addView(rg)

        rg.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        feelingTypes.forEach { feelingType ->
            val rb = RadioButton(rg.context)
            // A type is enabled when its free vote count is null or nonzero. Example: free 0 of
            // max 5 is disabled and reads "Name (0/5)".
            rb.isEnabled = feelingType.freeVoteCount == null || feelingType.freeVoteCount != 0
            rb.text = "${feelingType.name} (${feelingType.freeVoteCount}/${feelingType.maxVoteCount})"
            rb.tag = feelingType.id
            // From API 17 on, right-to-left layout puts the radio circle on the far side, with the
            // text kept at its start.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                rb.layoutDirection = View.LAYOUT_DIRECTION_RTL
                rb.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            }
            rb.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    //vyberu
                    checkedFeelingId = buttonView.tag as Int
                }
            }
            rg.addView(rb)

            rb.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }


        // Checking the first enabled button fires its listener, which sets checkedFeelingId.
        // Example: free counts 0, 3, null check the second button. When none is enabled, the send
        // button is turned off.
        rg.children.firstOrNull {
            (it as RadioButton).isEnabled
        }.also { radioButtonToSelect ->
            (radioButtonToSelect as? RadioButton)?.isChecked = true
            refreshSendButton(radioButtonToSelect != null)
        }
    }

    /**
     * The send button's state and its text color, accent or gray, change together.
     */
    fun refreshSendButton(enabled: Boolean) {
        rootView!!.findViewById<AppCompatButton>(R.id.sendButton).isEnabled = enabled
        if (enabled)
            rootView!!.findViewById<AppCompatButton>(R.id.sendButton).setTextColor(getETColor(getAppContext(), R.color.colorAccent))
        else
            rootView!!.findViewById<AppCompatButton>(R.id.sendButton).setTextColor(getETColor(getAppContext(), R.color.grayDelimiter))
    }


    /**
     * The view starts at zero height and grows to heightPx, 200 dp by default, and the last frame
     * sets exactly heightPx so no pixel is lost to rounding.
     */
    fun expand(v: View, heightPx: Int = 200.dp, timeMs: Long? = null) {
        v.layoutParams.height = 0
        v.visibility = View.VISIBLE
        val animation = object : Animation() {
            override fun willChangeBounds(): Boolean {
                return true
            }

            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                v.layoutParams.height = if (interpolatedTime == 1F) heightPx else (heightPx * interpolatedTime).toInt()
                v.requestLayout()
            }
        }
        // The default duration is the height in dp as milliseconds. Example: at density 2, 400 px
        // gives 400 / 2 = 200 ms, so 200 dp takes 200 ms on any screen.
        animation.duration = timeMs ?: (heightPx / v.context.resources.displayMetrics.density).toLong()
        v.startAnimation(animation)
    }

}
