/*
 * Connection kinds, each paired with a human-readable label in connectionName.
 */
package com.mitanix.library_access.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class ConnectionType(val connectionName: String) {
    BLE_CONNECTION("BLE connection"),
    NFC_CONNECTION("NFC connection"),
}
