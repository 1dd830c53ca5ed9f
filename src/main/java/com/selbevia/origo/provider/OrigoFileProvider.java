package com.selbevia.origo.provider;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.core.content.FileProvider;

import hiddenstrings.ReflectionCache;
import com.selbevia.origo.OrigoConstants;
import com.selbevia.origo.ip.helper.crypto.ProbeRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * A FileProvider whose onCreate first builds or reuses a state array through reflective calls and
 * acts on it, then hands over to FileProvider.onCreate. All helpers are private static and work on
 * the static tables and counters declared here.
 */
public class OrigoFileProvider extends FileProvider {
    /**
     * Delta table read by decodeFieldName. It is assigned by initFieldNames from the static
     * initialiser.
     */
    private static byte[] fieldNameBytes = null;
    private static int fieldNameSeed = 0;
    /**
     * Delta table read by decodeClassName. It has 31 entries, set in initClassNames.
     */
    private static byte[] classNameBytes = null;
    private static int classNameSeed = 0;
    private static byte[] methodNameBytes = null;
    /**
     * Of the three seeds, only methodNameSeed is read elsewhere in this class. Its low three bits
     * or its value shifted right by one become the base passed to decodeMethodName.
     */
    private static int methodNameSeed;
    /**
     * counter and counterMirror move as a pair. decryptString sets counterMirror from counter + 31
     * and then counter from counterMirror plus an odd constant, both modulo 128. The parity of
     * counter + 31 picks where the key pass starts.
     */
    private static int counter;
    private static int counterMirror;
    /**
     * Same pattern for onCreate. From the initial 0 and 1, onCreate sets checkCounter to (1 + 93)
     * % 128 = 94, then computes 94 + 123 = 217 and stores 217 % 128 = 89 in the mirror. Since 217
     * is odd, it takes the branch that passes 0 to method e.
     */
    private static int checkCounter;
    private static int checkCounterMirror;
    /**
     * Eighteen raw key words. decryptString maps each through a reflectively found int-to-int
     * method and reads entries 16 and 17 after its 16 rounds, so the table must keep at least 18
     * entries.
     */
    private static int[] cipherTable;

    static {
        // Every table and seed is assigned here, before onCreate can call a decoder. Each decoder
        // takes a different first step when its table is still null.
        methodNameSeed = 0;
        initMethodNames();
        counter = 0;
        counterMirror = 1;
        initClassNames();
        initFieldNames();
        checkCounter = 0;
        checkCounterMirror = 1;
        cipherTable = new int[]{-1867003160, -1537763122, 2024967629, -1020362038, 561436905, -1100750881, 982515524,
                1839360067, -1412038609, 549000868, 1522848440, 1118234422, -513248209, -97807179, -1623954296,
                -325464872, -875900320, 1212181093};
    }

    /**
     * Hands a resource id to FileProvider's int constructor instead of using the no-argument one.
     */
    public OrigoFileProvider() {
        super(OrigoConstants.FILE_PATHS_RES_ID);
    }

    // Rebuilds a method name from the delta table
    private static String decodeMethodName(short base, short length, byte start) {
        // The first byte is 120 - base. Each later byte adds the next table delta, read from
        // position start * 4 + 4 onward.
        int value = 120 - base;
        byte[] data = OrigoFileProvider.methodNameBytes;
        int doubled = length * 2;
        int index = start * 4 + 4;
        // The output holds 1 - 2 * length bytes: length 0 gives one byte and length -n gives 2n +
        // 1 bytes. A positive length throws NegativeArraySizeException here.
        byte[] bytes = new byte[1 - doubled];
        int last = 0 - doubled;
        int pos;
        // With a null table the first byte is shifted by the index and the index skips ahead. With
        // length 0 the loop returns before reading the table, so the table is never dereferenced.
        if (data == null) {
            value += index;
            index++;
            pos = 0;
        } else {
            pos = 0;
        }
        // Each pass stores the running value and stops once pos reaches last, otherwise adds the
        // next delta. Both callers in decryptString pass length 0, so each gets a one-byte name
        // whose value depends only on base.
        while (true) {
            bytes[pos] = (byte) value;
            if (pos == last) {
                // String(byte[], int hibyte) with hibyte 0 turns each byte into the char with that
                // unsigned low byte.
                return new String(bytes, 0);
            }
            byte delta = data[index];
            pos++;
            value += delta;
            index++;
        }
    }

