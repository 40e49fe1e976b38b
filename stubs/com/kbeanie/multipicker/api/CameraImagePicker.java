// Stand-in for Multipicker's CameraImagePicker (com.kbeanie.multipicker.api): starts the camera and expects
// the photo at a new path in the cache location (it hands the camera no output Uri, which would need a
// FileProvider).
package com.kbeanie.multipicker.api;

import android.content.Intent;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.core.ImagePickerImpl;

import java.io.File;
import java.util.UUID;

public class CameraImagePicker extends ImagePickerImpl {

    public CameraImagePicker(Fragment fragment) {
        super(fragment);
    }

    /** The path the photo is written to. */
    public String pickImage() {
        // The capture intent in this stub carries no EXTRA_OUTPUT, unlike Multipicker, which hands
        // the camera the file to write.
        File file = new File(directory(), "camera-" + UUID.randomUUID() + ".jpg");
        outputPath = file.getAbsolutePath();
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Picker.PICK_IMAGE_CAMERA);
        return outputPath;
    }

    /** Restores the path of a photo asked for before the picker was recreated. */
    public void reinitialize(String path) {
        outputPath = path;
    }
}
