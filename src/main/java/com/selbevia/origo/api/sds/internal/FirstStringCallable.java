/*
 * A Callable whose call() returns the string produced by firstString(), updating a static counter
 * before and after. The class also holds three private static routines that each build a string
 * and hand it back through out[0]. The first adds byte deltas from emptyBytes. The second
 * transforms characters through two methods looked up by reflection. The third walks byteTable or
 * shortTable backwards, adding each decoded step to the previous character. Reflective lookups are
 * cached in ReflectionCache.cache under fixed integer keys, and all routines share the static
 * tables, offsets and flow counters. read() and startLoadTime() assign emptyBytes, baseOffset,
 * encodedTable and keyIndexB.
 */
package com.selbevia.origo.api.sds.internal;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import androidx.room.x_2;

import hiddenstrings.ReflectionCache;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Callable;

public final class FirstStringCallable implements Callable {
    private SecureDataDaoImpl database;
    private x_2 dbHandle;

    /**
     * Assigns the delta table read by decodeDeltaString together with baseOffset, replacing
     * whatever those statics held before.
     */
    static void read() {
        emptyBytes = new byte[]{115, 61, 72, -11};
        baseOffset = 32;
    }

    /**
     * Assigns encodedTable and keyIndexB; keyIndexB feeds, through bit masks, the first argument
     * of every methodName lookup in the reflective routines.
     */
    static void startLoadTime() {
        encodedTable = new byte[]{22, 63, -40, 116};
        keyIndexB = 239;
    }

    // Rebuilds a string by accumulating the deltas stored in emptyBytes.
    private static void decodeDeltaString(int tableStart, short base, int negativeLength, Object[] out) {
        // The first output byte is base + 97, so base = 0 starts the string at byte value 97.
        int value = base + 97;
        int tableIndex = 3 - tableStart * 2;
        byte[] deltas = emptyBytes;
        // The output holds 1 - 3 * negativeLength bytes, so negativeLength must be zero or
        // negative; for example, -1 gives scaled = -3, a 4-byte array, and last = 3.
        int scaled = negativeLength * 3;
        byte[] bytes = new byte[1 - scaled];
        int last = 0 - scaled;
        int position;
        // With no delta table, the starting value becomes tableIndex + last instead of base + 97.
        if (deltas == null) {
            position = 0;
            value = tableIndex + last;
        } else {
            position = 0;
        }
        // tableIndex is incremented before each delta is read, so the first delta comes from index
        // 4 - 2 * tableStart, and each later byte is the previous byte plus the next delta.
        while (true) {
            tableIndex++;
            bytes[position] = (byte) value;
            if (position == last) {
                // The String(byte[], int) constructor with high byte 0 maps each byte to the char
                // with the same unsigned value.
                out[0] = new String(bytes, 0);
                return;
            }
            position++;
            value += deltas[tableIndex];
        }
    }

