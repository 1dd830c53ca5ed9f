package com.selbevia.origo.api;

import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback;

import java.util.List;

/**
 * Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): the phone's endpoint (its registration with the
 * key server) and the mobile keys it holds. Transactions answer through their callback.
 */
public interface OrigoMobileKeys {

    /** Where an issued key was set up. */
    enum Target {
        DEVICE,
        GOOGLE_WALLET
    }

    void applicationStartup(OrigoMobileKeysCallback callback);

    void endpointSetup(OrigoMobileKeysCallback callback, String invitationCode);

    void endpointUpdate(OrigoMobileKeysProgressCallback callback);

    boolean isEndpointSetupComplete();

    List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException;

    List<OrigoProvisionResponse> listActiveGoogleWalletCards() throws OrigoMobileKeysException;

    void setupGoogleWallet(OrigoWalletSetupCallback callback);

    void viewInGoogleWallet(String deepLinkId);

    OrigoEndpointInfo getEndpointInfo() throws OrigoMobileKeysException;

    AuthenticationInfo getLastAuthenticationInfo();

    boolean isDeviceEnforcementEnabled();
}
