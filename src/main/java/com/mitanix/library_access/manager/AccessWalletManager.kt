package com.mitanix.library_access.manager

import androidx.lifecycle.MutableLiveData
import com.mitanix.library_access.data.json.response.CardFormatNewJson

/**
 * The manager of one card provider's wallet cards (Google Wallet), as
 * CardProvider.accessWalletManager hands it out. S is the type of a wallet card's state. The app's
 * managers implement it through app.access.WalletCardController.
 */
interface AccessWalletManager<S> {

    /** The state of the wallet card of each card format of the provider. */
    val walletCardState: MutableLiveData<Map<CardFormatNewJson, S>?>
}
