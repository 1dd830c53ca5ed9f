/*
 * Address parts as strings, each nullable and defaulting to null, so any subset may be given.
 */
package com.mitanix.component_about.domain.entity

data class Address(
    val street: String? = null,
    val descNumber: String? = null,
    val orientNumber: String? = null,
    val city: String? = null,
    val zip: String? = null,
    val country: String? = null,
)
