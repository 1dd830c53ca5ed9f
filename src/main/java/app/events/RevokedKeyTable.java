package app.events;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import hiddenstrings.ReflectionCache;
import com.selbevia.origo.statistics.LoggerAdapter;
import com.selbevia.origo.statistics.StatisticsEvent;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

/**
 * Logger-side statistics event of the KEY_REVOKED type whose getAttributes returns a one-entry map
 * created for each instance. Class initialization fills the decodeName byte table and the 18 key
 * values. Each construction then calls createEntries, which passes six fixed ints through decrypt
 * and maps the resulting nine-character string to -1. decrypt derives round keys through methods
 * found by reflection and cached in the static ReflectionCache.cache, then runs a 16-round Feistel
 * structure over each pair of ints. The cursor fields are modulo-128 counters; createEntries
 * branches on cursorD, which stays 1 after class initialization.
 */
public final class RevokedKeyTable extends LoggerAdapter {
    /**
     * Source values for the 18 round keys; decrypt converts each entry through a reflective
     * int-to-int method before using it.
     */
    private static int[] cipherTable;
    /**
     * Delta table for decodeName, set in the static block before any instance exists.
     */
    private static byte[] methodNameBytes = null;
    private static int methodNameSeed = 0;
    private static int cursorA;
    private static int cursorB;
    private static int cursorC;
    private static int cursorD;
    /**
     * Filled once per instance and handed out by getAttributes; any failure in createEntries
     * leaves the constructor unchanged.
     */
    private final Map entries = createEntries();

    static {
        // Runs before initCipherTable and before any instance exists, so decodeName always finds a
        // table.
        initNameTable();
        cursorA = 0;
        cursorB = 1;
        cursorC = 0;
        cursorD = 1;
        initCipherTable();
        TextUtils.getCapsMode("", 0, 0);
        // cursorD was just set to 1, so next is 98 and cursorC becomes 98; 98 is even, so the
        // branch below is skipped.
        int next = cursorD + 97;
        cursorC = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
    }

    public RevokedKeyTable() {
        // super runs before the entries initializer, so createEntries executes after the
        // LoggerAdapter constructor returns.
        super(StatisticsEvent.EventType.KEY_REVOKED);
    }

