package com.assaabloy.mobilekeys.api.network;

/**
 * Stand-in for the mobile-key SDK (a device's SDK, which no registry serves): the timeouts (ms)
 * of the SDK's calls to its server.
 */
public interface NetworkParameters {

    int connectionTimeout();

    int packetTimeout();
}
