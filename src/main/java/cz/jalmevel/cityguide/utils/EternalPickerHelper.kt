/*
 * Runs gallery and camera image picking for a Fragment through the multipicker library and sends
 * results to the given callback. Call the matching setup method before each pick method. The
 * camera's output path is kept in pickerPath and saved and restored with instance state. After the
 * fragment is recreated, handleOnActivityResult can therefore rebuild the camera picker from that
 * path and submit the result. Both pickers get the same configuration.
 */
package cz.jalmevel.cityguide.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.kbeanie.multipicker.api.CameraImagePicker
import com.kbeanie.multipicker.api.ImagePicker
import com.kbeanie.multipicker.api.Picker
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.core.ImagePickerImpl

class EternalPickerHelper(private val fragment: Fragment, private val imagePickerCallback: ImagePickerCallback) {

    private var imagePicker: ImagePicker? = null
    private var cameraImagePicker: CameraImagePicker? = null

    private var pickerPath: String? = null

    fun pickGallery() {
        imagePicker!!.pickImage()
    }

    fun pickCamera() {
        pickerPath = cameraImagePicker!!.pickImage()
    }

    fun setupGalleryPicker() {

        imagePicker = ImagePicker(fragment)
        setupImagePicker(imagePicker as ImagePickerImpl)
    }

    fun setupCameraPicker(reinit: Boolean = false) {

        cameraImagePicker = CameraImagePicker(fragment)
        setupImagePicker(cameraImagePicker as ImagePickerImpl)
        if (reinit) cameraImagePicker!!.reinitialize(pickerPath)
    }

    private fun setupImagePicker(picker: ImagePickerImpl) {
        picker.run {
            setCacheLocation(400)
            setImagePickerCallback(imagePickerCallback)
            shouldGenerateMetadata(false)
            // Results are scaled to fit 1024×1024, kept at quality 100 and produced without
            // metadata.
            ensureMaxSize(1024, 1024)
            setQuality(100)
        }
    }

    fun handleOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Cancelled or failed results are ignored, so the callback is not invoked for them.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Picker.PICK_IMAGE_CAMERA) {
                // After recreation the picker is null, so it is rebuilt with reinit, which needs
                // pickerPath restored by loadInstanceState first.
                if (cameraImagePicker == null) setupCameraPicker(reinit = true)
                cameraImagePicker?.submit(data)
            } else if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                if (imagePicker == null) setupGalleryPicker()
                imagePicker?.submit(data)
            }
        }
    }

    fun saveInstanceState(outState: Bundle) {
        // Uses the same key that loadInstanceState reads back.
        outState.putString("picker_path", pickerPath)
    }

    fun loadInstanceState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null && savedInstanceState.containsKey("picker_path")) {
            pickerPath = savedInstanceState.getString("picker_path")
        }
    }
}
