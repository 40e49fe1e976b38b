// Stand-in for Multipicker's Picker request codes (com.kbeanie.multipicker.api; no served version has the
// AndroidX API).
package com.kbeanie.multipicker.api;

public final class Picker {

    public static final int PICK_IMAGE_DEVICE = 3111;
    public static final int PICK_IMAGE_CAMERA = 4222;

    private Picker() {
    }
}
