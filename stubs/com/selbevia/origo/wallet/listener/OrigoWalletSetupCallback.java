package com.selbevia.origo.wallet.listener;

import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;

/** Stand-in for the reader SDK (a device's SDK, which no registry serves): the end of a wallet setup. */
public interface OrigoWalletSetupCallback {

    void onWalletSetupSucceeded(OrigoProvisionResponse response);

    void onWalletSetupFailed(OrigoEndpointSetupErrorResponse errorResponse);
}
