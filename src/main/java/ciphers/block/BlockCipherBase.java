package ciphers.block;

import channel.Input;

/**
 * A block cipher over a key: init with an IV or without, then update and doFinal; mode 2 encrypts.
 */
public abstract class BlockCipherBase {

    public abstract void init(Input key, byte mode, byte[] iv, short offset);

    public abstract void initNoIv(Input key, byte mode);

    public abstract short update(byte[] in, short inOffset, short length, byte[] out, short outOffset);

    public abstract short doFinal(byte[] in, short inOffset, short length, byte[] out, short outOffset);
}
