/*
 * An identifier held as its own copy of 5 to 16 bytes, compared and hashed by content so equal
 * bytes give equal Commands.
 */
package apdu;

import java.util.Arrays;

/**
 * The identifier that a Processor is installed and selected under (5 to 16 bytes).
 */
public final class Command {

    public final byte[] data;

    public Command(final byte[] buffer, final short offset, final byte length) {
        // Other lengths end with ErrorCodes reason 1 before anything is copied.
        if (length < 5 || length > 16) {
            ErrorCodes.fail((short) 1);
        }
        data = Arrays.copyOfRange(buffer, offset, offset + length);
    }

    @Override
    public boolean equals(final Object other) {
        return other instanceof Command && Arrays.equals(data, ((Command) other).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
