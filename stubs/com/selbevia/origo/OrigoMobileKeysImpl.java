package com.selbevia.origo;

import android.content.Context;

import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKey;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import app.crypto.MobileKeyUtilsKt;

/**
 * Stand-in for the reader SDK (a device's SDK, which no registry serves): the phone's endpoint and keys. An invitation code
 * sets the endpoint up; the key server, which is not here, provisions keys to a set-up endpoint:
 * provisionKey stands for that delivery (tests give the key). The wallet app is a host that is
 * not here, so wallet setup answers that the wallet is not available.
 */
public class OrigoMobileKeysImpl implements OrigoMobileKeys {

    private final Context context;
    private final List<OrigoMobileKey> keys = new ArrayList<>();
    private OrigoEndpointInfo endpointInfo;

    public OrigoMobileKeysImpl(Context context) {
        this.context = context;
    }

    @Override
    public void applicationStartup(OrigoMobileKeysCallback callback) {
        callback.handleMobileKeysTransactionCompleted();
    }

    @Override
    public void endpointSetup(OrigoMobileKeysCallback callback, String invitationCode) {
        if (invitationCode == null || invitationCode.trim().isEmpty()) {
            callback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(
                    OrigoMobileKeysException.ErrorCode.INVALID_INVITATION_CODE, "No invitation code"));
            return;
        }
        synchronized (this) {
            endpointInfo = new OrigoEndpointInfo(UUID.randomUUID().toString());
        }
        callback.handleMobileKeysTransactionCompleted();
    }

    @Override
    public void endpointUpdate(OrigoMobileKeysProgressCallback callback) {
        if (!isEndpointSetupComplete()) {
            callback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(
                    OrigoMobileKeysException.ErrorCode.ENDPOINT_NOT_SETUP, "Endpoint not set up"));
            return;
        }
        callback.handleMobileKeysTransactionCompleted();
    }

    @Override
    public synchronized boolean isEndpointSetupComplete() {
        return endpointInfo != null;
    }

    /** The key server delivers a key to this endpoint. */
    public synchronized void provisionKey(OrigoMobileKey key) throws OrigoMobileKeysException {
        getEndpointInfo();
        keys.add(key);
    }

    @Override
    public synchronized List<OrigoMobileKey> listMobileKeys() throws OrigoMobileKeysException {
        return new ArrayList<>(keys);
    }

    @Override
    public List<OrigoProvisionResponse> listActiveGoogleWalletCards() {
        return Collections.emptyList();
    }

    @Override
    public void setupGoogleWallet(OrigoWalletSetupCallback callback) {
        callback.onWalletSetupFailed(new OrigoEndpointSetupErrorResponse(
                OrigoEndpointSetupErrorResponse.Status.WALLET_NOT_AVAILABLE));
    }

    @Override
    public void viewInGoogleWallet(String deepLinkId) {
    }

    @Override
    public synchronized OrigoEndpointInfo getEndpointInfo() throws OrigoMobileKeysException {
        if (endpointInfo == null) {
            throw new OrigoMobileKeysException(OrigoMobileKeysException.ErrorCode.ENDPOINT_NOT_SETUP, "Endpoint not set up");
        }
        return endpointInfo;
    }

    /** No reader has authenticated the phone here. */
    @Override
    public AuthenticationInfo getLastAuthenticationInfo() {
        return null;
    }

    @Override
    public boolean isDeviceEnforcementEnabled() {
        return false;
    }

    /** The package of the work profile's owner, if the phone has one. */
    public String workProfilePackage() {
        return MobileKeyUtilsKt.getProfileOwnerPackage(context);
    }
}
