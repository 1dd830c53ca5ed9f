package com.mitanix.library_access.manager

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import app.access.command.CardState
import com.mitanix.library_access.data.json.response.CardFormatNewJson

/**
 * The manager of one card provider's access cards, as CardProvider.accessManager hands it out.
 * T is the type of the card that the provider's reader SDK keeps. The app's managers implement it
 * through app.access.CardAccess.
 */
interface AccessManager<T> {

    /** The state of the card of each card format of the provider. */
    val cardState: MutableLiveData<Map<CardFormatNewJson, CardState>>

    fun updateCardState(cardFormat: CardFormatNewJson, newCardState: CardState)

    fun isSdkInitialized(): Boolean

    fun stopScanning()

    fun unregisterEndpoint()

    fun setPreferredActivity(activity: Activity)

    fun destroy()
}
