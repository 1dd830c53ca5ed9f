/*
 * Holds an image reference with optional title, url, uri, uuid, dimensions and blurHash. It is
 * Java-serializable and marked for a Moshi JSON adapter. equals, hashCode and toString are written
 * by hand over all nine constructor fields.
 */
package com.mitanix.baseapp.domain.entity

import com.mitanix.base.domain.BuildingConfig
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.UUID

/**
 * When imageId is not passed, it takes the high 64 bits of a random UUID. Two Images built from
 * the same other values therefore still differ in equals and hashCode.
 */
@JsonClass(generateAdapter = true)
class Image(
    var title: String? = null,
    var url: String? = null,
    var uri: String? = null,
    val uuid: String? = null,
    var imageId: Long? = UUID.randomUUID().mostSignificantBits,
    var thumbnailPattern: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val blurHash: String? = null
) : Serializable {
    companion object {
        /**
         * Sets only url, taken from BuildingConfig for the given type. Every other field takes its
         * default, including a fresh random imageId.
         */
        fun fromBuildingType(buildingImageType: BuildingConfig.BuildingImageType): Image =
            Image(url = BuildingConfig.getBuildingImageUrl(buildingImageType))
    }

    /**
     * Compares all nine fields, imageId included, so equality needs matching ids as well as
     * matching content.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Image) return false

        if (title != other.title) return false
        if (url != other.url) return false
        if (uri != other.uri) return false
        if (uuid != other.uuid) return false
        if (imageId != other.imageId) return false
        if (thumbnailPattern != other.thumbnailPattern) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (blurHash != other.blurHash) return false

        return true
    }

    /**
     * Combines the fields with multiplier 31, counting null as 0. For example, if every field is
     * null except width = 2, the result runs 2, then 62, then 1922. Because the var fields feed
     * the hash, an Image should not be changed while it is a key in a hash-based set or map.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (uri?.hashCode() ?: 0)
        result = 31 * result + (uuid?.hashCode() ?: 0)
        result = 31 * result + (imageId?.hashCode() ?: 0)
        result = 31 * result + (thumbnailPattern?.hashCode() ?: 0)
        result = 31 * result + (width?.hashCode() ?: 0)
        result = 31 * result + (height?.hashCode() ?: 0)
        result = 31 * result + (blurHash?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Image(title=$title, url=$url, uri=$uri, uuid=$uuid, imageId=$imageId" +
                ", thumbnailPattern=$thumbnailPattern, width=$width, height=$height, blurHash=$blurHash)"
    }
}
