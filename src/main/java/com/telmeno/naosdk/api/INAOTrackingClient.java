/*
 * Abstract receiver of tracking events: a completed delivery, or an error with a code and a
 * message.
 */
package com.telmeno.naosdk.api;

import com.telmeno.naosdk.api.external.NAOERRORCODE;

/**
 * The engine's tracking callbacks.
 */
public abstract class INAOTrackingClient {

    public abstract void onDeliveryCompleted();

    public abstract void onError(NAOERRORCODE code, String message);
}
