package com.assaabloy.mobilekeys.api.hce;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

/**
 * Stand-in for the mobile-key SDK (a device's SDK, which no registry serves): told of the NFC
 * (card emulation) sessions that a reader opens with the phone.
 */
public interface HceConnectionListener {

    void onHceSessionOpened();

    void onHceSessionInfo(ReaderConnectionInfoType readerConnectionInfoType);

    void onHceSessionClosed(int reason);
}
