package com.mitanix.component_access.ui.view

import app.access.command.AccessAction
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.domain.entity.CardProvider
import eu.dralania.cde.pragastudios.R

class GoogleAssistantActivity : AppCompatActivity(R.layout.activity_google_assistant) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs only on the first creation, so recreating the activity, for example on rotation,
        // does not send the open-door action again.
        if (savedInstanceState == null) {
            DralaniaAccess.performAccessAction(CardProvider.hid, AccessAction.OpenDoor)
        }
    }
}
