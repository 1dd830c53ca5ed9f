/*
 * Abstract receiver of analytics errors, each an error code with a message.
 */
package com.telmeno.naosdk.api;

import com.telmeno.naosdk.api.external.NAOERRORCODE;

/**
 * The engine's analytics callbacks.
 */
public abstract class INAOAnalyticsClient {

    public abstract void onError(NAOERRORCODE code, String message);
}
