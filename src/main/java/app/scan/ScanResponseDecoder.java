/*
 * Decodes a reader's BLE scan: text from its optional scan response bytes, the hex of the last
 * authenticated OID, and timing statistics over its scan history. Every call enters through
 * dispatch, which picks a handler from an arithmetic mix of key, offset and seed. Handlers reach
 * one another again through dispatch, with fixed key and offset pairs and the current time as
 * seed, and unpack the String, Long or Map.Entry results they get back. All handlers share the
 * static mixState and mixCheck counters and rewrite them as they run.
 */
package app.scan;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.assaabloy.seos.access.domain.Oid;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public abstract class ScanResponseDecoder {
    // Counters mixed on every call; their parity selects branches that throw.
    private static int mixState;
    private static int mixCheck = 1;

    /**
     * Casts the first argument to AuthenticationInfo and forwards it in a fresh one-element array
     * through dispatch, returning the String it yields; a wrong argument type fails with
     * ClassCastException before any counter changes.
     */
    private static Object extracted(Object[] args) {
        Object[] innerArgs = {(AuthenticationInfo) args[0]};
        int state = mixState;
        int doubled = (state ^ 0x61 | state & 0x61) << 1;
        int negated = -(~state & 0x61 | state & ~0x61);
        mixCheck = ((doubled & negated) + (negated | doubled)) % 128;
        String oidHex = (String) dispatch(innerArgs, 1909683483, -1909683478, (int) System.currentTimeMillis());
        int check = mixCheck;
        int next = (check & 9) + (check | 9);
        mixState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return oidHex;
    }

    // Routes to the handler selected by the arithmetic on key, offset and seed.
    public static Object dispatch(Object[] args, int key, int offset, int seed) {
        int notOffset = ~offset;
        int mask = notOffset | key;
        Object longValue;
        switch (key * 624 + offset * -622 + ~(mask | seed) * 623 + (~(offset | ~key) | ~seed) * -623
                + (~(key | seed) | (~mask | ~(notOffset | seed))) * 623) {
            case 1:
                longValue = getScanValue(args);
                break;
            case 2:
                longValue = getFirstScanKey(args);
                break;
            case 3:
                longValue = extracted(args);
                break;
            case 4:
                {
                    // Standard deviation of the intervals between consecutive entries around avg.
                    Collection entries = (Collection) args[0];
                    // args[1] is the expected interval, so each deviation is measured from it
                    // rather than from the mean of these entries.
                    long avg = ((Number) args[1]).longValue();
                    int state = mixState;
                    int low = state & 9;
                    int high = state ^ 9 | low;
                    mixCheck = ((low ^ high) + ((high & low) << 1)) % 128;
                    // With fewer than two entries there is no interval, so the result is 0 instead
                    // of a division by zero or by a negative count.
                    if (entries.size() < 2) {
                        int check = mixCheck;
                        int masked = check & 0x61;
                        int merged = check ^ 0x61 | masked;
                        int sum = ((masked ^ merged) + ((merged & masked) << 1)) % 128;
                        mixState = sum;
                        int doubled = (sum | 0x5f) << 1;
                        int negated = -(sum & ~0x5f | ~sum & 0x5f);
                        mixCheck = (((doubled | negated) << 1) - (doubled ^ negated)) % 128;
                        longValue = 0L;
                        break;
                    }
                    Iterator entriesIterator = entries.iterator();
                    mixState = (mixCheck + 65) % 128;
                    long sum = 0L;
                    long last = 0L;
                    while (entriesIterator.hasNext()) {
                        int current = mixState;
                        int masked = current & 0x1d;
                        int step = masked + (current ^ 0x1d | masked);
                        mixCheck = step % 128;
                        Number value = (Long) entriesIterator.next();
                        // A last of 0 means no earlier entry has been read, so this entry only
                        // seeds last and adds nothing to the sum.
                        if (last == 0L) {
                            int inner = mixState;
                            mixCheck = ((inner & 0x59) + (inner | 0x59)) % 128;
                            last = value.longValue();
                            int check = mixCheck;
                            int doubled = (check ^ 0x1f | check & 0x1f) << 1;
                            int negated = -(~check & 0x1f | check & ~0x1f);
                            mixState = ((doubled & negated) + (negated | doubled)) % 128;
                            continue;
                        }
                        // Squares the deviation of this interval from avg through Math.pow and
                        // truncates to long; for entries 10, 20, 40 with avg 15 the intervals 10
                        // and 20 each add 25.
                        sum += (long) Math.pow(value.longValue() - last - avg, 2.0);
                        last = value.longValue();
                        int check = mixCheck;
                        int carry = check & 0x37;
                        mixState = (((check | 0x37) & ~carry) - ~(carry << 1) - 1) % 128;
                    }
                    int size = entries.size();
                    // The divisor simplifies to size minus 1, the number of intervals; continuing
                    // the example, sqrt(50 / 2) gives 5, and the root is truncated toward zero.
                    long standardDeviation = (long) Math.sqrt((double) sum / (~size - ~(size << 1) - 1));
                    int check = mixCheck;
                    int xored = check ^ 0x1f;
                    int carry = (check & 0x1f) << 1;
                    mixState = ((xored & carry) + (carry | xored)) % 128;
                    longValue = standardDeviation;
                    break;
                }
            case 5:
                longValue = getLastOidHex(args);
                break;
            case 6:
                longValue = parseScanResponseString(args);
                break;
            case 7:
                {
                    // Forwards the Reader through dispatch and returns the String result; the two
                    // following currentTimeMillis calls discard their values.
                    Object[] innerArgs = {(Reader) args[0]};
                    mixCheck = (mixState + 95) % 128;
                    longValue = (String) dispatch(innerArgs, 773742506, -773742500, (int) System.currentTimeMillis());
                    System.currentTimeMillis();
                    System.currentTimeMillis();
                    break;
                }
            case 8:
                longValue = computeIntervalStats(args);
                break;
            default:
                longValue = getLatestScanValue(args);
                break;
        }
        return longValue;
    }

    /**
     * Reads the reader's scan history and a Long obtained for the same Reader through dispatch,
     * passes both to a further dispatch, and returns its Long result unboxed.
     */
    private static Object getLatestScanValue(Object[] args) {
        Reader reader = (Reader) args[0];
        int step = mixState + 9;
        mixCheck = step % 128;
        if (step % 2 == 0) {
            ((Long) dispatch(new Object[]{reader.scanHistory(),
                    ((Long) dispatch(new Object[]{reader}, -234052744, 234052746, (int) System.currentTimeMillis()))
                    .longValue()}, 1191092654, -1191092650, (int) System.currentTimeMillis())).longValue();
            throw null;
        }
        return ((Long) dispatch(new Object[]{reader.scanHistory(),
                ((Long) dispatch(new Object[]{reader}, -234052744, 234052746, (int) System.currentTimeMillis())).longValue()},
                1191092654, -1191092650, (int) System.currentTimeMillis())).longValue();
    }

    /**
     * Walks the history values in iteration order and returns an immutable pair of the mean signed
     * interval and the largest absolute interval.
     */
    private static Object computeIntervalStats(Object[] args) {
        Collection entries = (Collection) args[0];
        int check = mixCheck;
        int combined = check | 0x25;
        int doubled = combined << 1;
        int negated = -(~(check & 0x25) & combined);
        int step = ((doubled | negated) << 1) - (negated ^ doubled);
        mixState = step % 128;
        // Depending on the parity of the counter step the minimum is two or four entries; below it
        // the pair (0, 0) is returned.
        if (step % 2 != 0 ? entries.size() < 4 : entries.size() < 2) {
            AbstractMap.SimpleImmutableEntry entry = new AbstractMap.SimpleImmutableEntry<>(Long.valueOf(0L),
                    Long.valueOf(0L));
            int current = mixCheck;
            int xored = current ^ 0x4d;
            int carry = (current & 0x4d) << 1;
            int next = (xored & carry) + (carry | xored);
            mixState = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return entry;
        }
        Iterator entriesIterator = entries.iterator();
        int current = mixCheck;
        int masked = current & 0x63;
        mixState = (((current ^ 0x63 | masked) << 1) - ~-((current | 0x63) & ~masked) - 1) % 128;
        long total = 0L;
        long maxInterval = 0L;
        long last = 0L;
        while (entriesIterator.hasNext()) {
            int state = mixState;
            mixCheck = ((state & 0x11) + (state | 0x11)) % 128;
            Number value = (Long) entriesIterator.next();
            // The first value, or any value read while last is still 0, only sets last and adds no
            // interval.
            if (last == 0L) {
                int inner = mixCheck;
                int low = inner & 0x49;
                int merged = inner ^ 0x49 | low;
                int innerStep = (low ^ merged) + ((merged & low) << 1);
                mixState = innerStep % 128;
                if (innerStep % 2 != 0) {
                    value.longValue();
                    throw null;
                }
                last = value.longValue();
                int after = mixState;
                mixCheck = ((after & 0x39) + (after | 0x39)) % 128;
                continue;
            }
            // Intervals keep their sign in total but are compared as absolute values for the
            // maximum, so values out of ascending order still raise maxInterval.
            long interval = value.longValue() - last;
            long absoluteValue = Math.abs(interval);
            if (absoluteValue > maxInterval) {
                int inner = mixCheck;
                int innerStep = ((inner | 0x6c) << 1) - (inner ^ 0x6c) - 1;
                mixState = innerStep % 128;
                if (innerStep % 2 != 0) {
                    int crash = 70 / 0;
                }
                maxInterval = absoluteValue;
            }
            total += interval;
            last = value.longValue();
            int inner = mixCheck;
            mixState = ((inner ^ 0x31) + ((inner & 0x31) << 1)) % 128;
        }
        int size = entries.size();
        int inverted = ~size;
        int twice = size << 1;
        // The divisor works out to size minus 1, and because the signed intervals telescope, avg
        // is the last value minus the first divided by that count with integer division: for 100,
        // 130, 190 the intervals are 30 and 60, total 90, avg 45 and max 60.
        long avg = total / ((inverted ^ twice) + ((twice & inverted) << 1));
        AbstractMap.SimpleImmutableEntry result = new AbstractMap.SimpleImmutableEntry<>(Long.valueOf(avg),
                Long.valueOf(maxInterval));
        int tail = mixCheck;
        int next = (tail ^ 0x5c) + ((tail & 0x5c) << 1) - 1;
        mixState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Reads the reader's optional scan response bytes as a run of one-byte headers, each followed
     * by up to 15 data bytes, and returns the first field of type 2 as text, or an empty string
     * when there is no data or no such field.
     */
    private static Object parseScanResponseString(Object[] args) {
        Reader reader = (Reader) args[0];
        int state = mixState;
        int masked = state & 0x53;
        mixCheck = (((state ^ 0x53 | masked) << 1) - ((state | 0x53) & ~masked)) % 128;
        byte[] data = reader.getOptionalScanResponseData();
        // A missing payload is handled as one that holds no text field.
        if (data == null) {
            int check = mixCheck;
            int flipped = check & ~3 | ~check & 3;
            int carry = (check & 3) << 1;
            int next = (flipped ^ carry) + ((carry & flipped) << 1);
            mixState = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            return "";
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        int current = mixState;
        int low = current & 0x5f;
        int high = current ^ 0x5f | low;
        mixCheck = ((low ^ high) + ((high & low) << 1)) % 128;
        while (buffer.hasRemaining()) {
            int check = mixCheck;
            mixState = ((check ^ 9) + ((check & 9) << 1)) % 128;
            // High nibble is the field type, low nibble its length.
            byte header = buffer.get();
            // The header is sign-extended when widened, but the shift and byte cast leave only its
            // top four bits, so a header of 0x25 gives type 2 with length 5.
            if ((byte) ((header & ~0xf) >>> 4) == 2) {
                ByteBuffer slice = buffer.slice();
                // The length is clamped to the bytes that remain, so a truncated field yields a
                // shorter string rather than an exception.
                int limit = Math.min(slice.limit(), (byte) (header & 0xf));
                ((Buffer) slice).limit(limit);
                ((Buffer) buffer).position(buffer.position() - ~limit - 1);
                byte[] bytes = new byte[slice.remaining()];
                slice.get(bytes);
                // The bytes are decoded with the platform default charset.
                String text = new String(bytes);
                mixState = (mixCheck + 13) % 128;
                return text;
            }
            ((Buffer) buffer).position(buffer.position() + Math.min(buffer.remaining(), header & 0xf));
            int after = mixCheck;
            int afterMasked = after & 0x39;
            int doubled = (after ^ 0x39 | afterMasked) << 1;
            int negated = -((after | 0x39) & ~afterMasked);
            mixState = ((doubled ^ negated) + ((negated & doubled) << 1)) % 128;
        }
        int check = mixCheck;
        int tailMasked = check & 0x57;
        int merged = check ^ 0x57 | tailMasked;
        int next = ((tailMasked | merged) << 1) - (merged ^ tailMasked);
        mixState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return "";
    }

    /**
     * Returns the hex form of the last authenticated OID from the given AuthenticationInfo, or an
     * empty string when there is none.
     */
    private static Object getLastOidHex(Object[] args) {
        AuthenticationInfo authInfo = (AuthenticationInfo) args[0];
        int check = mixCheck;
        mixState = ((check & ~0x67 | ~check & 0x67) - ~((check & 0x67) << 1) - 1) % 128;
        Oid oid = authInfo.lastAuthenticatedOid();
        // dataAsHex is called only on a non-null Oid.
        if (oid != null) {
            int current = mixCheck;
            int step = ((current | 0xf) << 1) - ~-(current ^ 0xf) - 1;
            mixState = step % 128;
            if (step % 2 != 0) {
                oid.dataAsHex();
                throw null;
            }
            String oidStr = oid.dataAsHex();
            mixCheck = (mixState + 123) % 128;
            return oidStr;
        }
        int state = mixState;
        int step = (state & 1) + (state | 1);
        mixCheck = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return "";
    }

    /**
     * Passes the reader's scan history to a handler through dispatch, expects a Map.Entry back and
     * returns its value unboxed as a long.
     */
    private static Object getScanValue(Object[] args) {
        Object[] innerArgs = new Object[1];
        Reader reader = (Reader) args[0];
        int step = mixCheck + 103;
        mixState = step % 128;
        int parity = step % 2;
        innerArgs[0] = reader.scanHistory();
        long value;
        if (parity != 0) {
            value = ((Long) ((Map.Entry) dispatch(innerArgs, 883705389, -883705381, (int) System.currentTimeMillis())).getValue())
                    .longValue();
            int crash = 92 / 0;
        } else {
            value = ((Long) ((Map.Entry) dispatch(innerArgs, 883705389, -883705381, (int) System.currentTimeMillis())).getValue())
                    .longValue();
        }
        return value;
    }

    /**
     * Same as getScanValue but returns the entry's key; both dispatch calls here share one
     * timestamp as their seed.
     */
    private static Object getFirstScanKey(Object[] args) {
        Object[] innerArgs = new Object[1];
        Reader reader = (Reader) args[0];
        int state = mixState;
        int combined = state | 0x77;
        int step = (combined << 1) - (~(state & 0x77) & combined);
        mixCheck = step % 128;
        int parity = step % 2;
        innerArgs[0] = reader.scanHistory();
        long currentTimeMillis = System.currentTimeMillis();
        if (parity == 0) {
            ((Long) ((Map.Entry) dispatch(innerArgs, 883705389, -883705381, (int) currentTimeMillis)).getKey()).longValue();
            throw null;
        }
        long key = ((Long) ((Map.Entry) dispatch(innerArgs, 883705389, -883705381, (int) currentTimeMillis)).getKey())
                .longValue();
        // -2 - ~x equals x - 1, so mixState becomes mixCheck plus 113, reduced modulo 128.
        int next = -2 - ~(mixCheck + 114);
        mixState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return key;
    }
}
