package app.weather

import com.mitanix.baseapp.domain.entity.Image

/** A block of editorial content, shown in a list on the [dashboard] it belongs to and in detail. */
data class ContentBlock(
    val id: Long,
    val uuid: String?,
    val title: String?,
    val category: String?,
    val perex: String?,
    val body: String?,
    val phoneNumber: String?,
    val website: String?,
    val email: String?,
    val facebook: String?,
    val dashboard: String,
    val photos: List<Image>?,
    val attachments: List<ContentBlockAttachment>?
)

/** A file attached to a content block. */
data class ContentBlockAttachment(
    val name: String?,
    val rank: Int?,
    val uuid: String?,
    val url: String?,
    val thumbnailPattern: String?
)
