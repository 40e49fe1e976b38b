/*
 * Drives both the defect report form and the read-only view of a sent defect from one mutable
 * Defect. onCreate takes that Defect from saved state, from the arguments, or as a new editable
 * one. showData rebuilds the whole widget list from it after each change, such as a picked place
 * or category. Form widgets write straight into defect, onPause keeps an unsent and partly filled
 * form as a draft, and send posts it as multipart data. On success the draft is removed, the
 * thumbnail is saved under the server's guid, and the fragment is left.
 */
package cz.jalmevel.cityguide.fragment

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.android.example.github.api.ApiSuccessResponse
import com.onesignal.OneSignal

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.CityguideClient
import cz.jalmevel.cityguide.utils.EternalPickerHelper
import cz.jalmevel.cityguide.widget.IImagePickerDelegate
import cz.jalmevel.cityguide.widget.ImagePickWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.toPlainTextRequestBody
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.defects.Defect
import cz.jalmevel.et_kutils.defects.DefectViewModel
import cz.jalmevel.et_kutils.defects.DefectsPrefs
import cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.File
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Defect report form: a photo (camera or gallery), the place picked on the map, a category and a
 * description, sent to c.ticketSendUrl. A form left unsent is kept as a draft in DefectsPrefs. A
 * defect from the server is not editable and is only shown.
 */
class DefectsFragment : BaseDynamicWidgetFragmentV2(), IImagePickerDelegate {

    companion object {
        /**
         * newInstance arguments and onSaveInstanceState share this key, so onCreate finds a Defect
         * in either with one lookup.
         */
        const val BUNDLE_DEFECT = "BUNDLE_DEFECT"

        /**
         * Used for new, draft and server defects alike; the defect's editable flag decides which
         * view is shown.
         */
        fun newInstance(defect: Defect): DefectsFragment {
            return DefectsFragment().apply {
                arguments = Bundle().apply { putSerializable(BUNDLE_DEFECT, defect) }
            }
        }
    }

    /**
     * onCreate replaces this with the defect's own title when the defect is read-only.
     */
    override var sectionTitle = "Nová závada"

    /**
     * The single model the form edits; onCreate may replace it, and every widget callback writes
     * into it.
     */
    var defect = Defect()
    /**
     * Set only after a successful send, so onPause no longer stores a draft.
     */
    private var sent = false
    /**
     * Kept outside showData so the same widget, with its picked photo, is reused by every rebuilt
     * list.
     */
    private val imagePickWidget = ImagePickWidget()
    /**
     * Created at first use, which is the loadInstanceState call in onCreate.
     */
    private val pickerHelper by lazy { EternalPickerHelper(this, imagePickWidget) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The saved form wins over the arguments; a new form gets the id its draft is kept under.
        val given = (savedInstanceState ?: arguments)?.getSerializable(BUNDLE_DEFECT) as? Defect
        if (given != null) {
            defect = given
        } else {
            defect.id = UUID.randomUUID().toString()
            defect.time = Date().toString(FormatterUtils.FMT_DD_MM_YYYY_HH_MM_SS)
            // A new form is editable, so showData builds the input widgets rather than the detail.
            defect.editable = true
        }
        if (!defect.editable) sectionTitle = defect.title ?: "Závada"
        // Picker state is restored before the widget is wired up, matching saveInstanceState in
        // onSaveInstanceState.
        pickerHelper.loadInstanceState(savedInstanceState)
        // Shows the photo of a restored form or a draft.
        imagePickWidget.imagePath = defect.imagePath
        imagePickWidget.delegate = this
        imagePickWidget.btnOnClick = View.OnClickListener { showPhotoSourceDialog() }
        // LocationPickerFragment posts the point chosen with "Hotovo" here.
        ViewModelProviders.of(this).get(DefectViewModel::class.java).position.observe(this, Observer { location ->
            defect.lat = location.latitude
            // Both coordinates are set before showData, so the place button shows the new point.
            defect.lng = location.longitude
            showData()
        })
    }

