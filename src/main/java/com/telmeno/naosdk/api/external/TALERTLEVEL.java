package com.telmeno.naosdk.api.external;

/**
 * Level of an alert fired by the app.
 */
public enum TALERTLEVEL {
    INFO, WARNING, CRITICAL
}
