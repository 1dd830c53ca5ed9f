/*
 * Receives broadcasts and, when the intent carries an extra keyed by the simple class name of
 * AccessAction.OpenDoor, asks DralaniaAccess to open the door once for each card provider
 * configured in BuildingConfig. The extra's value is never read; only its presence matters.
 */
package com.mitanix.library_access.device

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.access.command.AccessAction
import app.util.findEnumConstant
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.library_access.DralaniaAccess
import com.mitanix.library_access.domain.entity.CardProvider

class AccessBroadcastReceiver : BroadcastReceiver() {

    private fun loadCardProviders(): List<CardProvider> = buildList {
        BuildingConfig.cardProviders.forEach { cardProvider ->
            val cardProviderEnum = CardProvider::class.findEnumConstant(cardProvider)
            // Configured names for which findEnumConstant returns null are skipped silently rather
            // than failing the broadcast.
            cardProviderEnum?.let { add(it) }
        }
    }

    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.hasExtra(AccessAction.OpenDoor::class.java.simpleName)) {
            loadCardProviders().forEach { cardProvider ->
                DralaniaAccess.performAccessAction(cardProvider, AccessAction.OpenDoor)
            }
        }
    }
}
