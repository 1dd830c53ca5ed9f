/*
 * Supplies a byte array; ByteArrayWrapper returns the array it was built with.
 */
package com.lantafen.runtime.system;

public interface BytesProvider {

    byte[] getBytes();
}