    /** The widget list with, above it, the frame the map picker is put into. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.frag_defects, container, false) as ViewGroup
        // The base class builds the widget list with root as its parent; a null view adds nothing
        // to the form frame.
        super.onCreateView(inflater, root, savedInstanceState)?.let {
            root.findViewById<FrameLayout>(R.id.defectForm).addView(it)
        }
        return root
    }

    override fun showData() {
        // A fresh model on each call, so state that must survive a rebuild has to live in defect
        // or in imagePickWidget.
        val model = MyDynamicWidgetListModel()
        if (defect.editable) addForm(model) else addDetail(model)
        w.adapter?.updateData(model)
    }

    private fun addForm(model: MyDynamicWidgetListModel) {
        model.add(imagePickWidget)
        val lat = defect.lat
        val lng = defect.lng
        // Locale.US keeps a decimal point on every device, so 49.308812 and 14.147501 give
        // "49.30881, 14.14750"; without both values the prompt is shown.
        val place = if (lat != null && lng != null) String.format(Locale.US, "%.5f, %.5f", lat, lng) else "Vyberte místo na mapě"
        model.add(W.basicButtonWidget().apply {
            iconUrl = "assets://poi"
            tintColor = sectionColor
            title = place
            setOnClickListener(View.OnClickListener { showLocationPicker() })
        })
        model.add(W.basicButtonWidget().apply {
            title = defect.category ?: "Vyberte kategorii"
            setOnClickListener(View.OnClickListener { showCategoryDialog() })
        })
        model.add(W.getEditTextWidget("Popis závady", defect.desc,
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE, null,
            object : IEditTextDelegate {
                override fun afterTextChanged(text: String, valid: Boolean) {
                    // Writes on every change without calling showData, so typing does not rebuild
                    // the list, and send and onPause read the latest text.
                    defect.desc = text
                }
            }))
        model.add(W.roundedButton("Odeslat", View.OnClickListener { send() }))
    }

    /**
     * The full image is preferred over the thumbnail; with neither, no image widget is added.
     */
    private fun addDetail(model: MyDynamicWidgetListModel) {
        (defect.imagePath ?: defect.thumbnailPath)?.let { model.add(W.detailImageWidget(it)) }
        model.add(TextWidget().apply {
            text = defect.title ?: "Závada"
            textSizePx = getDp(24f)
        })
        // listOfNotNull drops missing fields and a blank description, so a defect without a
        // category or address shows only the remaining lines, in this order.
        listOfNotNull(defect.subtitle, defect.time, defect.category, defect.address, defect.desc.takeIf { it.isNotBlank() })
            .forEach { model.add(W.baseTextWidget(it)) }
        // The comment header appears only when comments exist; a null value or text shows as
        // empty.
        if (defect.comments.isNotEmpty()) {
            model.add(W.detailHeaderSeparatorWidget())
            model.add(W.detailHeaderWidget("Komentáře"))
            defect.comments.forEach { model.add(W.detailCommentWidget(it.value ?: "", it.text ?: "")) }
        }
    }

    private fun showLocationPicker() {
        // replace keeps at most one picker in the frame however often the button is tapped; the
        // current point, possibly null, is handed to it.
        childFragmentManager.beginTransaction()
            .replace(R.id.defectLocationPicker, LocationPickerFragment.newInstance(defect.lat, defect.lng))
            .commit()
    }

    /** Back closes the map picker first; false tells MainActivity the press is used up. */
    override fun onBackPressed(): Boolean {
        // With no picker open, returning true leaves the press to MainActivity.
        val picker = childFragmentManager.findFragmentById(R.id.defectLocationPicker) as? LocationPickerFragment
            ?: return true
        picker.onBackPressed()
        return false
    }

    private fun showCategoryDialog() {
        // Names only: the chosen name, not the category id, is stored in defect.category, and an
        // empty config list gives an empty dialog.
        val names = c.defectCategories.list.map { it.name }.toTypedArray()
        AlertDialog.Builder(requireActivity())
            .setTitle("Kategorie")
            .setItems(names) { _, which ->
                defect.category = names[which]
                // Rebuilds so the category button shows the choice; choosing position 1 stores the
                // second name.
                showData()
            }
            .show()
    }

