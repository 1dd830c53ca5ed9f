/*
 * Abstract receiver of a synchronisation's outcome: success with no data, or failure with an error
 * code and message.
 */
package com.telmeno.naosdk.api;

import com.telmeno.naosdk.api.external.NAOERRORCODE;

/**
 * Result of a data synchronisation.
 */
public abstract class INAOSyncListener {

    public abstract void onSyncFailure(NAOERRORCODE err, String msg);

    public abstract void onSyncSuccess();
}
