/*
 * Reads single bytes at fixed positions, a short, an int or a byte array.
 */
package com.lantafen.runtime.system;

public interface ByteSource {

    byte readFirstByte();

    byte readSecondByte();

    byte readThirdByte();

    int readInt();

    byte readFourthByte();

    short readShort();

    byte[] readBytes();
}
