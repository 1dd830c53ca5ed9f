package com.telmeno.naosdk.api;

import java.util.HashMap;

/**
 * Beacon UUIDs to scan for, with how each is advertised, and scan options such as "timeUp" and
 * "timeDown" (seconds).
 */
public class UuidMap {

    private final HashMap<String, TSENSORBLEUUID> uuids;
    private final HashMap<String, String> options;

    public UuidMap(HashMap<String, TSENSORBLEUUID> uuids, HashMap<String, String> options) {
        this.uuids = uuids;
        this.options = options;
    }

    public HashMap<String, TSENSORBLEUUID> getUuids() { return uuids; }

    public HashMap<String, String> getOptions() { return options; }
}
