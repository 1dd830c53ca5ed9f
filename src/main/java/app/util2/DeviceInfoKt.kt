/*
 * Reads device and OS build fields, each trimmed of leading and trailing spaces and control
 * characters.
 */
package app.util2

import android.os.Build

fun getOsRelease(): String = Build.VERSION.RELEASE.trim { it <= ' ' }

fun getBrand(): String = Build.BRAND.trim { it <= ' ' }

fun getDevice(): String = Build.DEVICE.trim { it <= ' ' }

fun getManufacturer(): String = Build.MANUFACTURER.trim { it <= ' ' }

fun getModel(): String = Build.MODEL.trim { it <= ' ' }
