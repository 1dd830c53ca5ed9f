package com.selbevia.origo.provisioning.data.response;

/**
 * Stand-in for the reader SDK (a device's SDK, which no registry serves): why a wallet or endpoint setup failed.
 */
public class OrigoEndpointSetupErrorResponse {

    public enum Status {
        WALLET_NOT_AVAILABLE,
        SETUP_FAILED
    }

    private final Status status;

    public OrigoEndpointSetupErrorResponse(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
