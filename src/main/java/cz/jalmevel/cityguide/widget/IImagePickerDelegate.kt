/*
 * A callback interface that reports a newly picked photo to its owner.
 */
package cz.jalmevel.cityguide.widget

interface IImagePickerDelegate {
    /**
     * Called with the picked photo's path and its thumbnail's path.
     */
    fun photoChanged(imagePath: String?, thumb: String)
}
