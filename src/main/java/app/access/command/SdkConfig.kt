/*
 * A plain immutable settings holder, not a data class, so instances compare by identity.
 */
package app.access.command

import com.mitanix.library_access.domain.entity.CardProvider

class SdkConfig(
    val cardProviders: List<CardProvider>,
    val enabled: Boolean,
    val accessLockServiceCodes: List<String>,
    val buildingName: String,
    val versionName: String,
    val versionCode: Int,
)
