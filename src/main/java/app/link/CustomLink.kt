/*
 * Holds one link's data, with every field nullable, and maps its type to a display icon resource
 * through labelRes, which is recomputed on every read. Equality compares all six fields, and
 * hashCode folds them together with the usual multiplier 31, so the two stay consistent.
 */
package app.link

import app.forum.ForumIconRes
import com.mitanix.baseapp.domain.entity.CustomLinkType

class CustomLink(
    val label: String?,
    val meta: LinkEntry?,
    val type: CustomLinkType?,
    val uuid: String?,
    val targetType: String?,
    val contents: List<NamePair>?
) {

    // Missing or unlisted link types fall back to the generic resource.
    val labelRes: Int
        get() = when (type) {
            CustomLinkType.BROWSER -> ForumIconRes.browser
            CustomLinkType.APP -> ForumIconRes.app
            CustomLinkType.QR -> ForumIconRes.qrCode
            // QR and EXTERNAL_QR share the same icon, so the icon alone does not tell them apart.
            CustomLinkType.EXTERNAL_QR -> ForumIconRes.qrCode
            CustomLinkType.PHONE_NUMBER -> ForumIconRes.phone
            CustomLinkType.EMAIL -> ForumIconRes.email
            else -> ForumIconRes.link
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomLink) return false

        if (label != other.label) return false
        if (meta != other.meta) return false
        if (type != other.type) return false
        if (uuid != other.uuid) return false
        if (targetType != other.targetType) return false
        if (contents != other.contents) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field contributes 0, so a link with all six fields null hashes to 0; contents
        // uses the list's own element-wise hash.
        var result = label?.hashCode() ?: 0
        result = 31 * result + (meta?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (uuid?.hashCode() ?: 0)
        result = 31 * result + (targetType?.hashCode() ?: 0)
        result = 31 * result + (contents?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CustomLink(label=$label, meta=$meta, type=$type, uuid=$uuid, targetType=$targetType, contents=$contents)"
    }


}
