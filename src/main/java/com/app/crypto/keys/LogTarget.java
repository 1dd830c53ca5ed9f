package com.app.crypto.keys;

import channel.Input;

/**
 * Base of the key objects: the key type code (readByte) and the size in bits (readShort).
 */
public abstract class LogTarget implements KeyMaterial, Input {

    protected byte type;
    protected short size;

    @Override
    public byte readByte() {
        return type;
    }

    @Override
    public short readShort() {
        return size;
    }

    @Override
    public abstract boolean hasData();
}
