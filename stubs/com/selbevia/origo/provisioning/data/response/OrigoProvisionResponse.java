package com.selbevia.origo.provisioning.data.response;

/**
 * Stand-in for the reader SDK (a device's SDK, which no registry serves): a key provisioned to a wallet, with the wallet card's data.
 */
public class OrigoProvisionResponse {

    private final ProvisioningData provisioningData;

    public OrigoProvisionResponse(GoogleWallet googleWallet) {
        provisioningData = new ProvisioningData(googleWallet);
    }

    public ProvisioningData getProvisioningData() {
        return provisioningData;
    }

    public static class ProvisioningData {
        private final GoogleWallet googleWallet;

        ProvisioningData(GoogleWallet googleWallet) {
            this.googleWallet = googleWallet;
        }

        public GoogleWallet getGoogleWallet() {
            return googleWallet;
        }
    }
}
