/*
 * Declares a command-keyed object store: lookups by command or raw bytes, storing through a byte
 * consumer, link resolution, clearing and a status byte.
 */
package com.lantafen.runtime.system;

import apdu.Command;
import apdu.Processor;

public interface ObjectStore {

    BytesProvider findLink(Command command);

    void clearStore();

    Processor findObject(Command command);

    Command storeObject(Command command, ByteArrayConsumer consumer, byte[] buffer, short offset, byte length);

    void setStatus(byte status);

    BytesProvider resolveLink(ByteSource byteSource);

    Command findObjectBytes(byte[] buffer, short offset, byte length);
}
