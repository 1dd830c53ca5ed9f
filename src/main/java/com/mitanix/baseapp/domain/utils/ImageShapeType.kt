package com.mitanix.baseapp.domain.utils

/**
 * This enum class represents variations of image view shape
 */
enum class ImageShapeType {
    SQUARE,
    CIRCLE,
    SQUIRCLE,
}
