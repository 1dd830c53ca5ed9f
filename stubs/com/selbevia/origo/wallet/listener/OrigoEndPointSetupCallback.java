package com.selbevia.origo.wallet.listener;

import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;

/**
 * Stand-in for the reader SDK (a device's SDK, which no registry serves): an endpoint setup with an issuance token, which
 * may also tell where the key goes and why the setup failed.
 */
public interface OrigoEndPointSetupCallback extends OrigoMobileKeysCallback {

    void handleEndpointSetupError(OrigoEndpointSetupErrorResponse errorResponse, OrigoMobileKeysException exception);

    void handleSetupTarget(OrigoMobileKeys.Target target);
}
