package com.selbevia.origo.api;

/**
 * Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): the value an app adds to the recorded events.
 */
public interface EventParameters {

    Short customEventValue();
}
