/*
 * True exactly when the descriptor's getter is null.
 */
package app.reflect.scope

import fragments.PropertyDescriptor

fun PropertyDescriptor.hasNoGetter(): Boolean {
    return getter == null
}
