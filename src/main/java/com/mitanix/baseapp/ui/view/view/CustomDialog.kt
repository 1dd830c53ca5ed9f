package com.mitanix.baseapp.ui.view.view

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.ui.util.setVisible
import com.mitanix.baseapp.R

/** What a dialog button's callback gets: the dialog that it can dismiss. */
interface DialogHost {
    fun dismiss()
}

object DialogButtons {
    /** Called with the dialog and DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    interface ButtonClickListener {
        fun onClick(dialog: DialogHost?, which: Int)
    }
}

/** How the dialog lays out its message: a scrollable message suits long texts such as licences. */
data class DialogOptions(val isScrollable: Boolean = false)

/**
 * The app's dialog: an optional title and message, an optional content view below them, and up to
 * two buttons, each with its text and icon. A button only runs its listener; dismissing is up to it.
 */
open class CustomDialog(
    context: Context,
    title: String?,
    message: String?,
    cancelable: Boolean,
    positive: DialogButton?,
    negative: DialogButton?,
    val dialogId: Int,
    contentView: View?,
    options: DialogOptions?,
) : AppCompatDialog(context, R.style.BaseDialogTheme), DialogHost {

    init {
        setContentView(R.layout.custom_dialog)
        setCancelable(cancelable)
        findViewById<TextView>(R.id.dialog_title)!!.apply { text = title; setVisible(title != null) }
        findViewById<TextView>(R.id.dialog_message)!!.apply {
            text = message
            setVisible(message != null)
        }
        findViewById<ScrollView>(R.id.dialog_message_scroll)!!.isVerticalScrollBarEnabled = options?.isScrollable == true
        findViewById<FrameLayout>(R.id.dialog_content)!!.apply {
            contentView?.let { addView(it) }
            setVisible(contentView != null)
        }
        bindButton(R.id.dialog_positive, positive, DialogInterface.BUTTON_POSITIVE)
        bindButton(R.id.dialog_negative, negative, DialogInterface.BUTTON_NEGATIVE)
    }

    private fun bindButton(id: Int, button: DialogButton?, which: Int) {
        findViewById<Button>(id)!!.apply {
            setVisible(button != null)
            if (button == null) return
            text = button.title
            if (button.buttonId != 0) setCompoundDrawablesRelativeWithIntrinsicBounds(button.buttonId, 0, 0, 0)
            setOnClickListener { button.listener.onClick(this@CustomDialog, which) }
        }
    }
}

/** A dialog whose buttons close it after their callback (see createDialog). */
class SimpleDialog(
    context: Context,
    title: String?,
    message: String?,
    cancelable: Boolean,
    first: DialogButton?,
    second: DialogButton?,
    dialogId: Int,
    contentView: View?,
) : CustomDialog(context, title, message, cancelable, first, second, dialogId, contentView, null)
