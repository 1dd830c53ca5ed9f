package com.mitanix.baseapp.domain.utils

/**
 * ImageCropModes this enum class indicates how the image will be cropped or resized
 */
enum class ImageCropModes(val modeName: String) {
    /**
     * Each mode's textual value is the lowercase string in modeName, not the constant name.
     */
    DEFAULT("default"),
    CANVAS("canvas"),
    CROP("crop"),
    WIDTH("width"),
    HEIGHT("height"),
    RESIZE("resize")
}
