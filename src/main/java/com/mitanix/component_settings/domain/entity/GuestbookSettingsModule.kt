/*
 * Guestbook module settings carrying just the nullable enabled flag, also passed to the base.
 */
package com.mitanix.component_settings.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GuestbookSettingsModule(
    override val enabled: Boolean?,
) : BaseSettingsModule(enabled)