    // Rebuilds a field name from the delta table
    private static void decodeFieldName(int start, int base, short length, Object[] out) {
        // Same scheme as decodeMethodName, but the first byte is 100 - base, length is scaled by
        // 4, the first delta is read at start + 5, and the result goes into out[0]. onCreate
        // passes start -1 and length 0, giving a one-byte name. Its calls pass base 1 or base 0,
        // so they produce two different names.
        int index = start + 4;
        byte[] data = OrigoFileProvider.fieldNameBytes;
        int scaled = length * 4;
        int value = 100 - base;
        // Size is 1 - 4 * length, so any positive length throws here.
        byte[] bytes = new byte[1 - scaled];
        int last = 0 - scaled;
        int pos;
        // With a null table the first byte becomes index + value rather than value alone.
        if (data == null) {
            pos = 0;
            value = index + value;
        } else {
            pos = 0;
        }
        while (true) {
            bytes[pos] = (byte) value;
            if (pos == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            index++;
            pos++;
            value = data[index] + value;
        }
    }

    // Decrypts a string stored as pairs of 32-bit blocks
    private static void decryptString(int[] encrypted, int length, Object[] out) {
        // Decodes encrypted as blocks of two ints through a keyed 16-round routine, writes four
        // chars per block and returns the first length chars in out[0]. A failure in any
        // reflective call is unwrapped to its cause and rethrown unchecked.
        try {
            // This object holds the working state. index is the block position and left and right
            // are the two halves. The same object is passed to the reflective round and step
            // methods.
            ReflectionCache cipher = new ReflectionCache();
            char[] block = new char[4];
            // Two chars per input int, so n ints give 2n chars before truncation to length.
            char[] chars = new char[encrypted.length * 2];
            int[] table = OrigoFileProvider.cipherTable;
            Throwable e;
            // A failure in a key or round call leaves this block with e set and skips the normal
            // return.
            failed: {
                // Each table entry goes through the cached int-to-int method. The resulting array
                // is used afterwards only for its length, which sizes key.
                if (table != null) {
                    int tableLength = table.length;
                    int[] decoded = new int[tableLength];
                    for (int index = 0; index < tableLength; index++) {
                        int entry = table[index];
                        int intValue;
                        try {
                            Object[] args = {entry};
                            // Methods live in ReflectionCache.methodCache under fixed integer
                            // keys. The class load and name decode run only while the entry is
                            // absent, and later calls from any site using the same key reuse the
                            // stored Method.
                            Map cache = ReflectionCache.methodCache;
                            Object cached = cache.get(-541361559);
                            if (cached == null) {
                                // PointF.length(0, 0) is 0, so the sign term is 0 and the class id
                                // argument is 18.
                                float pointLength = PointF.length(0.0F, 0.0F);
                                Class owner = (Class) ReflectionCache.loadClass(
                                        (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 18,
                                        (char) (TextUtils.getTrimmedLength("") + 41419),
                                        TextUtils.getOffsetBefore("", 0) + 186);
                                // methodNameSeed is 105, so the base is 105 & 7 = 1 and the length
                                // 0, the one-byte case of decodeMethodName.
                                byte nameBase = (byte) (methodNameSeed & 7);
                                byte nameLength = (byte) (nameBase - 1);
                                cached = owner.getMethod(decodeMethodName(nameBase, nameLength, (byte) nameLength),
                                        int.class);
                                cache.put(-541361559, cached);
                            }
                            // A null receiver means the resolved method must be static. Unboxing
                            // its Integer result throws on null.
                            intValue = (Integer) ((Method) cached).invoke(null, args);
                        } catch (Throwable error) {
                            e = error;
                            break failed;
                        }
                        decoded[index] = intValue;
                    }
                    table = decoded;
                }
                int tableLength = table.length;
                int[] key = new int[tableLength];
                int[] source = OrigoFileProvider.cipherTable;
                // This second pass over cipherTable fills key. For the first call counter is 0, so
                // next is 31, which is odd, and the pass starts at entry 0.
                if (source != null) {
                    int next = OrigoFileProvider.counter + 31;
                    counterMirror = next % 128;
                    int sourceLength;
                    int[] decoded;
                    int index;
                    if (next % 2 == 0) {
                        sourceLength = source.length;
                        decoded = new int[sourceLength];
                        index = 1;
                    } else {
                        sourceLength = source.length;
                        decoded = new int[sourceLength];
                        index = 0;
                    }
                    while (index < sourceLength) {
                        int entry = source[index];
                        int intValue;
                        try {
                            Object[] args = {entry};
                            Map cache = ReflectionCache.methodCache;
                            Object cached = cache.get(-541361559);
                            if (cached == null) {
                                Class owner = (Class) ReflectionCache.loadClass(
                                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 18,
                                        (char) (41419 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
                                        android.os.Process.getGidForName("") + 187);
                                byte nameBase = (byte) (methodNameSeed & 7);
                                byte nameLength = (byte) (nameBase - 1);
                                cached = owner.getMethod(decodeMethodName(nameBase, nameLength, (byte) nameLength),
                                        int.class);
                                cache.put(-541361559, cached);
                            }
                            intValue = (Integer) ((Method) cached).invoke(null, args);
                        } catch (Throwable error) {
                            e = error;
                            break failed;
                        }
                        decoded[index] = intValue;
                        index++;
                        // counter stays even here: counterMirror is odd, adding 57 gives an even
                        // sum, and the modulo by 128 keeps that parity.
                        OrigoFileProvider.counter = (counterMirror + 57) % 128;
                    }
                    source = decoded;
                }
                // source and key have equal lengths because both derive from cipherTable's length.
                System.arraycopy(source, 0, key, 0, tableLength);
                // cipher.index counts int positions in encrypted. Nothing else in this method
                // assigns it.
                cipher.index = 0;
                OrigoFileProvider.counter = (counterMirror + 125) % 128;
                // Each pass reads the ints at cipher.index and cipher.index + 1, so encrypted
                // needs an even length or the second read runs past the end.
                blocks: while (true) {
                    int pos = cipher.index;
                    if (pos < encrypted.length) {
                        OrigoFileProvider.counter = (counterMirror + 45) % 128;
                        int first = encrypted[pos];
                        // Each int is split into two 16-bit chars. (high << 16) + low rebuilds it
                        // exactly because char is unsigned.
                        char high = block[0] = (char) (first >> 16);
                        char low = block[1] = (char) first;
                        char nextHigh = block[2] = (char) (encrypted[pos + 1] >> 16);
                        pos++;
                        char nextLow = block[3] = (char) encrypted[pos];
                        cipher.left = (high << 16) + low;
                        cipher.right = (nextHigh << 16) + nextLow;
                        // swapKeys runs on key once before the rounds of each block and once after
                        // its output halves are formed.
                        ReflectionCache.swapKeys(key);
                        // Each round XORs left with key[round] and passes it through
                        // ReflectionCache.mix and a reflective method that also receives the
                        // state. The halves then shift, with that method's result becoming the new
                        // right.
                        for (int round = 0; round < 16; round++) {
                            int mixed = ReflectionCache.mix(cipher.left ^= key[round]);
                            int intValue;
                            try {
                                Object[] args = new Object[4];
                                args[3] = cipher;
                                args[2] = cipher;
                                args[1] = mixed;
                                args[0] = cipher;
                                Map cache = ReflectionCache.methodCache;
                                Object cached = cache.get(-1302511430);
                                if (cached == null) {
                                    Class owner = (Class) ReflectionCache.loadClass(20 - Color.argb(0, 0, 0, 0),
                                            (char) (Color.argb(0, 0, 0, 0) + 14110),
                                            (ViewConfiguration.getEdgeSlop() >> 16) + 936);
                                    // Base 0 and length 0 give a one-byte name one step above the
                                    // decryptString key-method name.
                                    byte nameBase = (byte) 0;
                                    byte nameLength = (byte) nameBase;
                                    cached = owner.getMethod(decodeMethodName(nameBase, nameLength, (byte) nameLength),
                                            Object.class, int.class, Object.class, Object.class);
                                    cache.put(-1302511430, cached);
                                }
                                intValue = (Integer) ((Method) cached).invoke(null, args);
                            } catch (Throwable error) {
                                e = error;
                                break blocks;
                            }
                            cipher.left = cipher.right;
                            cipher.right = intValue;
                        }
                        // The closing step swaps the halves back and XORs in key[16] and key[17],
                        // which is why the key needs 18 entries.
                        int left = cipher.left;
                        int right = cipher.right;
                        int newRight = left ^ key[16];
                        cipher.right = newRight;
                        int newLeft = right ^ key[17];
                        cipher.left = newLeft;
                        // Only the low 16 bits survive the char cast, so >>> and >> give the same
                        // chars here.
                        block[0] = (char) (newLeft >>> 16);
                        block[1] = (char) newLeft;
                        block[2] = (char) (newRight >>> 16);
                        block[3] = (char) newRight;
                        ReflectionCache.swapKeys(key);
                        // Output goes to 2 * cipher.index, matching two chars per input int.
                        int outPos = cipher.index;
                        chars[outPos * 2] = block[0];
                        chars[outPos * 2 + 1] = block[1];
                        chars[outPos * 2 + 2] = block[2];
                        chars[outPos * 2 + 3] = block[3];
                        // After each block a reflective step method gets the state twice. The loop
                        // only advances through that call, so it ends when the call moves
                        // cipher.index to or past encrypted.length, or when it throws.
                        try {
                            Object[] args = {cipher, cipher};
                            Map cache = ReflectionCache.methodCache;
                            Object cached = cache.get(-1353484797);
                            if (cached == null) {
                                Class owner = (Class) ReflectionCache.loadClass(-16777197 - Color.rgb(0, 0, 0),
                                        (char) (22798 - ExpandableListView.getPackedPositionGroup(0L)),
                                        665 - TextUtils.getOffsetBefore("", 0));
                                // methodNameSeed >>> 1 is 52, a different base for another
                                // one-byte name.
                                byte nameBase = (byte) (methodNameSeed >>> 1);
                                byte nameLength = (byte) 0;
                                cached = owner.getMethod(decodeMethodName(nameBase, nameLength, (byte) nameLength),
                                        Object.class, Object.class);
                                cache.put(-1353484797, cached);
                            }
                            ((Method) cached).invoke(null, args);
                            continue;
                        } catch (Throwable error) {
                            e = error;
                            break;
                        }
                    }
                    // Keeps only the first length chars and throws if length exceeds the produced
                    // count. For example the two-int input in onCreate's mismatch branch yields
                    // four chars before truncation.
                    out[0] = new String(chars, 0, length);
                    return;
                }
            }
            // Method.invoke wraps thrown exceptions in InvocationTargetException, so the cause is
            // thrown when present instead of the wrapper.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            // Rethrown unchecked so the method need not declare Throwable.
            throw rethrow(thrown);
        }
    }

    // Rebuilds a class name from the delta table
    private static void decodeClassName(byte length, byte base, byte start, Object[] out) {
        // Starts at index 4 - start * 4 with first byte 2 * base + 99 and writes 28 - 4 * length
        // bytes. onCreate passes 0 for all three, giving 28 bytes built from the 27 deltas at
        // entries 4 through 30, the end of the 31-entry table.
        int index = 4 - start * 4;
        byte[] data = OrigoFileProvider.classNameBytes;
        int value = base * 2 + 99;
        int scaled = length * 4;
        byte[] bytes = new byte[28 - scaled];
        int last = 27 - scaled;
        int pos;
        // With a null table the first byte becomes previous + last and the index skips one.
        if (data == null) {
            int previous = index;
            pos = 0;
            index++;
            value = previous + last;
        } else {
            pos = 0;
        }
        while (true) {
            bytes[pos] = (byte) value;
            if (pos == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            pos++;
            byte delta = data[index];
            index++;
            value += delta;
        }
    }

    /**
     * The four-entry table is read only when a caller's length makes the output longer than one
     * byte.
     */
    static void initFieldNames() {
        fieldNameBytes = new byte[]{23, -22, 83, 124};
        fieldNameSeed = 134;
    }

    /**
     * The single caller walks through the last of these 31 entries, so removing any entry makes
     * that call throw ArrayIndexOutOfBoundsException.
     */
    static void initClassNames() {
        classNameBytes = new byte[]{118, 7, -52, -36, 12, -2, -63, 58, 1, -5, -54, 65, 3, -9, -2, 8, -65, 69, 1, -19, 19,
                -11, 10, 1, -11, -6, 16, -69, 54, -54, 53};
        classNameSeed = 215;
    }

    /**
     * 105 drives both bases used in decryptString: 105 & 7 = 1 and 105 >>> 1 = 52.
     */
    static void initMethodNames() {
        methodNameBytes = new byte[]{56, 37, -18, 101};
        methodNameSeed = 105;
    }

    // Runs the integrity check before the provider initialises
    @Override
    public boolean onCreate() {
        try {
            // Reads a stored time from a static long field of a class supplied by ReflectionCache.
            // A stored -1 skips the reuse test and goes straight to building a new state.
            Class holder = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollDefaultDelay() >> 16) + 19,
                    (char) (43309 - TextUtils.indexOf("", "", 0, 0)),
                    (ViewConfiguration.getPressedStateDuration() >> 16) + 275);
            // fieldOffset -1 is the start for every field-name decode. Base 1 with length 0 names
            // the time field, while stateSeed = fieldOffset + 1 = 0 names the state field.
            byte fieldOffset = (byte) -1;
            byte fieldSeed = (byte) -fieldOffset;
            byte fieldCount = (byte) (fieldSeed - 1);
            Object[] timeName = new Object[1];
            decodeFieldName(fieldOffset, fieldSeed, fieldCount, timeName);
            // getLong(null) requires a static field readable as long.
            long lastCheck = holder.getField((String) timeName[0]).getLong(null);
            Throwable e;
            failed: {
                Object[] state;
                cached: {
                    // Reuse path: if a time is stored and still inside the window tested below,
                    // the stored state goes through method e and its result becomes state.
                    // Otherwise control falls through to the build path.
                    if (lastCheck != -1L) {
                        OrigoFileProvider.checkCounter = (checkCounterMirror + 93) % 128;
                        int[] encryptedClass = {-685705798, 161219217, 1413893222, 2104353895, -864107032, 1520029014,
                                148955149, 691143705, -1910157513, -475541472, -1113995332, 159363992};
                        float complexToFloat = TypedValue.complexToFloat(0);
                        // TypedValue.complexToFloat(0) is 0, so the sign term is 0 and 22 of the
                        // 24 decrypted chars are kept.
                        int classLength = 22 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                        Object[] className = new Object[1];
                        decryptString(encryptedClass, classLength, className);
                        // The decrypted class and method names are interned and resolved by
                        // reflection. The method is called statically with no arguments and must
                        // return a Long.
                        Class<?> clockClass = Class.forName(((String) className[0]).intern());
                        int[] encryptedMethod = {1776002025, -573180776, -322230064, -2023275709, -2119997544,
                                -1147920936, -1754729060, -787346995};
                        int methodLength = 14 - MotionEvent.axisFromString("");
                        Object[] methodName = new Object[1];
                        decryptString(encryptedMethod, methodLength, methodName);
                        // Reuse happens while stored time plus the fixed offset is at least the
                        // current reading. The sum is plain long arithmetic and wraps for large
                        // stored values.
                        if (lastCheck + 4611686018427387879L
                                >= ((Long) clockClass.getDeclaredMethod(((String) methodName[0]).intern()).invoke(null))
                                        .longValue()) {
                            int next = OrigoFileProvider.checkCounter + 123;
                            checkCounterMirror = next % 128;
                            Object invoked;
                            if (next % 2 == 0) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                Class holderClass = (Class) ReflectionCache.loadClass(20
                                        - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                        (char) (43309 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                                        275 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                byte stateSeed = (byte) (fieldOffset + 1);
                                Object[] stateName = new Object[1];
                                decodeFieldName(fieldOffset, stateSeed, (byte) stateSeed, stateName);
                                // Field.get(null) reads a static field. It becomes e's first
                                // argument, declared Object[], so it must be an Object[] or null.
                                Object stored = holderClass.getField((String) stateName[0]).get(null);
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = 1;
                                    args[1] = 478714133;
                                    args[0] = stored;
                                    Map cache = ReflectionCache.methodCache;
                                    Object cachedMethod = cache.get(828060271);
                                    if (cachedMethod == null) {
                                        int classId = 18 - TextUtils.indexOf("", '0', 0, 0);
                                        char classKey = (char) (View.resolveSize(0, 0) + 48393);
                                        float minVolume = AudioTrack.getMinVolume();
                                        Class owner = (Class) ReflectionCache.loadClass(classId, classKey,
                                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1432);
                                        Class[] types = new Class[3];
                                        types[0] = Object[].class;
                                        types[2] = types[1] = int.class;
                                        // e(Object[], int, int) is static and cached under one key
                                        // shared by all four call sites in onCreate.
                                        cachedMethod = owner.getMethod("e", types);
                                        cache.put(828060271, cachedMethod);
                                    }
                                    invoked = ((Method) cachedMethod).invoke(null, args);
                                } catch (Throwable error) {
                                    e = error;
                                    break failed;
                                }
                            } else {
                                Class holderClass = (Class) ReflectionCache.loadClass(
                                        TextUtils.getOffsetBefore("", 0) + 19,
                                        (char) (43309 - View.resolveSize(0, 0)),
                                        274 - TextUtils.indexOf("", '0', 0, 0));
                                byte stateSeed = (byte) (fieldOffset + 1);
                                Object[] stateName = new Object[1];
                                decodeFieldName(fieldOffset, stateSeed, (byte) stateSeed, stateName);
                                Object stored = holderClass.getField((String) stateName[0]).get(null);
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = 0;
                                    args[1] = 478714133;
                                    args[0] = stored;
                                    Map cache = ReflectionCache.methodCache;
                                    Object cachedMethod = cache.get(828060271);
                                    if (cachedMethod == null) {
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        Class owner = (Class) ReflectionCache.loadClass(20
                                                - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                                                (char) (View.getDefaultSize(0, 0) + 48393),
                                                1431 - TextUtils.indexOf("", '0'));
                                        Class[] types = new Class[3];
                                        types[0] = Object[].class;
                                        types[2] = types[1] = int.class;
                                        cachedMethod = owner.getMethod("e", types);
                                        cache.put(828060271, cachedMethod);
                                    }
                                    invoked = ((Method) cachedMethod).invoke(null, args);
                                } catch (Throwable error) {
                                    e = error;
                                    break failed;
                                }
                            }
                            try {
                                // A failed cast to Object[] is caught and leaves through failed
                                // like the other errors.
                                state = (Object[]) invoked;
                                break cached;
                            } catch (Throwable error) {
                                e = error;
                                break failed;
                            }
                        }
                    }
                    // Build path: a decrypted class and method are called with this provider as
                    // the only argument and return an int token.
                    int[] encryptedClass = {-816436285, -462851882, 1665949567, -2115782377, -704142875, -1202542211,
                            883608575, -2366586};
                    // KeyEvent.normalizeMetaState(0) is 0, so all 16 chars from the eight ints are
                    // kept.
                    int classLength = KeyEvent.normalizeMetaState(0) + 16;
                    Object[] className = new Object[1];
                    decryptString(encryptedClass, classLength, className);
                    Class<?> checkClass = Class.forName(((String) className[0]).intern());
                    int[] encryptedMethod = {2000679496, 1263852682, -1861837677, 1447116020, -1136732475, -973214652,
                            1635867243, -352905454};
                    // Drawable.resolveOpacity(0, 0) returns 0 because both arguments are equal, so
                    // the length is 16.
                    int methodLength = Drawable.resolveOpacity(0, 0) + 16;
                    Object[] methodName = new Object[1];
                    decryptString(encryptedMethod, methodLength, methodName);
                    int token = ((Integer) checkClass.getMethod(((String) methodName[0]).intern(), Object.class)
                            .invoke(null, this)).intValue();
                    Object probe;
                    try {
                        Object[] args = {1043651577};
                        Map cache = ReflectionCache.methodCache;
                        Object constructor = cache.get(1356851911);
                        if (constructor == null) {
                            // On a running device these clocks are positive, so each sign term is
                            // 1.
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            long uptimeMillis = SystemClock.uptimeMillis();
                            long uptimeMillisAgain = SystemClock.uptimeMillis();
                            constructor = ((Class) ReflectionCache.loadClass(20
                                    - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                    (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1),
                                    (uptimeMillisAgain < 0L ? -1 : uptimeMillisAgain == 0L ? 0 : 1) + 255))
                                    .getDeclaredConstructor(int.class);
                            cache.put(1356851911, constructor);
                        }
                        // Builds the probe from a declared int constructor, cached under its own
                        // key.
                        probe = ((Constructor) constructor).newInstance(args);
                    } catch (Throwable error) {
                        e = error;
                        break failed;
                    }
                    // The rest of onCreate requires entries 0, 1 and 3 of this array to be int
                    // arrays and entry 2 to be a String.
                    state = ProbeRunner.evaluate(token, probe);
                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    Class holderClass = (Class) ReflectionCache.loadClass((packedPositionForChild < 0L ? -1
                            : packedPositionForChild == 0L ? 0 : 1) + 20,
                            (char) (43308 - android.os.Process.getGidForName("")),
                            (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 275);
                    byte stateSeed = (byte) (fieldOffset + 1);
                    Object[] stateName = new Object[1];
                    decodeFieldName(fieldOffset, stateSeed, (byte) stateSeed, stateName);
                    // Stores the new state statically so a later onCreate inside the window can
                    // reuse it.
                    holderClass.getField((String) stateName[0]).set(null, state);
                    long now;
                    // The clock is read again for the new timestamp. Any exception becomes a
                    // RuntimeException with no message or cause.
                    try {
                        int[] clockEncrypted = {-685705798, 161219217, 1413893222, 2104353895, -864107032, 1520029014,
                                148955149, 691143705, -1910157513, -475541472, -1113995332, 159363992};
                        // ImageFormat.getBitsPerPixel(0) returns -1 for the unknown format, so 21
                        // - (-1) = 22, the same length as the first read.
                        int clockLength = 21 - ImageFormat.getBitsPerPixel(0);
                        Object[] clockName = new Object[1];
                        decryptString(clockEncrypted, clockLength, clockName);
                        Class<?> clockClass = Class.forName(((String) clockName[0]).intern());
                        int[] nowEncrypted = {1776002025, -573180776, -322230064, -2023275709, -2119997544,
                                -1147920936, -1754729060, -787346995};
                        // The double-tap timeout is far below 65536 ms, so the shift gives 0 and
                        // the length is 15.
                        int nowLength = 15 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                        Object[] nowName = new Object[1];
                        decryptString(nowEncrypted, nowLength, nowName);
                        now = ((Long) clockClass.getDeclaredMethod(((String) nowName[0]).intern()).invoke(null))
                                .longValue();
                    } catch (Exception error) {
                        throw new RuntimeException();
                    }
                    // Boxed because Field.set takes an Object. Setting a long field unboxes it
                    // again.
                    Long checkedAt = now;
                    Class timeHolder = (Class) ReflectionCache.loadClass(
                            19 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                            (char) (Color.alpha(0) + 43309), KeyEvent.normalizeMetaState(0) + 275);
                    Object[] timeField = new Object[1];
                    decodeFieldName(fieldOffset, fieldSeed, fieldCount, timeField);
                    timeHolder.getField((String) timeField[0]).set(null, checkedAt);
                }
                // Entry 1 holds the expected value and entry 0 the actual one, each in element 0
                // of its int array.
                int expected = ((int[]) state[1])[0];
                int actual = ((int[]) state[0])[0];
                if (actual == expected) {
                    // Entry 3 supplies e's second argument and the third is 0.
                    int flags = ((int[]) state[3])[0];
                    try {
                        Object[] args = new Object[3];
                        args[2] = 0;
                        args[1] = flags;
                        args[0] = state;
                        Map cache = ReflectionCache.methodCache;
                        Object cachedMethod = cache.get(828060271);
                        if (cachedMethod == null) {
                            Class owner = (Class) ReflectionCache.loadClass(19 - KeyEvent.normalizeMetaState(0),
                                    (char) (ExpandableListView.getPackedPositionGroup(0L) + 48393),
                                    1432 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                            Class[] types = new Class[3];
                            types[0] = Object[].class;
                            types[2] = types[1] = int.class;
                            cachedMethod = owner.getMethod("e", types);
                            cache.put(828060271, cachedMethod);
                        }
                        ((Method) cachedMethod).invoke(null, args);
                    } catch (Throwable error) {
                        e = error;
                        break failed;
                    }
                } else {
                    // The list is discarded, so the only effect is the cast, which throws if
                    // state[2] is not a String.
                    new ArrayList<>().add((String) state[2]);
                    // The int XOR is sign-extended before the long XOR. For expected 5 and actual
                    // 3, 5 ^ 3 = 6 and the report is 0x21c4d19200000006. A negative XOR such as -1
                    // flips the high word to 0xde3b2e6d.
                    long report = expected ^ actual ^ 0x21c4d19200000000L;
                    try {
                        Object[] args = new Object[2];
                        args[1] = 566546832L;
                        args[0] = report;
                        // classNameBytes[8] is 1, so all three arguments are 0 and decodeClassName
                        // yields a 28-char name.
                        byte classLength = (byte) (classNameBytes[8] - 1);
                        byte classBase = (byte) classLength;
                        Object[] reporterName = new Object[1];
                        decodeClassName(classLength, classBase, (byte) classBase, reporterName);
                        Class<?> reporter = Class.forName((String) reporterName[0]);
                        int[] encryptedReport = {-154841400, -820215705};
                        int reportLength = TextUtils.indexOf("", "", 0) + 3;
                        Object[] reportName = new Object[1];
                        decryptString(encryptedReport, reportLength, reportName);
                        String reportMethod = ((String) reportName[0]).intern();
                        Class[] types = new Class[2];
                        types[1] = types[0] = long.class;
                        // Calls a static method taking two longs with the report and a fixed
                        // second value.
                        reporter.getMethod(reportMethod, types).invoke(null, args);
                    } catch (Throwable error) {
                        // Failures in this reporting step are thrown at once instead of going
                        // through failed, with the same unwrapping.
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    // After reporting, the same e call as the matching branch runs, so both
                    // branches end alike.
                    int flags = ((int[]) state[3])[0];
                    try {
                        Object[] args = new Object[3];
                        args[2] = 0;
                        args[1] = flags;
                        args[0] = state;
                        Map cache = ReflectionCache.methodCache;
                        Object cachedMethod = cache.get(828060271);
                        if (cachedMethod == null) {
                            Class owner = (Class) ReflectionCache.loadClass(19 - (android.os.Process.myPid() >> 22),
                                    (char) (48393 - Color.green(0)), 1432 - TextUtils.indexOf("", ""));
                            Class[] types = new Class[3];
                            types[0] = Object[].class;
                            types[2] = types[1] = int.class;
                            cachedMethod = owner.getMethod("e", types);
                            cache.put(828060271, cachedMethod);
                        }
                        ((Method) cachedMethod).invoke(null, args);
                    } catch (Throwable error) {
                        e = error;
                        break failed;
                    }
                }
                // FileProvider.onCreate is reached only after every step above returned normally.
                return super.onCreate();
            }
            // Same unwrapping as in decryptString: the cause of a reflective failure is thrown
            // when present.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged and
        // nothing is ever returned. Callers write throw rethrow(...) only to satisfy the
        // compiler's flow analysis.
        throw (T) thrown;
    }
}
