/*
 * Minimal reader contract that checks for remaining data and reads bytes or shorts.
 */
package channel;

public interface Input {
    public boolean hasData();

    public byte readByte();

    public short readShort();
}
