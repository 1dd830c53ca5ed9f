package com.assaabloy.mobilekeys.api;

/**
 * Stand-in for the mobile-key SDK (a device's SDK, which no registry serves): a step of a long
 * transaction (an endpoint update), as the SDK reports it to a progress callback.
 */
public class ProgressEvent {
}
