package com.assaabloy.mobilekeys.api;

/**
 * Stand-in for the mobile-key SDK (a device's SDK, which no registry serves): a key held on the
 * device, with the additional metadata the key's issuer gave it, by tag.
 */
public interface MobileKey {

    /** The metadata under the tag, or null when the key has none. */
    byte[] getAdditionalMetadata(int tag);
}
