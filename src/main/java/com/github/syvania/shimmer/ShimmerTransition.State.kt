/*
 * Three states, Begin, End and Reset, visible only within the module.
 */
package com.github.syvania.shimmer

////////////////////////////////////////////////////////////////////// Enums

internal enum class State {
    Begin,
    End,
    Reset
}
