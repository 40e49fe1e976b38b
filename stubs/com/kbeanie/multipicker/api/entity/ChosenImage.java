// Stand-in for Multipicker's ChosenImage (com.kbeanie.multipicker.api.entity): the processed copy of a
// picked image and its thumbnail.
package com.kbeanie.multipicker.api.entity;

/**
 * This stub holds only these two paths, while Multipicker's ChosenImage also carries size,
 * orientation and more.
 */
public class ChosenImage {

    private final String originalPath;
    private final String thumbnailPath;

    public ChosenImage(String originalPath, String thumbnailPath) {
        this.originalPath = originalPath;
        this.thumbnailPath = thumbnailPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }
}