    // Decrypts a string character by character through reflectively resolved helpers.
    private static void decodeCipherString(String encoded, int keyOffset, Object[] out) {
        try {
            // A null input is passed on as a null char array rather than rejected here.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            ReflectionCache cipher = new ReflectionCache();
            // The character array is transformed once by ReflectionCache.decode, using cipherKey
            // combined with a constant plus the caller's keyOffset, before any per-character work.
            char[] decoded = ReflectionCache.decode(cipherKey ^ 0xcd32c7cd4dc9c78eL, chars, keyOffset);
            // The first four characters act as a header: the loop starts after them, and the
            // result drops them.
            cipher.position = 4;
            while (true) {
                int position = cipher.position;
                if (position >= decoded.length) {
                    break;
                }
                flowToggle = (flowCounter + 41) % 128;
                // outputIndex is the position within the result, so header position 4 maps to
                // output index 0.
                int index = cipher.outputIndex = position - 4;
                // Each character is mixed with one of the four header characters, chosen by
                // position % 4; for example, position 9 uses decoded[1].
                long mixed = decoded[position] ^ decoded[position % 4];
                long indexValue = index;
                long key = cipherKey;
                Throwable failure;
                invoke: {
                    Map cache;
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = key;
                        args[1] = indexValue;
                        args[0] = mixed;
                        cache = ReflectionCache.cache;
                        // The Method is resolved and stored on first use only, so later characters
                        // skip class loading and getMethod.
                        Object method = cache.get(-1968995427);
                        if (method == null) {
                            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                            // TextUtils.indexOf("", "", 0) is 0, so the class key argument here is
                            // the character 0.
                            Class type = (Class) ReflectionCache.loadClass((zoomControlsTimeout < 0L ? -1
                                    : zoomControlsTimeout == 0L ? 0 : 1) + 18, (char) TextUtils.indexOf("", "", 0),
                                    552 - TextUtils.indexOf("", '0', 0));
                            byte nameKey = (byte) (keyIndexB & 0x1f);
                            byte nameArg = (byte) 0;
                            String name = methodName(nameKey, nameArg, (byte) nameArg);
                            Class[] parameterTypes = new Class[3];
                            Class<Long> longType = long.class;
                            parameterTypes[0] = longType;
                            parameterTypes[1] = longType;
                            parameterTypes[2] = longType;
                            method = type.getMethod(name, parameterTypes);
                            cache.put(-1968995427, method);
                        }
                        // The reflected method takes the mixed value, the output index and
                        // cipherKey as longs and returns the new character, which replaces the
                        // original in place.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break invoke;
                    }
                    decoded[position] = charValue;
                    try {
                        // The loop reads cipher.position afresh on every pass, so it relies on
                        // this call to advance the position; passing the same object twice gives
                        // the helper both its arguments.
                        Object[] args = {cipher, cipher};
                        Object method = cache.get(605513958);
                        if (method == null) {
                            int classId = (byte) KeyEvent.getModifierMetaStateMask() + 20;
                            char classKey = (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                    (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 553);
                            byte nameKey = (byte) (keyIndexB & 0x1e);
                            byte nameArg = (byte) 0;
                            method = type.getMethod(methodName(nameKey, nameArg, (byte) nameArg), Object.class, Object.class);
                            cache.put(605513958, method);
                        }
                        ((Method) method).invoke(null, args);
                        // Success goes straight to the next character; only a failed call falls
                        // through to the rethrow below.
                        continue;
                    } catch (Throwable t) {
                        failure = t;
                    }
                }
                // Method.invoke wraps errors in InvocationTargetException, so the underlying cause
                // is thrown when present, and otherwise the lookup or invoke failure itself.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // Skips the four header characters; an input of exactly four characters yields an
            // empty string.
            String result = new String(decoded, 4, decoded.length - 4);
            flowCounter = (flowToggle + 53) % 128;
            out[0] = result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes a string from byteTable, or from shortTable when no byte table is present.
    private static void decodeTableString(int start, int charParam, int lengthParam, short shift, byte mask, Object[] out) {
        try {
            ReflectionCache state = new ReflectionCache();
            StringBuilder builder = new StringBuilder();
            int offset = valueOffset;
            Throwable failure;
            decode: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = offset;
                    args[0] = lengthParam;
                    Map cache = ReflectionCache.cache;
                    // The same cache key and int,int signature are used for the later index
                    // lookups in this method, so whichever call runs first fills the cache for all
                    // three.
                    Object method = cache.get(-89496303);
                    if (method == null) {
                        int classId = 18 - TextUtils.lastIndexOf("", '0');
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class type = (Class) ReflectionCache.loadClass(classId,
                                (char) (7649 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 572);
                        byte nameKey = (byte) (keyIndexB & 1);
                        byte nameArg = (byte) (nameKey - 1);
                        String name = methodName(nameKey, nameArg, (byte) nameArg);
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = type.getMethod(name, parameterTypes);
                        cache.put(-89496303, method);
                    }
                    // The length comes from a reflective call on lengthParam and valueOffset; only
                    // the value -1 triggers the table-based recomputation below.
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decode;
                }
                int computed;
                if (length == -1) {
                    computed = 1;
                } else {
                    computed = 0;
                }
                if (computed != 0) {
                    int toggle = flowToggle + 5;
                    flowCounter = toggle % 128;
                    if (toggle % 2 != 0) {
                        throw null;
                    }
                    byte[] table = byteTable;
                    // When byteTable exists, each byte is passed through a one-argument reflective
                    // method into a fresh array, leaving byteTable itself unchanged.
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] decrypted = new byte[tableLength];
                        for (int index = 0; index < tableLength; index++) {
                            flowToggle = (flowCounter + 69) % 128;
                            byte encrypted = table[index];
                            byte plain;
                            try {
                                Object[] args = {(int) encrypted};
                                Map cache = ReflectionCache.cache;
                                Object method = cache.get(64917061);
                                if (method == null) {
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    Class type = (Class) ReflectionCache.loadClass(28
                                            - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                            (char) (29692 - ExpandableListView.getPackedPositionGroup(0L)),
                                            Color.blue(0) + 374);
                                    byte nameKey = (byte) 0;
                                    byte nameArg = (byte) nameKey;
                                    method = type.getMethod(methodName(nameKey, nameArg, (byte) nameArg), int.class);
                                    cache.put(64917061, method);
                                }
                                plain = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            decrypted[index] = plain;
                        }
                        table = decrypted;
                    }
                    // When byteTable exists, the length is read from byteTable at an index
                    // returned by the cached int,int method; otherwise it comes from shortTable.
                    if (table != null) {
                        int branch = flowCounter + 119;
                        flowToggle = branch % 128;
                        int value;
                        if (branch % 2 == 0) {
                            byte[] source = byteTable;
                            int indexShift = indexOffset;
                            int tableIndex;
                            try {
                                Object[] args = new Object[2];
                                args[1] = indexShift;
                                args[0] = start;
                                Map cache = ReflectionCache.cache;
                                Object method = cache.get(-89496303);
                                if (method == null) {
                                    int classId = TextUtils.getTrimmedLength("") + 19;
                                    char classKey = (char) (ImageFormat.getBitsPerPixel(0) + 7649);
                                    float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                    Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                            (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 572);
                                    byte nameKey = (byte) (keyIndexB & 1);
                                    byte nameArg = (byte) (nameKey - 1);
                                    String name = methodName(nameKey, nameArg, (byte) nameArg);
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = type.getMethod(name, parameterTypes);
                                    cache.put(-89496303, method);
                                }
                                tableIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            value = (byte) (int) (source[tableIndex] - 842700553746756612L)
                                    << (int) (valueOffset | 0xbb1dfb05619b404L);
                        } else {
                            byte[] source = byteTable;
                            int indexShift = indexOffset;
                            int tableIndex;
                            try {
                                Object[] args = new Object[2];
                                args[1] = indexShift;
                                args[0] = start;
                                Map cache = ReflectionCache.cache;
                                Object method = cache.get(-89496303);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(19 - Color.blue(0),
                                            (char) (7648 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                                            620 - AndroidCharacter.getMirror('0'));
                                    byte nameKey = (byte) (keyIndexB & 1);
                                    byte nameArg = (byte) (nameKey - 1);
                                    String name = methodName(nameKey, nameArg, (byte) nameArg);
                                    Class[] parameterTypes = new Class[2];
                                    parameterTypes[1] = parameterTypes[0] = int.class;
                                    method = type.getMethod(name, parameterTypes);
                                    cache.put(-89496303, method);
                                }
                                tableIndex = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            value = (byte) (int) (source[tableIndex] ^ 0xbb1dfb05619b404L)
                                    + (int) (valueOffset ^ 0xbb1dfb05619b404L);
                        }
                        length = (byte) value;
                    } else {
                        // Fallback when no byte table is present: the length is taken from
                        // shortTable at start plus the decoded indexOffset, adjusted by the
                        // decoded valueOffset.
                        length = (short) ((short) (int) (shortTable[start + (int) (indexOffset ^ 0xbb1dfb05619b404L)]
                                ^ 0xbb1dfb05619b404L) + (int) (valueOffset ^ 0xbb1dfb05619b404L));
                    }
                }
                // A length of zero or less skips all decoding, and out[0] receives an empty
                // string.
                if (length > 0) {
                    // The read position starts near the end of the range and moves downwards; when
                    // the length came from the table, it starts one slot higher.
                    int position = start + length - 2 + (int) (indexOffset ^ 0xbb1dfb05619b404L);
                    int adjust;
                    if (computed != 0) {
                        flowCounter = (flowToggle + 71) % 128;
                        adjust = 1;
                    } else {
                        adjust = 0;
                    }
                    state.sourceIndex = position + adjust;
                    int seed = charOffset;
                    Object result;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = seed;
                        args[1] = charParam;
                        args[0] = state;
                        Map cache = ReflectionCache.cache;
                        // The four-argument helper receives the state, charParam, charOffset and
                        // the builder, and returns the builder; the first character is then read
                        // from state.current.
                        Object method = cache.get(1964651894);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(20 - TextUtils.indexOf("", "", 0),
                                    (char) (-1 - ImageFormat.getBitsPerPixel(0)), KeyEvent.normalizeMetaState(0) + 1201);
                            byte nameKey = (byte) (keyIndexB & 3);
                            byte nameArg = (byte) (nameKey - 3);
                            String name = methodName(nameKey, nameArg, (byte) nameArg);
                            Class[] parameterTypes = new Class[4];
                            parameterTypes[0] = Object.class;
                            parameterTypes[2] = parameterTypes[1] = int.class;
                            parameterTypes[3] = Object.class;
                            method = type.getMethod(name, parameterTypes);
                            cache.put(1964651894, method);
                        }
                        result = ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break decode;
                    }
                    ((StringBuilder) result).append(state.current);
                    // Each following character is computed relative to the previous one, so
                    // previous must be seeded before the loop.
                    state.previous = state.current;
                    byte[] table = byteTable;
                    if (table != null) {
                        int toggle = flowCounter + 93;
                        flowToggle = toggle % 128;
                        int tableLength;
                        byte[] decoded;
                        if (toggle % 2 == 0) {
                            tableLength = table.length;
                            decoded = new byte[tableLength];
                        } else {
                            tableLength = table.length;
                            decoded = new byte[tableLength];
                        }
                        for (int index = 0; index < tableLength; index++) {
                            decoded[index] = (byte) (int) (table[index] ^ 0xbb1dfb05619b404L);
                        }
                        table = decoded;
                    }
                    int counter;
                    int fromTable;
                    // fromTable selects byteTable when it exists and shortTable otherwise; the
                    // counter starts at 1 because the first character is already appended.
                    if (table != null) {
                        flowToggle = (flowCounter + 41) % 128;
                        counter = 1;
                        fromTable = 1;
                    } else {
                        fromTable = 0;
                        counter = 1;
                    }
                    // The loop appends characters until count reaches length, so the result holds
                    // exactly length characters.
                    while (true) {
                        state.count = counter;
                        if (state.count >= length) {
                            break;
                        }
                        if (fromTable != 0) {
                            byte encrypted = (byte) (int) (byteTable[state.sourceIndex--] ^ 0xbb1dfb05619b404L);
                            // Each character is the previous one plus ((entry + shift) ^ mask);
                            // for example, with previous 'a' (97), entry + shift = 3 and mask 0,
                            // the next character is 'd' (100).
                            state.current = (char) (state.previous + ((byte) (encrypted + shift) ^ mask));
                        } else {
                            // The shortTable path uses the same rule with a 16-bit cast, so each
                            // step can span more than a byte's range.
                            short encrypted = (short) (int) (shortTable[state.sourceIndex--] ^ 0xbb1dfb05619b404L);
                            state.current = (char) (state.previous + ((short) (encrypted + shift) ^ mask));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        counter = state.count + 1;
                    }
                }
                out[0] = builder.toString();
                return;
            }
            // As in decodeCipherString, a wrapped cause is thrown in preference to the reflective
            // wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final Object call() {
        // callCounter is updated from callSeed around the call; the string is returned unchanged.
        callCounter = (callSeed + 55) % 128;
        String s = firstString();
        callCounter = (callSeed + 23) % 128;
        return s;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Used by decodeTableString whenever byteTable is null.
     */
    private static short[] shortTable;
    private static byte[] emptyBytes = null;
    private static int baseOffset = 0;
    private static byte[] encodedTable = null;
    /**
     * Different bit masks of this value, such as & 0x1f, & 1 and & 3, form the first argument of
     * each methodName lookup.
     */
    private static int keyIndexB;
    /**
     * flowCounter and flowToggle are counters kept in the range 0 to 127 by the % 128 updates
     * spread through the decoding routines.
     */
    private static int flowCounter;
    private static int flowToggle;
    private static int callCounter;
    private static int callSeed;
    /**
     * Passed raw as the third argument of each per-character call, and combined with a constant
     * before ReflectionCache.decode.
     */
    private static long cipherKey;
    /**
     * indexOffset and valueOffset are combined with a constant before use as index and value
     * adjustments in decodeTableString; charOffset is passed raw to the helper that produces the
     * first character.
     */
    private static int indexOffset;
    private static int valueOffset;
    private static int charOffset;
    private static byte[] byteTable;
}
