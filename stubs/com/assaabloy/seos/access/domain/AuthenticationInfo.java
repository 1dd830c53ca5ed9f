package com.assaabloy.seos.access.domain;

/**
 * Stand-in for the card SDK (a device's SDK, which no registry serves): what the last
 * authentication with a reader used.
 */
public interface AuthenticationInfo {

    /** The object id the reader last authenticated, or null. */
    Oid lastAuthenticatedOid();
}
