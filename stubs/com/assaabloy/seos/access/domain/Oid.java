package com.assaabloy.seos.access.domain;

/**
 * Stand-in for the card SDK (a device's SDK, which no registry serves): an object id on the card.
 */
public interface Oid {

    String dataAsHex();
}
