package app.events;

import android.graphics.Color;
import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import hiddenstrings.ReflectionCache;
import com.selbevia.origo.statistics.MelEventBase;
import com.selbevia.origo.statistics.StatisticsMelEvent;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

/**
 * Statistics event of the KEY_REVOKED type whose instances each carry a one-entry map built when
 * they are constructed. Class initialization fills the byte table for decodeName and the 18-entry
 * cipherTable before any instance exists, and createEntries depends on both. createEntries hands
 * six fixed ints to decrypt. decrypt turns the key table into round keys through methods found by
 * reflection and cached in the static ReflectionCache.cache, runs a 16-round Feistel structure
 * over each pair of ints, and returns the characters as a string. The cursor fields are counters
 * updated modulo 128, and no value this class returns depends on them.
 */
public final class KeyRevokedEvent2 extends MelEventBase {
    /**
     * Eighteen values: after each passes through a reflective int-to-int method, indexes 0 to 15
     * feed the rounds in decrypt and indexes 16 and 17 feed its final step.
     */
    private static int[] cipherTable;
    /**
     * Delta table read by decodeName; the static block fills it before any instance exists, so it
     * is non-null whenever decrypt looks up a method.
     */
    private static byte[] methodNameBytes = null;
    private static int methodNameSeed = 0;
    /**
     * Counters kept between 0 and 127 by their modulo updates; they are only read to compute one
     * another.
     */
    private static int cursorA;
    private static int cursorB;
    private static int cursorC;
    private static int cursorD;
    /**
     * Built per instance, so every construction runs createEntries and a full decrypt; any
     * exception from it leaves the constructor unchanged.
     */
    private final Map entries = createEntries();

    static {
        // Must run before any instance is created, since the method lookups in decrypt call
        // decodeName and read methodNameBytes[3].
        initNameTable();
        cursorA = 0;
        cursorB = 1;
        cursorC = 0;
        cursorD = 1;
        // decrypt reads cipherTable on every call; if it were still null, keys.length in decrypt
        // would throw.
        initCipherTable();
        ViewConfiguration.getDoubleTapTimeout();
        // cursorC was just set to 0, so next is 63 and cursorD becomes 63; 63 is odd, so the
        // branch below is skipped.
        int next = cursorC + 63;
        cursorD = next % 128;
        if (next % 2 == 0) {
            int unused = 30 / 0;
        }
    }

    public KeyRevokedEvent2() {
        // The superclass constructor runs before the entries initializer, so createEntries
        // executes only after it returns.
        super(StatisticsMelEvent.EventType.KEY_REVOKED);
    }

    // Rebuilds a reflected method name from the delta-encoded byte table.
    private static String decodeName(short offset, int length, int base) {
        // With offset 0, index starts at 4 and last is length * 4; every call site passes length
        // 0, so last is 0 and the output holds one byte.
        int index = 4 - offset * 2;
        int last = length * 4;
        byte[] table = methodNameBytes;
        // The starting value is 120 minus base; each later byte would subtract the next table
        // entry from the running value.
        int value = 120 - base;
        byte[] out = new byte[last + 1];
        int pos;
        // Only when the table is missing does the start come from index and last instead of base,
        // with the read position moved one further.
        if (table == null) {
            int start = index;
            pos = 0;
            index++;
            value = start + -last;
        } else {
            pos = 0;
        }
        // Writes the current value, then stops once position last is written, so the result has
        // last + 1 characters; with last 0 it returns before any table read, so index 4, past the
        // end of the four-byte table, is never touched.
        while (true) {
            out[pos] = (byte) value;
            if (pos == last) {
                // The String constructor with high byte 0 maps each byte to a char from 0 to 255,
                // taking only its low eight bits.
                return new String(out, 0);
            }
            pos++;
            byte delta = table[index];
            index++;
            value += -delta;
        }
    }

    /**
     * Called once from the static block; decrypt converts these values and copies them into its
     * own roundKeys array before using them.
     */
    static void initCipherTable() {
        cipherTable = new int[]{-1491112117, -1518999485, 939328906, -2034522219, -1116111693, -1479463911, -1514362365,
                -377422372, -834919704, 2111938509, 1135480388, 900496575, 1711488159, 788146258, 2088365679,
                -143766039, 178475065, 1695044671};
    }

