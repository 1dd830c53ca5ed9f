/*
 * Names seven kinds of custom link, UNKNOWN among them.
 */
package com.mitanix.baseapp.domain.entity

enum class CustomLinkType { BROWSER, APP, QR, EXTERNAL_QR, UNKNOWN, PHONE_NUMBER, EMAIL }
