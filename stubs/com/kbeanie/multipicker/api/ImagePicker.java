// Stand-in for Multipicker's ImagePicker (com.kbeanie.multipicker.api): picks from the device's gallery.
package com.kbeanie.multipicker.api;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.core.ImagePickerImpl;

public class ImagePicker extends ImagePickerImpl {

    public ImagePicker(Fragment fragment) {
        super(fragment);
    }

    public void pickImage() {
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Picker.PICK_IMAGE_DEVICE);
    }
}