    private static Map createEntries() {
        // Counter update only; the returned map does not depend on it.
        cursorD = (cursorC + 51) % 128;
        int[] encrypted = {-702517712, -1891913859, -2137331497, -1141529977, -583454791, 1903275302};
        // AudioTrack.getMinVolume returns 0.0, so the sign term is 0 and length is 9: the first
        // nine of the twelve characters decrypt produces from six ints.
        float minVolume = AudioTrack.getMinVolume();
        int length = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 9;
        Object[] result = new Object[1];
        decrypt(encrypted, length, result);
        // The key is interned and mapped to Integer -1; Collections.singletonMap is immutable, so
        // the map cannot change after construction.
        Map map = Collections.singletonMap(((String) result[0]).intern(), -1);
        cursorD = (cursorC + 83) % 128;
        return map;
    }

    // Decrypts the packed character blocks with the round keys and stores the resulting string in out[0].
    private static void decrypt(int[] data, int length, Object[] out) {
        // The outer try sends every Throwable, checked or not, through rethrow, so the method
        // needs no throws clause.
        try {
            // Shared state for the loop: index is the current position in data, and left and right
            // hold the two halves of the block being processed.
            ReflectionCache state = new ReflectionCache();
            char[] block = new char[4];
            // Two chars per input int, so six ints give twelve chars.
            char[] chars = new char[data.length * 2];
            int[] keys = cipherTable;
            Throwable error;
            // A failed reflective lookup or call during key preparation breaks out of this block
            // with error set and lands on the unwrap-and-throw code after it.
            failed: {
                // Passes each cipherTable entry through the reflective int-to-int method; only the
                // length of the resulting array is used below, to fix count.
                if (keys != null) {
                    cursorB = (cursorA + 13) % 128;
                    int count = keys.length;
                    int[] decoded = new int[count];
                    for (int n = 0; n < count; n++) {
                        int key = keys[n];
                        int value;
                        try {
                            Object[] args = {key};
                            Map cache = ReflectionCache.cache;
                            // This cache key is shared with the second loop, and the map is
                            // static, so once a Method is stored, later lookups reuse it without
                            // loading the class again.
                            Object method = cache.get(-541361559);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(18 - Color.green(0),
                                        (char) ((ViewConfiguration.getTouchSlop() >> 8) + 41419),
                                        (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 186);
                                byte zero = (byte) 0;
                                byte offset = (byte) zero;
                                // decodeName(0, 0, 1) yields a one-character name, and getMethod
                                // finds only a public method with a single int parameter.
                                method = type.getMethod(decodeName(zero, offset, (byte) (offset + 1)), int.class);
                                cache.put(-541361559, method);
                            }
                            // The null receiver means the method must be static; a null result
                            // fails on unboxing and is caught below like any other failure.
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            error = thrown;
                            break failed;
                        }
                        decoded[n] = value;
                    }
                    keys = decoded;
                }
                // count is 18, the cipherTable length, whichever branch ran above.
                int count = keys.length;
                int[] roundKeys = new int[count];
                // The same conversion runs again over cipherTable; these results are the ones
                // copied into roundKeys.
                int[] source = cipherTable;
                if (source != null) {
                    int sourceCount = source.length;
                    int[] decoded = new int[sourceCount];
                    cursorA = (cursorB + 91) % 128;
                    for (int n = 0; n < sourceCount; n++) {
                        int key = source[n];
                        int value;
                        try {
                            Object[] args = {key};
                            Map cache = ReflectionCache.cache;
                            Object method = cache.get(-541361559);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(Color.alpha(0) + 18,
                                        (char) (TextUtils.getOffsetBefore("", 0) + 41419),
                                        TextUtils.indexOf("", '0', 0, 0) + 187);
                                byte zero = (byte) 0;
                                byte offset = (byte) zero;
                                method = type.getMethod(decodeName(zero, offset, (byte) (offset + 1)), int.class);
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
                // roundKeys is a separate array from cipherTable, so changes made through it by
                // mixKeys never reach the static table; its 18 slots cover indexes 0 to 17 used
                // below.
                System.arraycopy(source, 0, roundKeys, 0, count);
                // No code in this method advances state.index after this point; the loop relies on
                // the reflective calls that receive state to move it toward data.length.
                state.index = 0;
                rounds: while (true) {
                    int pos = state.index;
                    if (pos < data.length) {
                        int word = data[pos];
                        // Each block takes two consecutive ints and splits each into its high and
                        // low 16-bit halves; data[pos + 1] must exist, or the access throws.
                        char high0 = block[0] = (char) (word >> 16);
                        char low0 = block[1] = (char) word;
                        char high1 = block[2] = (char) (data[pos + 1] >> 16);
                        pos++;
                        char low1 = block[3] = (char) data[pos];
                        // Because char is unsigned, shifting the high half back by 16 and adding
                        // the low half rebuilds each int exactly: 0x0001FFFF splits into 0x0001
                        // and 0xFFFF and returns to 0x0001FFFF.
                        state.left = (high0 << 16) + low0;
                        state.right = (high1 << 16) + low1;
                        // Called once before the rounds of each block and once after its output,
                        // so each block after the first starts from roundKeys as the previous
                        // block left them.
                        ReflectionCache.mixKeys(roundKeys);
                        // Sixteen rounds use roundKeys[0] to [15]: left is XORed with the round
                        // key and passed through roundFunction, and the reflective method turns
                        // that value and state into the new right half.
                        for (int round = 0; round < 16; round++) {
                            cursorA = (cursorB + 91) % 128;
                            int mixed = ReflectionCache.roundFunction(state.left ^= roundKeys[round]);
                            int value;
                            try {
                                // The argument order matches the looked-up signature (Object, int,
                                // Object, Object): state, the mixed value, state, state.
                                Object[] args = new Object[4];
                                args[3] = state;
                                args[2] = state;
                                args[1] = mixed;
                                args[0] = state;
                                Map cache = ReflectionCache.cache;
                                Object method = cache.get(-1302511430);
                                if (method == null) {
                                    int classId = 20 - TextUtils.indexOf("", "", 0, 0);
                                    char classKey = (char) (14110 - KeyEvent.keyCodeFromString(""));
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 935);
                                    byte zero = (byte) 0;
                                    byte offset = (byte) zero;
                                    method = type.getMethod(decodeName(zero, offset, (byte) offset), Object.class, int.class,
                                            Object.class, Object.class);
                                    cache.put(-1302511430, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                error = thrown;
                                break rounds;
                            }
                            // Swapping after every round leaves the halves exchanged after round
                            // 15, which the output step below undoes.
                            state.left = state.right;
                            state.right = value;
                        }
                        int left = state.left;
                        int right = state.right;
                        // Output step: the new right is left XOR roundKeys[16] and the new left is
                        // right XOR roundKeys[17].
                        int newRight = left ^ roundKeys[16];
                        state.right = newRight;
                        int newLeft = right ^ roundKeys[17];
                        state.left = newLeft;
                        // The unsigned shift splits each half back into two chars; the char cast
                        // keeps only the low 16 bits either way.
                        block[0] = (char) (newLeft >>> 16);
                        block[1] = (char) newLeft;
                        block[2] = (char) (newRight >>> 16);
                        block[3] = (char) newRight;
                        ReflectionCache.mixKeys(roundKeys);
                        int index = state.index;
                        // Writes four chars starting at index * 2: a block starting at 0 fills
                        // chars 0 to 3, and one starting at 4 fills chars 8 to 11.
                        chars[index * 2] = block[0];
                        chars[index * 2 + 1] = block[1];
                        chars[index * 2 + 2] = block[2];
                        chars[index * 2 + 3] = block[3];
                        try {
                            Object[] args = {state, state};
                            Map cache = ReflectionCache.cache;
                            Object method = cache.get(-1353484797);
                            if (method == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class type = (Class) ReflectionCache.loadClass((zoomControlsTimeout < 0L ? -1
                                        : zoomControlsTimeout == 0L ? 0 : 1) + 18,
                                        (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 22798),
                                        View.resolveSize(0, 0) + 665);
                                byte zero = (byte) 0;
                                // This lookup passes methodNameBytes[3] as the base, so it needs
                                // initNameTable to have run.
                                method = type.getMethod(decodeName(zero, (byte) zero, (byte) methodNameBytes[3]),
                                        Object.class, Object.class);
                                cache.put(-1353484797, method);
                            }
                            ((Method) method).invoke(null, args);
                            // Moves on to the next block; the string is built only once
                            // state.index reaches data.length.
                            continue;
                        } catch (Throwable thrown) {
                            error = thrown;
                            // The unlabelled break still leaves the rounds loop and reaches the
                            // unwrap code with error set.
                            break;
                        }
                    }
                    // Takes the first length chars; a length above data.length * 2 throws, and
                    // that exception also goes out through rethrow.
                    out[0] = new String(chars, 0, length);
                    return;
                }
            }
            // Reached only through a break with error set; the wrapped cause is thrown when
            // present, so callers see the target method's own exception.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            // rethrow never returns normally; the throw in front lets the method end without a
            // return statement.
            throw rethrow(undeclared);
        }
    }

    /**
     * Four delta bytes for decodeName; because every call site passes length 0, only
     * methodNameBytes[3] is read, as a base argument.
     */
    static void initNameTable() {
        methodNameBytes = new byte[]{8, -80, 71, 52};
        methodNameSeed = 251;
    }

    /**
     * The cast to the type parameter is unchecked, so any Throwable, checked ones included, is
     * thrown unchanged without a throws clause at the callers.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
