/*
 * Holds one progress event from the mobile keys library; nothing here reads it back.
 */
package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ProgressEvent;

public class ProgressEventHolder {

    private final ProgressEvent progressEvent;

    public ProgressEventHolder(final ProgressEvent progressEvent) {
        this.progressEvent = progressEvent;
    }

}
