package com.telmeno.naosdk.api;

/**
 * Answer of a dialog the engine shows.
 */
public abstract class ICallback {

    public abstract void onSuccess(String result);

    public abstract void onFailure(String error);
}
