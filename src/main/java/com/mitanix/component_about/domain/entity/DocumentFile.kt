/*
 * Describes the downloadable file held in a Document's link field.
 */
package com.mitanix.component_about.domain.entity

data class DocumentFile(
    val id: Long,
    val uuid: String?,
    val url: String?,
    val thumbnailPattern: String?
)
