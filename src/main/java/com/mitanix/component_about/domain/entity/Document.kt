package com.mitanix.component_about.domain.entity

/**
 * A document of the building; link is the file it can be downloaded from.
 */
data class Document(
    val id: Long,
    val name: String?,
    val description: String?,
    val size: String?,
    val mime: String?,
    val link: DocumentFile?
)
