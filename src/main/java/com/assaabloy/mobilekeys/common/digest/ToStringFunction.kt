/*
 * Turns any value into its toString text; null gives "null".
 */
package com.assaabloy.mobilekeys.common.digest

internal object ToStringFunction : (Any?) -> String {
    override fun invoke(p1: Any?): String = p1.toString()
}