    private fun showPhotoSourceDialog() {
        AlertDialog.Builder(requireActivity())
            .setItems(arrayOf("Vyfotit", "Vybrat z galerie")) { _, which ->
                if (which == 0) {
                    // Position 0 is the camera entry and any other position the gallery; each
                    // branch sets up the helper before picking.
                    pickerHelper.setupCameraPicker()
                    pickerHelper.pickCamera()
                } else {
                    pickerHelper.setupGalleryPicker()
                    pickerHelper.pickGallery()
                }
            }
            .show()
    }

    /** An empty thumb (nothing picked) keeps the previous one. */
    override fun photoChanged(imagePath: String?, thumb: String) {
        // The path is taken as given, null included.
        defect.imagePath = imagePath
        if (thumb.isNotEmpty()) defect.thumbnailPath = thumb
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        pickerHelper.handleOnActivityResult(requestCode, resultCode, data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the whole form so unsent edits survive recreation.
        outState.putSerializable(BUNDLE_DEFECT, defect)
        // Pairs with loadInstanceState in onCreate.
        pickerHelper.saveInstanceState(outState)
    }

    /** Leaving an unsent form with anything filled in keeps it as a draft (also while picking). */
    override fun onPause() {
        super.onPause()
        // Only lat is checked for the place, because the position observer sets lat and lng
        // together.
        val filled = defect.imagePath != null || defect.lat != null || defect.category != null || defect.desc.isNotBlank()
        // Read-only and sent defects are never stored as drafts.
        if (defect.editable && !sent && filled) DefectsPrefs.saveInCompleteDefect(defect)
    }

    /**
     * Place and description are required. The report goes out with the client tag and the
     * OneSignal user id, under which the defect list loads the user's reports.
     */
    private fun send() {
        val lat = defect.lat
        val lng = defect.lng
        // Category and photo are optional; when this check fails the form stays open unchanged.
        if (lat == null || lng == null || defect.desc.isBlank()) {
            Toast.makeText(appContext, "Vyberte prosím místo na mapě a popište závadu.", Toast.LENGTH_SHORT).show()
            return
        }
        w.showLoading()
        val photo = defect.imagePath?.let { File(it) }?.let {
            MultipartBody.Part.createFormData("photo", it.name, RequestBody.create(MediaType.parse("image/*"), it))
        }
        // Arguments go in the order URL, client, user id, category, description, latitude,
        // longitude, photo; a null user id or category becomes a null part.
        CityguideClient.instance.sendDefect(
            c.ticketSendUrl,
            c.defectClient.toPlainTextRequestBody(),
            OneSignal.getPermissionSubscriptionState().subscriptionStatus.userId?.toPlainTextRequestBody(),
            defect.category?.toPlainTextRequestBody(),
            defect.desc.toPlainTextRequestBody(),
            lat.toPlainTextRequestBody(),
            lng.toPlainTextRequestBody(),
            photo
        ).observeOnce(Observer { response ->
            hideLoading()
            if (response is ApiSuccessResponse) {
                // Set before onBackPressed below, whose pause would otherwise save the sent form
                // as a draft again.
                sent = true
                // Removes the draft kept for this defect.
                DefectsPrefs.removeInCompleteDefect(defect)
                // The list shows the photo of a sent report by the guid the server gave it.
                val guid = response.body.entities?.item?.firstOrNull()?.guid
                val thumb = defect.thumbnailPath
                // Skipped when the server returns no item or no thumbnail was picked; defectAction
                // later reads this thumbnail by the guid.
                if (guid != null && thumb != null) DefectsPrefs.saveThumbnailForDefect(guid, thumb)
                Toast.makeText(appContext, "Závada byla odeslána.", Toast.LENGTH_SHORT).show()
                activity?.onBackPressed()
            } else {
                // A failed send leaves sent false, so the filled form is kept as a draft when the
                // user leaves.
                Toast.makeText(appContext, "Závadu se nepodařilo odeslat, zkuste to prosím později.", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
