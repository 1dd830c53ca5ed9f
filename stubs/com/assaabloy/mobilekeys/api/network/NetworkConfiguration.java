package com.assaabloy.mobilekeys.api.network;

/**
 * Stand-in for the mobile-key SDK (a device's SDK, which no registry serves): the network
 * timeouts, 30 s to connect and 30 s a packet unless set.
 */
public class NetworkConfiguration implements NetworkParameters {

    private final int connectionTimeout;
    private final int packetTimeout;

    private NetworkConfiguration(int connectionTimeout, int packetTimeout) {
        this.connectionTimeout = connectionTimeout;
        this.packetTimeout = packetTimeout;
    }

    @Override
    public int connectionTimeout() {
        return connectionTimeout;
    }

    @Override
    public int packetTimeout() {
        return packetTimeout;
    }

    public static class Builder {
        private int connectionTimeout = 30_000;
        private int packetTimeout = 30_000;

        public Builder setConnectionTimeout(int timeout) {
            connectionTimeout = timeout;
            return this;
        }

        public Builder setPacketTimeout(int timeout) {
            packetTimeout = timeout;
            return this;
        }

        public NetworkConfiguration build() {
            return new NetworkConfiguration(connectionTimeout, packetTimeout);
        }
    }
}
