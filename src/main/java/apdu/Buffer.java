package apdu;

import com.lantafen.runtime.system.SessionManager;

/**
 * Buffers used to transfer APDU data.
 * {@code header[4]} holds the current transfer state.
 */
public final class Buffer {
    /**
     * Buffer for incoming and outgoing data.
     */
    public byte[] data = Services.allocate((short) 300, (byte) 1);

    /**
     * Transfer state bytes.
     */
    public byte[] header = Services.allocate((short) 6, (byte) 1);

    /**
     * Transfer state flags.
     */
    public boolean[] flags = Services.allocateFlags();

    Buffer() {
    }

    /**
     * Creates a buffer instance and copies {@code data} into its data buffer.
     *
     * @param data initial data
     */
    public Buffer(final byte[] data) {
        // index and j advance with i, so data is copied to the start of this.data in the same
        // order.
        int index = 0;
        int j = 0;
        for (int i = 0; i < data.length; i++, index++, j++) {
            this.data[j] = data[index];
        }
    }

    /**
     * Returns the status byte reported by the session manager.
     *
     * @return the status byte
     */
    public static byte readByte() {
        return SessionManager.getLastStatus();
    }

    /**
     * Returns the number of bytes available in the current receive step.
     *
     * @return the received length
     */
    private short readNext() {
        // Valid only after start() has set flags[4] and before remaining() has set flags[0].
        if (!flags[4] || flags[0]) {
            Faults.fail((short) 1);
        }

        final short read = (short) (header[2] & 0xFF);
        final short remaining = (short) (header[3] & 0xFF);

        // A nonzero header[3] is returned once and then cleared, so the next call reads from the
        // session manager.
        if (remaining != 0) {
            this.header[3] = (byte) 0;
            if (read == 0) {
                this.header[4] = 2;
            } else {
                this.header[4] = 1;
            }
            return remaining;
        }

        if (read != 0) {
            final short size =
                    SessionManager.readFlagBytes(data);

            if (size < 0) {
                Faults.fail((short) 4);
            }
            // header[2] counts the bytes still expected. State 2 means everything has arrived;
            // state 1 means more is coming.
            final short left = (short) (read - size);
            this.header[2] = (byte) left;

            if (left == 0) {
                this.header[4] = 2;
            } else {
                this.header[4] = 1;
            }
            return size;
        }
        this.header[4] = 2;
        return 0;
    }

    /**
     * Starts receiving on the first call and returns the next received length.
     *
     * @return the received length
     */
    public final short start() {
        // Setup runs only while header[3] is 0. data[4] supplies the total incoming length.
        if (header[3] == 0) {
            if (flags[4] || flags[0]) {
                Faults.fail((short) 1);
            }
            this.flags[4] = true;
            final short length = data[4];

            this.header[2] = (byte) length;
            this.header[0] = 0;
        }
        return this.readNext();
    }

    /**
     * Hands {@code amount} bytes of the data buffer to the session manager.
     *
     * @param amount the number of bytes
     */
    public final void advance(short amount) {
        // A bad range fails with reason 2 before any state check fails with reason 1. An amount of
        // 0 returns without changing state.
        if (amount < 0 || amount > 300) {
            Faults.fail((short) 2);
        }
        if (!flags[1] || flags[5]) {
            Faults.fail((short) 1);
        }
        if (amount == 0) {
            return;
        }
        // Get maximum allowed send amount
        short maxSendLength;
        // flags[2] stands for 256, which header[1] cannot hold.
        if (flags[2]) {
            maxSendLength = 256;
        } else {
            maxSendLength = (short) (this.header[1] & 0xFF);
        }

        if (amount > maxSendLength) {
            Faults.fail((short) 1);
        }
        short expectedLength = header[0];
        SessionManager.updateObject(data, amount);
        // For example, a capacity of 10 and an amount of 4 leave 6 and state 5. Sending the last 6
        // leaves 0 and state 6.
        maxSendLength -= amount;

        if (maxSendLength == 0) {
            this.header[4] = 6;
        } else {
            this.header[4] = 5;
        }
        this.header[0] = (byte) maxSendLength;
        this.header[1] = (byte) maxSendLength;
        this.flags[2] = false;
    }

    /**
     * Returns the expected response length; a stored 0 means 256.
     *
     * @return the expected response length
     */
    public final short remaining() {
        if (flags[0]) {
            Faults.fail((short) 1);
        }
        this.flags[0] = true;
        this.header[4] = 3;
        final short le = this.header[0];

        if (le == 0) {
            return 0x0100;
        }
        return (short) (le & 0xFF);
    }

    /**
     * Sets the response length.
     *
     * @param maxSendLength the response length, from 0 to 256
     */
    public final void setCapacity(final short maxSendLength) {
        if (!flags[0]) {
            Faults.fail((short) 1);
        }
        if (flags[1]) {
            Faults.fail((short) 1);
        }
        // Accepts 0 to 256. It must follow remaining() and can succeed only once.
        if (maxSendLength > 0x0100 || maxSendLength < 0) {
            Faults.fail((short) 3);
        }
        this.flags[1] = true;
        this.header[4] = 4;
        this.header[1] = (byte) maxSendLength;
        // 256 does not fit in the length byte, so it is flagged separately.
        if (maxSendLength == 0x0100) {
            this.flags[2] = true;
        }
    }

    /**
     * Sends bytes through the data buffer in chunks.
     *
     * @param buffer the byte array containing the data to send.
     * @param min    the starting offset in the data.
     * @param max    the byte length to send from the offset.
     */
    public final void write(final byte[] buffer, short min, short max) {
        // The maximum number of bytes to copy
        short maxRequestedSendLength = (short) data.length;

        // Sends in pieces no larger than data.length, each counted against the capacity by
        // advance. For example, 700 bytes with a 300-byte buffer go as 300, 300 and 100.
        while (max > 0) {
            if (max < maxRequestedSendLength) {
                maxRequestedSendLength = max;
            }
            ByteArrays.arrayCopy(buffer, min, data, (short) 0,
                    maxRequestedSendLength);
            advance(maxRequestedSendLength);
            max -= maxRequestedSendLength;
            min += maxRequestedSendLength;
        }
    }
}
