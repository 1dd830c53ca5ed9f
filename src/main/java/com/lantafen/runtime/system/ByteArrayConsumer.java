/*
 * Receives a byte buffer together with a boxed Short offset and Byte length.
 */
package com.lantafen.runtime.system;

public interface ByteArrayConsumer {

    void accept(byte[] buffer, Short offset, Byte length);
}
