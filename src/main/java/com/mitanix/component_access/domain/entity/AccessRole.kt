/*
 * Holds a role record whose fields may all be null; levels is a list of unspecified element type.
 */
package com.mitanix.component_access.domain.entity

data class AccessRole (val id: String?, val name: String?, val levels: List<*>?,
                       val siteId: String?, val isDefault: Boolean?, val destinationSystem: DestinationSystem?)
