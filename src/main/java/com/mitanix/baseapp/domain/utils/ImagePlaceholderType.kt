/*
 * Maps each kind of content to the drawable resource shown as its image placeholder. Each constant
 * carries one resource id in drawableResId.
 */
package com.mitanix.baseapp.domain.utils

import com.mitanix.base.domain.BuildingConfig
import com.squareup.moshi.JsonClass
import com.mitanix.baseapp.R

/**
 * This enum class contains all available placeholder icons for image view
 * @param drawableResId Resource id of icon
 */
@JsonClass(generateAdapter = false)
enum class ImagePlaceholderType(val drawableResId: Int) {
    ANNOUNCEMENT(R.drawable.ic_announcement_default_image_placeholder),
    EVENT(R.drawable.ic_event_default_image_placeholder),
    FORUM(R.drawable.ic_forum_default_image_placeholder),
    GUIDE(R.drawable.ic_guide_default_image_placeholder),
    MARKET(R.drawable.ic_market_default_image_placeholder),
    /**
     * NEWS chooses between two drawables through BuildingConfig.isAlternativeBranding(). The call
     * runs once, when the enum class is initialized, so a later change in its result does not
     * change NEWS.
     */
    NEWS(
        if (BuildingConfig.isAlternativeBranding()) {
            R.drawable.ic_news_alternative_default_image_placeholder
        } else {
            R.drawable.ic_news_default_image_placeholder
        }
    ),
    POLL(R.drawable.ic_poll_default_image_placeholder),
    SPECIAL_OFFER(R.drawable.ic_special_offer_default_image_placeholder),
    PHOTO(R.drawable.ic_photo_default_image_placeholder),
    USER(R.drawable.ic_user_default_image_placeholder),
    OTHER(R.drawable.ic_other_default_image_placeholder),
}
