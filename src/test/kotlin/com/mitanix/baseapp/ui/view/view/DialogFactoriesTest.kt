/*
 * Checks two dialog builders called on an Activity. createCustomDialog passes the dialog itself to
 * its positive button's callback and leaves it open, while createDialog runs the button's callback
 * and then closes. Each test shows the dialog, clicks a button found by id, and checks the
 * callback and whether the dialog is still showing.
 */
package com.mitanix.baseapp.ui.view.view

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.Button
import com.mitanix.baseapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogFactoriesTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun customDialogLeavesClosingToItsButtons() {
        var host: DialogHost? = null
        val dialog = activity.createCustomDialog("Location removed", "Pick another one", positive = Triple("OK", 0, { d -> host = d }))
        dialog.show()

        // Clicking does not close this dialog: it stays open until whoever got the DialogHost
        // calls dismiss.
        dialog.findViewById<Button>(R.id.dialog_positive)!!.performClick()

        assertSame(dialog, host)
        assertTrue(dialog.isShowing)
        // Only a positive button was passed, so the negative button is hidden rather than left
        // empty.
        assertEquals(View.GONE, dialog.findViewById<Button>(R.id.dialog_negative)!!.visibility)
        host!!.dismiss()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun simpleDialogClosesAfterTheCallback() {
        var calls = 0
        val dialog = activity.createDialog("Delete?", null, secondButton = Triple("Delete", 0, { calls++ }))
        dialog.show()

        // The button passed as secondButton is the one with the negative id.
        dialog.findViewById<Button>(R.id.dialog_negative)!!.performClick()

        assertEquals(1, calls)
        assertFalse(dialog.isShowing)
    }
}
