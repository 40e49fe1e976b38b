// Stand-in for Multipicker's ImagePickerImpl (com.kbeanie.multipicker.core): submit takes the picked image
// from the result's data (a content: or file: Uri, or a plain path; for the camera the output path when
// there is no data), writes a JPEG copy within the maximum size and a thumbnail into the cache location,
// and reports them to the callback on the calling thread.
package com.kbeanie.multipicker.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.UUID;

public abstract class ImagePickerImpl {

    /** Cache location of the app's internal files directory; others use the cache directory. */
    private static final int INTERNAL_APP_DIR = 400;
    private static final int THUMBNAIL_SIZE = 300;

    protected final Fragment fragment;
    protected String outputPath;
    private int cacheLocation;
    private ImagePickerCallback callback;
    private int maxWidth;
    private int maxHeight;
    private int quality = 100;

    protected ImagePickerImpl(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setCacheLocation(int cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /** The stand-in reads no metadata (size, orientation) either way. */
    public void shouldGenerateMetadata(boolean generateMetadata) {
    }

    public void ensureMaxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    /** JPEG quality, 0-100. */
    public void setQuality(int quality) {
        this.quality = quality;
    }

    protected File directory() {
        Context context = fragment.requireContext();
        // In this stub every location but 400 lands in the internal cache, whereas Multipicker
        // writes its external-storage locations to external storage.
        File directory = new File(cacheLocation == INTERNAL_APP_DIR ? context.getFilesDir() : context.getCacheDir(), "multipicker");
        directory.mkdirs();
        return directory;
    }

    public void submit(Intent data) {
        Uri uri = data != null ? data.getData() : null;
        if (uri == null && outputPath != null) {
            uri = Uri.fromFile(new File(outputPath));
        }
        if (uri == null) {
            callback.onError("No image was picked");
            return;
        }
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(uri.getPath()));
        }
        // Decoding and writing run right here, unlike Multipicker, which processes the image on a
        // worker thread and calls back on the UI thread.
        try (InputStream in = fragment.requireContext().getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            String name = "image-" + UUID.randomUUID();
            File original = write(scale(bitmap, maxWidth, maxHeight), new File(directory(), name + ".jpg"));
            File thumbnail = write(scale(bitmap, THUMBNAIL_SIZE, THUMBNAIL_SIZE), new File(directory(), name + "-thumbnail.jpg"));
            callback.onImagesChosen(Collections.singletonList(new ChosenImage(original.getAbsolutePath(), thumbnail.getAbsolutePath())));
        } catch (IOException | SecurityException e) {
            callback.onError(e.getMessage());
        }
    }

    /** Scaled down, keeping the aspect ratio, to fit width x height; zero sizes keep the bitmap. */
    private static Bitmap scale(Bitmap bitmap, int width, int height) {
        float factor = width > 0 && height > 0
                ? Math.min(1f, Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight())) : 1f;
        return factor < 1f ? Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
                Math.max(1, Math.round(bitmap.getHeight() * factor)), true) : bitmap;
    }

    private File write(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return file;
    }
}
