/*
 * Holds a byte array and returns that same reference from getBytes, without copying.
 */
package com.lantafen.runtime.system;

public final class ByteArrayWrapper implements BytesProvider {
    private byte[] bytes;

    public ByteArrayWrapper(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final byte[] getBytes() {
        return this.bytes;
    }
}
