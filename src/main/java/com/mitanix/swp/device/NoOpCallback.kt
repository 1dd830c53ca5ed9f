/*
 * Callback with no arguments whose invoke does nothing at all.
 */
package com.mitanix.swp.device

internal object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
