/*
 * Wraps a library NetworkConfiguration and answers both timeout queries by delegating to it.
 * Instances come from the nested Builder. Its setters forward each value to a
 * NetworkConfiguration.Builder and return the same Builder for chaining.
 */
package app.network;

import com.assaabloy.mobilekeys.api.network.NetworkConfiguration;

public class TimeoutConfig implements NetworkSettings {

    private final NetworkConfiguration configuration;

    /**
     * Package-private, so code outside this package gets instances only through Builder.build.
     */
    TimeoutConfig(NetworkConfiguration networkConfiguration) {
        configuration = networkConfiguration;
    }

    @Override // com.assaabloy.mobilekeys.api.network.NetworkParameters
    public int connectionTimeout() {
        return configuration.connectionTimeout();
    }

    @Override // com.assaabloy.mobilekeys.api.network.NetworkParameters
    public int packetTimeout() {
        return configuration.packetTimeout();
    }

    public static class Builder {
        private NetworkConfiguration.Builder builder = new NetworkConfiguration.Builder();

        /**
         * Returns null when the library builder yields null, so callers must check the result
         * before use.
         */
        public TimeoutConfig build() {
            NetworkConfiguration networkConfiguration = builder.build();
            if (networkConfiguration == null) {
                return null;
            }
            return new TimeoutConfig(networkConfiguration);
        }

        public Builder withConnectionTimeout(int timeout) {
            builder.setConnectionTimeout(timeout);
            return this;
        }

        public Builder withPacketTimeout(int timeout) {
            builder.setPacketTimeout(timeout);
            return this;
        }
    }
}
