package com.mitanix.baseapp.ui.view.view

/**
 * Holds a dialog button configuration.
 */
class DialogButton(
    val title: String,
    val buttonId: Int,
    val listener: DialogButtons.ButtonClickListener
)
