/*
 * Declares three anchor positions, Start, Center and End, as enum constants.
 */
package com.mitanix.component_access.ui.view.composables

enum class Anchor {
    Start,
    Center,
    End,
}
