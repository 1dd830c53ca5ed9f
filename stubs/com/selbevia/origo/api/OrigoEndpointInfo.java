package com.selbevia.origo.api;

/**
 * Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): the phone's endpoint as the key server knows it.
 */
public class OrigoEndpointInfo {

    private final String identifier;

    public OrigoEndpointInfo(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }
}