    // Rebuilds a reflected method name from the delta-encoded byte table.
    private static String decodeName(byte offset, int base, byte start) {
        // Every call site passes offset 0 and start 0, so out has length 1, last is 0, index
        // starts at 3, and the single char is base + 68.
        int doubled = offset * 2;
        int value = base + 68;
        int index = 3 - start * 4;
        byte[] table = methodNameBytes;
        byte[] out = new byte[1 - doubled];
        int last = 0 - doubled;
        int pos;
        // Only when the table is missing does the start come from last and index instead of base.
        if (table == null) {
            value = last + index;
            pos = 0;
        } else {
            pos = 0;
        }
        // Here index moves before the end check and each delta is added rather than subtracted;
        // with last 0 the loop returns before any table read.
        while (true) {
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                // High byte 0 maps each byte to a char from 0 to 255.
                return new String(out, 0);
            }
            byte delta = table[index];
            pos++;
            value += delta;
        }
    }

    private static Map createEntries() {
        // cursorD is still 1 here, so next is 6, cursorC becomes 6 and parity is 0, which selects
        // the second branch.
        int next = cursorD + 5;
        cursorC = next % 128;
        int parity = next % 2;
        int[] encrypted = {1217830400, 558090681, -2031900948, 1433000020, 1266152621, -1652584360};
        Object result;
        if (parity != 0) {
            float maxVolume = AudioTrack.getMaxVolume();
            // getMaxVolume returns 1.0, so this sign term would be 0 and length 0.
            int length = (maxVolume > 1.0F ? 1 : maxVolume == 1.0F ? 0 : -1) * 72;
            Object[] out = new Object[1];
            decrypt(encrypted, length, out);
            result = out[0];
        } else {
            float maxVolume = AudioTrack.getMaxVolume();
            // getMaxVolume's 1.0 is above 0, so length is 1 + 8 = 9: the first nine of the twelve
            // chars decrypt produces.
            int length = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 8;
            Object[] out = new Object[1];
            decrypt(encrypted, length, out);
            result = out[0];
        }
        // The interned key is mapped to Integer -1 in an immutable singleton map, which
        // getAttributes returns as it is.
        return Collections.singletonMap(((String) result).intern(), -1);
    }

    /**
     * Called once from the static block; decrypt copies the converted values into its own
     * roundKeys array.
     */
    static void initCipherTable() {
        cipherTable = new int[]{875145591, -419551205, 622614247, -602658071, 1679374446, -492091452, -1833980099, -302284081,
                235911994, -894027245, -1226834509, 450946249, -565983808, -166686865, 559888087, 1827784490,
                -1214198771, -1622933331};
    }

    // Decrypts the packed character blocks with the round keys and stores the resulting string in out[0].
    private static void decrypt(int[] data, int length, Object[] out) {
        // Every Throwable leaves through rethrow, so no exception needs declaring.
        try {
            ReflectionCache state = new ReflectionCache();
            char[] block = new char[4];
            // Two chars per input int, so six ints give twelve slots.
            char[] chars = new char[data.length * 2];
            int[] keys = cipherTable;
            Throwable error;
            // A failed reflective lookup or call during key preparation breaks out of this block
            // with error set.
            failed: {
                if (keys != null) {
                    int counter = cursorB;
                    int next = counter + 7;
                    cursorA = next % 128;
                    int count;
                    int[] decoded;
                    // Both branches size decoded to the key count; the parity affects only which
                    // path does it.
                    if (next % 2 != 0) {
                        count = keys.length;
                        decoded = new int[count];
                    } else {
                        count = keys.length;
                        decoded = new int[count];
                    }
                    // Counter update only; nothing returned depends on it.
                    counter += 41;
                    cursorA = counter % 128;
                    for (int n = 0; n < count; n++) {
                        int key = keys[n];
                        int value;
                        try {
                            Object[] args = {key};
                            Map cache = ReflectionCache.cache;
                            // This cache key is shared with the second loop, and the map is
                            // static, so later lookups reuse the stored Method.
                            Object method = cache.get(-541361559);
                            if (method == null) {
                                int classId = 18 - View.combineMeasuredStates(0, 0);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class type = (Class) ReflectionCache.loadClass(classId,
                                        (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 41418),
                                        186 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                                byte zero = (byte) 0;
                                // decodeName(0, 0x33, 0) returns a one-character name; getMethod
                                // finds only public methods with a single int parameter.
                                method = type.getMethod(decodeName(zero, (byte) (zero | 0x33), zero), int.class);
                                cache.put(-541361559, method);
                            }
                            // Static call with a null receiver; a null result fails on unboxing
                            // and is caught below.
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break failed;
                        }
                        decoded[n] = value;
                    }
                    keys = decoded;
                }
                // count is 18, the cipherTable length, on either path above.
                int count = keys.length;
                int[] roundKeys = new int[count];
                // The conversion runs again over cipherTable, and these results are the ones
                // copied into roundKeys.
                int[] source = cipherTable;
                if (source != null) {
                    cursorA = (cursorB + 109) % 128;
                    int sourceCount = source.length;
                    int[] decoded = new int[sourceCount];
                    for (int n = 0; n < sourceCount; n++) {
                        int key = source[n];
                        int value;
                        try {
                            Object[] args = {key};
                            Map cache = ReflectionCache.cache;
                            Object method = cache.get(-541361559);
                            if (method == null) {
                                int classId = 18 - (KeyEvent.getMaxKeyCode() >> 16);
                                char classKey = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 41420);
                                float minVolume = AudioTrack.getMinVolume();
                                Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 186);
                                byte zero = (byte) 0;
                                method = type.getMethod(decodeName(zero, (byte) (zero | 0x33), zero), int.class);
                                cache.put(-541361559, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break failed;
                        }
                        decoded[n] = value;
                    }
                    source = decoded;
                }
                // Separate copy, so mixKeys works on roundKeys and never on the static array
                // itself.
                System.arraycopy(source, 0, roundKeys, 0, count);
                state.index = 0;
                // No code in this method moves state.index after it is set to 0; the loop depends
                // on the reflective calls that receive state to advance it toward data.length.
                rounds: while (true) {
                    int pos = state.index;
                    // Here the exit check comes first: once all blocks are done, the first length
                    // chars become the result, and a length over chars.length throws into rethrow.
                    if (pos >= data.length) {
                        out[0] = new String(chars, 0, length);
                        return;
                    }
                    // Two ints per block, each split into its high and low 16-bit halves; data[pos
                    // + 1] must exist, or the access throws.
                    int word = data[pos];
                    char high0 = block[0] = (char) (word >> 16);
                    char low0 = block[1] = (char) word;
                    char high1 = block[2] = (char) (data[pos + 1] >> 16);
                    pos++;
                    char low1 = block[3] = (char) data[pos];
                    // char is unsigned, so the halves rejoin to the original ints: 0xFFFF0000
                    // splits into 0xFFFF and 0x0000 and is rebuilt as 0xFFFF0000.
                    state.left = (high0 << 16) + low0;
                    state.right = (high1 << 16) + low1;
                    ReflectionCache.mixKeys(roundKeys);
                    // Rounds 0 to 15 each XOR left with its key and pass it through roundFunction;
                    // the reflective method then computes the new right half from that value and
                    // state.
                    for (int round = 0; round < 16; round++) {
                        int mixed = ReflectionCache.roundFunction(state.left ^= roundKeys[round]);
                        int value;
                        try {
                            // The order matches the (Object, int, Object, Object) signature looked
                            // up below.
                            Object[] args = new Object[4];
                            args[3] = state;
                            args[2] = state;
                            args[1] = mixed;
                            args[0] = state;
                            Map cache = ReflectionCache.cache;
                            Object method = cache.get(-1302511430);
                            if (method == null) {
                                int classId = (ViewConfiguration.getEdgeSlop() >> 16) + 20;
                                float maxVolume = AudioTrack.getMaxVolume();
                                Class type = (Class) ReflectionCache.loadClass(classId,
                                        (char) (14111 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                                        (android.os.Process.myTid() >> 22) + 936);
                                byte zero = (byte) 0;
                                method = type.getMethod(decodeName(zero, (byte) (zero | 0x34), zero), Object.class, int.class,
                                        Object.class, Object.class);
                                cache.put(-1302511430, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break rounds;
                        }
                        // The per-round swap leaves the halves exchanged after round 15; the next
                        // step undoes that.
                        state.left = state.right;
                        state.right = value;
                    }
                    int left = state.left;
                    int right = state.right;
                    // Keys 16 and 17 finish the block: the new right is left XOR roundKeys[16] and
                    // the new left is right XOR roundKeys[17].
                    int newRight = left ^ roundKeys[16];
                    state.right = newRight;
                    int newLeft = right ^ roundKeys[17];
                    state.left = newLeft;
                    block[0] = (char) (newLeft >>> 16);
                    block[1] = (char) newLeft;
                    block[2] = (char) (newRight >>> 16);
                    block[3] = (char) newRight;
                    // Second mixKeys call for this block; the next block starts from roundKeys as
                    // they stand after it.
                    ReflectionCache.mixKeys(roundKeys);
                    int index = state.index;
                    // Output lands at index * 2, so blocks starting at 0, 2 and 4 would fill chars
                    // 0 to 11 for a six-int input.
                    chars[index * 2] = block[0];
                    chars[index * 2 + 1] = block[1];
                    chars[index * 2 + 2] = block[2];
                    chars[index * 2 + 3] = block[3];
                    try {
                        Object[] args = {state, state};
                        Map cache = ReflectionCache.cache;
                        Object method = cache.get(-1353484797);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(19 - View.combineMeasuredStates(0, 0),
                                    (char) ((ViewConfiguration.getDoubleTapTimeout() >> 16) + 22798),
                                    (android.os.Process.myPid() >> 22) + 665);
                            byte zero = (byte) 0;
                            byte offset = (byte) zero;
                            // decodeName(0, 0, 0) gives a one-character name for a method with two
                            // Object parameters.
                            method = type.getMethod(decodeName(zero, offset, (byte) offset), Object.class, Object.class);
                            cache.put(-1353484797, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        error = thrown;
                        // The unlabelled break leaves the rounds loop with error set.
                        break;
                    }
                    // Counter update after each block; no output depends on it.
                    cursorB = (cursorA + 49) % 128;
                }
            }
            // InvocationTargetException is unwrapped so callers see the target method's own
            // exception.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            // rethrow never returns normally; the throw in front only ends the method.
            throw rethrow(undeclared);
        }
    }

    /**
     * Four delta bytes; every decodeName call here passes offset 0, so none of them reaches a read
     * of this table.
     */
    static void initNameTable() {
        methodNameBytes = new byte[]{39, -125, 18, 78};
        methodNameSeed = 55;
    }

    /**
     * Returns the same immutable map on every call for this instance: one interned key mapped to
     * -1.
     */
    @Override
    public final Map getAttributes() {
        int counter = cursorD;
        Map entries = this.entries;
        // Counter update only; the returned map does not depend on it.
        cursorC = (counter + 13) % 128;
        return entries;
    }

    /**
     * The cast to the type parameter is unchecked, so any Throwable, checked ones included, is
     * thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
