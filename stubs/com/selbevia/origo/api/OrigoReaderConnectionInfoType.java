package com.selbevia.origo.api;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

/**
 * Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): what a reader told the phone in an NFC session
 * about the data it read.
 */
public enum OrigoReaderConnectionInfoType {
    INFO_CORRECT_LENGTH,
    INFO_INCORRECT_LENGTH;

    public static OrigoReaderConnectionInfoType readerConnectionInfoType(ReaderConnectionInfoType type) {
        return type == null ? null : valueOf(type.name());
    }
}
