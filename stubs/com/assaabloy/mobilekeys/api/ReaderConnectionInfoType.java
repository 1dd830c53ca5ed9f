package com.assaabloy.mobilekeys.api;

/**
 * Stand-in for the mobile-key SDK (a device's SDK, which no registry serves): what a reader told
 * the card during an NFC (HCE) session about the data it read.
 */
public enum ReaderConnectionInfoType {
    INFO_CORRECT_LENGTH,
    INFO_INCORRECT_LENGTH
}
