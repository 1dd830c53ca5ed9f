/*
 * Builds the statistics event recorded for an unlock. The constructor hands thirteen key/value
 * entries from buildEntries to the MelEventBase superclass, adds up to two more values to the
 * shared StatisticsMelEvent.attributes map, and then calls finish(). Every map key is produced at
 * run time by decryptChars or decryptString, which store their output in slot zero of a
 * one-element Object array that the caller then interns. Both decoders call helper methods found
 * by reflection and cached in ReflectionCache.methodCache under fixed integer ids, and they update
 * the static counters stateIndex and stateCounter as they go. decodeString supplies the method
 * names for those lookups from keyTable, which the static initializer sets through initKeyTable
 * before any decoding happens.
 */
package com.selbevia.origo.statistics.ble;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import hiddenstrings.ReflectionCache;
import com.selbevia.origo.OrigoMobileKeysImpl;
import com.selbevia.origo.api.KeyMetadataReader;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.statistics.MelEventBase;
import com.selbevia.origo.statistics.StatisticsMelEvent;

import app.crypto.StringCrypto;
import app.scan.ScanResponseDecoder;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

/**
 * The MEL event recorded for an unlock.
 */
public final class UnlockMelEvent extends MelEventBase {

    /**
     * Byte table read by decodeString. Its start value is adjusted by running deltas taken from
     * this table. It is assigned only in initKeyTable.
     */
    private static byte[] keyTable = null;
    /**
     * Assigned together with keyTable in initKeyTable.
     */
    private static int keyTableMarker = 0;
    /**
     * stateIndex and stateCounter are rewritten modulo 128 throughout both decoders, so each
     * always holds a value from 0 to 127. They are plain static fields, so every call on any
     * thread reads and writes the same two values.
     */
    private static int stateIndex;
    private static int stateCounter;
    /**
     * In decryptChars, keyCharC and keyCharD feed the first half of each round, and keyCharA and
     * keyCharB feed the second half. keyCharA and keyCharC are XORed with a long constant and cut
     * back to char, which keeps only the low 16 bits.
     */
    private static char keyCharA;
    private static char keyCharB;
    private static char keyCharC;
    private static char keyCharD;
    /**
     * Character table that decryptString indexes to produce output characters. It is first rebuilt
     * entry by entry through a reflected one-int method.
     */
    private static char[] keyChars;
    /**
     * Passed to a reflected one-int method in decryptString. That method's Integer result is
     * subtracted from every character looked up in the table.
     */
    private static int seed;
    /**
     * In decryptString, flagB selects decoding from the bytes of encryptedStringResult and flagA
     * selects decoding from the chars of encryptedString. The first enabled branch either returns
     * or throws. With both flags true, only the byte branch runs, and the encodedValues branch is
     * reached only when both flags are false.
     */
    private static boolean flagA;
    private static boolean flagB;

    static {
        // Runs before the other assignments, so keyTable holds its value before any constructor
        // can call a decoder.
        initKeyTable();
        // These starting values seed every later modulo-128 update. Changing them changes which
        // parity branches the decoders take.
        stateIndex = 0;
        stateCounter = 1;
        keyCharA = '\u6dce';
        keyCharB = '\uc4cb';
        keyCharC = '\uce65';
        keyCharD = '\u82b4';
        keyChars = new char[]{};
        seed = 1585975887;
        flagA = true;
        flagB = true;
    }

    /**
     * Instantiates an event.
     *
     * @param unlockType Unlock type.
     * @param reader BLE reader, or null.
     * @param nfcValues Values recorded with the event.
     * @param persistedEndpointInfo Endpoint information.
     * @param authInfo Authentication information, or null.
     * @param isPrepped Flag recorded with the event.
     */
    public UnlockMelEvent(final UnlockMelEventType unlockType, final Reader reader,
            final List nfcValues, final OrigoEndpointInfo persistedEndpointInfo,
            final AuthenticationInfo authInfo, final boolean isPrepped) {
        // The entries come from a static helper because nothing can run before super(). As a
        // result, buildEntries works only from its arguments and never from instance state.
        super(StatisticsMelEvent.EventType.UNLOCK, buildEntries(unlockType, reader, nfcValues,
                persistedEndpointInfo, authInfo, isPrepped));

        // When getMobileKeys returns null, the device-enforcement attribute is left out of this
        // event.
        OrigoMobileKeys origoMobileKeys = OrigoMobileKeysApi.getInstance().getMobileKeys();

        if (origoMobileKeys != null) {
            // The key comes from decryptString with shift 127. The value is the Boolean returned
            // by isDeviceEnforcementEnabled.
            AbstractMap attributes = StatisticsMelEvent.attributes;
            int keyLength = TextUtils.getTrimmedLength("") + 127;
            Object[] result = new Object[1];
            decryptString(null, keyLength, null, "", result);
            attributes.put(((String) result[0]).intern(), origoMobileKeys.isDeviceEnforcementEnabled());
        }

        // The cast requires the instance to be an OrigoMobileKeysImpl, and any other
        // implementation throws ClassCastException here. A null passes the cast and skips the
        // block below.
        OrigoMobileKeysImpl impl = (OrigoMobileKeysImpl) OrigoMobileKeysApi.getInstance().getMobileKeysInstance();
        if (impl != null) {
            AbstractMap attributes = StatisticsMelEvent.attributes;
            int keyLength = KeyEvent.getDeadChar(0, 0) + 127;
            Object[] result = new Object[1];
            decryptString(null, keyLength, null, "", result);
            // Stores workProfilePackage() from the implementation under a key decoded the same way
            // as the one above.
            attributes.put(((String) result[0]).intern(), impl.workProfilePackage());
        }

        // Called last, after both optional values have been written to the shared attributes map.
        finish();
    }

    /**
     * Returns exactly thirteen entries in a fixed order, at indices 0 to 12. Every value that
     * depends on the reader becomes "" when the reader is null, and the value from authInfo does
     * the same. unlockType and persistedEndpointInfo are dereferenced without a check, so both
     * must be non-null. nfcValues is stored as passed.
     */
    private static Map.Entry[] buildEntries(final UnlockMelEventType unlockType,
                                            final Reader reader,
                                            final List nfcValues,
                                            final OrigoEndpointInfo persistedEndpointInfo,
                                            final AuthenticationInfo authInfo,
                                            final boolean isPrepped) {
        final Map.Entry[] unlockEntries = new Map.Entry[13];

        // For decryptChars, the second argument is the number of leading output characters kept.
        // For decryptString, it is the shift applied to each table index.
        int keyLength = TextUtils.getOffsetAfter("", 0) + 4;
        Object[] result = new Object[1];
        decryptChars("", keyLength, result);
        String key = ((String) result[0]).intern();
        // Stores the enum constant's name, not its ordinal.
        unlockEntries[0] = new AbstractMap.SimpleEntry<>(key, unlockType.name());

        keyLength = KeyEvent.keyCodeFromString("") + 127;
        result = new Object[1];
        decryptString(null, keyLength, null, "", result);
        key = ((String) result[0]).intern();
        // Stores the reader's RSSI as a decimal string.
        unlockEntries[1] = new AbstractMap.SimpleEntry<>(key,
                reader != null ? String.valueOf(reader.rssi()) : "");

        // getEdgeSlop() >> 16 is 0 for any slop below 65536 pixels, so keyLength is 7.
        keyLength = 7 - (ViewConfiguration.getEdgeSlop() >> 16);
        result = new Object[1];
        decryptChars("", keyLength, result);
        key = ((String) result[0]).intern();
        // Stores the reader's optional scan response bytes as a hex string from
        // KeyMetadataReader.toHex.
        unlockEntries[2] = new AbstractMap.SimpleEntry<>(key,
                reader != null ? KeyMetadataReader.toHex(reader.getOptionalScanResponseData()) : "");

        // getFadingEdgeLength() >> 16 is 0 for any length below 65536, giving a shift of 127.
        keyLength = (ViewConfiguration.getFadingEdgeLength() >> 16) + 127;
        result = new Object[1];
        decryptString(null, keyLength, null, "", result);
        key = ((String) result[0]).intern();
        // The address is checked for null separately from the reader. It goes through
        // StringCrypto.digestHex instead of being stored as address() returns it.
        unlockEntries[3] = new AbstractMap.SimpleEntry<>(key,
                reader != null && reader.address() != null ? StringCrypto.digestHex(reader.address()) : "");

        keyLength = 127 - TextUtils.getCapsMode("", 0, 0);
        result = new Object[1];
        decryptString(null, keyLength, null, "", result);
        key = ((String) result[0]).intern();
        // The list object itself becomes the value, not a string form of it.
        unlockEntries[4] = new AbstractMap.SimpleEntry<>(key, nfcValues);

        long uptimeMillis = SystemClock.uptimeMillis();
        // Uptime is positive on a running device, so its sign term is 1 and the shift is 128 - 1 =
        // 127.
        keyLength = 128 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
        result = new Object[1];
        decryptString(null, keyLength, null, "", result);
        key = ((String) result[0]).intern();
        // getIdentifier() is called with no null check on persistedEndpointInfo.
        unlockEntries[5] = new AbstractMap.SimpleEntry<>(key, persistedEndpointInfo.getIdentifier());

        keyLength = 127 - KeyEvent.getDeadChar(0, 0);
        result = new Object[1];
        decryptString(null, keyLength, null, "", result);
        key = ((String) result[0]).intern();
        // ScanResponseDecoder.dispatch takes the reader, a pair of int ids and the current time
        // cut to int. Entries 6, 7 and 8 each pass a different id pair, cast the result to Long
        // and store it as a decimal string.
        unlockEntries[6] = new AbstractMap.SimpleEntry<>(key, reader != null
                ? String.valueOf(((Long) ScanResponseDecoder.dispatch(new Object[]{reader}, -234052744, 234052746,
                (int) System.currentTimeMillis())).longValue()) : "");

        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Elapsed realtime is positive after boot, so this again gives 128 - 1 = 127.
        keyLength = 128 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        result = new Object[1];
        decryptString(null, keyLength, null, "", result);
        key = ((String) result[0]).intern();
        unlockEntries[7] = new AbstractMap.SimpleEntry<>(key, reader != null
                ? String.valueOf(((Long) ScanResponseDecoder.dispatch(new Object[]{reader}, -1245486688, 1245486689,
                (int) System.currentTimeMillis())).longValue()) : "");

        // A thread id shifted right by 22 bits is 0 for any id below 4194304, which leaves 127.
        keyLength = 127 - (android.os.Process.myTid() >> 22);
        result = new Object[1];
        decryptString(null, keyLength, null, "", result);
        key = ((String) result[0]).intern();
        unlockEntries[8] = new AbstractMap.SimpleEntry<>(key, reader != null
                ? String.valueOf(((Long) ScanResponseDecoder.dispatch(new Object[]{reader}, 784470408, -784470408,
                (int) System.currentTimeMillis())).longValue()) : "");

        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        // complexToFraction with data 0 returns 0.0, so the sign term is 0 and keyLength is 6.
        keyLength = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 6;
        result = new Object[1];
        decryptChars("", keyLength, result);
        key = ((String) result[0]).intern();
        // This dispatch pair returns a String, which is stored directly rather than converted from
        // a Long.
        unlockEntries[9] = new AbstractMap.SimpleEntry<>(key, reader != null
                ? (String) ScanResponseDecoder.dispatch(new Object[]{reader}, -1348371723, 1348371730,
                (int) System.currentTimeMillis()) : "");

        // getDoubleTapTimeout() >> 16 is 0 for any timeout below 65536 ms, so keyLength is 7.
        keyLength = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 7;
        result = new Object[1];
        decryptChars("", keyLength, result);
        key = ((String) result[0]).intern();
        // getName() is stored as returned and may itself be null.
        unlockEntries[10] = new AbstractMap.SimpleEntry<>(key, reader != null ? reader.getName() : "");

        // MeasureSpec.getMode(0) is UNSPECIFIED, which is 0, so the shift is 127.
        keyLength = View.MeasureSpec.getMode(0) + 127;
        result = new Object[1];
        decryptString(null, keyLength, null, "", result);
        key = ((String) result[0]).intern();
        // This value comes from authInfo rather than the reader. It uses its own id pair, and its
        // String result is stored directly.
        unlockEntries[11] = new AbstractMap.SimpleEntry<>(key, authInfo != null
                ? (String) ScanResponseDecoder.dispatch(new Object[]{authInfo}, -2107625618, 2107625621,
                (int) System.currentTimeMillis()) : "");

        float scrollFriction = ViewConfiguration.getScrollFriction();
        // Scroll friction is a positive constant, so the sign term is 1 and the shift is 127.
        keyLength = 128 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
        result = new Object[1];
        decryptString(null, keyLength, null, "", result);
        key = ((String) result[0]).intern();
        // Boxed explicitly so the entry's value is a Boolean object.
        Boolean prepped = isPrepped;
        unlockEntries[12] = new AbstractMap.SimpleEntry<>(key, prepped);
        return unlockEntries;
    }

    /** Builds a method name from the key table. */
    private static String decodeString(byte count, int start, short position) {
        // Produces a string of 1 - 3 * count bytes. The first byte is 115 - start, and each later
        // byte adds the next keyTable delta, starting at index 4 - 3 * position. With count 0,
        // decoded has one slot and last is 0, so the loop stores one value and returns without
        // reading the table. Larger names need a negative count; for example, count -2 gives seven
        // bytes.
        int value = 115 - start;
        int scaledCount = count * 3;
        int tableIndex = 4 - position * 3;
        byte[] table = keyTable;
        byte[] decoded = new byte[1 - scaledCount];
        int last = 0 - scaledCount;
        int index;
        // When no table exists, the first value is shifted by last and the table index moves ahead
        // by one.
        if (table == null) {
            index = 0;
            tableIndex++;
            value = last + value;
        } else {
            index = 0;
        }
        while (true) {
            decoded[index] = (byte) value;
            if (index == last) {
                // This String constructor uses a high byte of 0, so each byte becomes a char from
                // 0 to 255 after masking with 0xff.
                return new String(decoded, 0);
            }
            index++;
            byte delta = table[tableIndex];
            tableIndex++;
            value += delta;
        }
    }

    /** Decodes character pairs in 16 rounds each and stores the first resultLength chars in resultArray[0]. */
    private static void decryptChars(String encryptedString, int resultLength, Object[] resultArray) {
        // Decodes the input two characters at a time. Each pair goes through 16 rounds, and each
        // round updates both halves through a reflected four-int method. The running sum starts at
        // 58224 and drops by 40503 per round in int arithmetic. Because pairs are read as position
        // and position + 1, the input length must be even. The first resultLength decoded
        // characters are kept and the rest are dropped.
        try {
            Object source;
            if (encryptedString != null) {
                int counter = stateCounter + 73;
                stateIndex = counter % 128;
                // Parity of the updated counter chooses between the two paths that follow.
                if (counter % 2 != 0) {
                    encryptedString.toCharArray();
                    throw null;
                }
                source = encryptedString.toCharArray();
                stateCounter = (stateIndex + 71) % 128;
            } else {
                source = encryptedString;
            }
            char[] encryptedArray = (char[]) source;
            ReflectionCache cipherState = new ReflectionCache();
            char[] decryptedCharArray = new char[encryptedArray.length];
            cipherState.position = 0;
            char[] pair = new char[2];
            pairs:
            while (true) {
                // cipherState.position is advanced only by the reflected call after each pair. The
                // loop ends only once that call moves position to the array length or beyond.
                int position = cipherState.position;
                if (position >= encryptedArray.length) {
                    break;
                }
                stateCounter = (stateIndex + 39) % 128;
                pair[0] = encryptedArray[position];
                position++;
                pair[1] = encryptedArray[position];
                int sum = 58224;
                int round = 0;
                Throwable error;
                while (true) {
                    if (round < 16) {
                        stateIndex = (stateCounter + 5) % 128;
                        char right = pair[1];
                        char left = pair[0];
                        // Java precedence makes this (left + sum) ^ ((left << 4) + key), where the
                        // key is truncated to its low 16 bits.
                        int mixed = left + sum ^ (left << 4) + (char) (int) (keyCharC ^ 0x8245839903f24adaL);
                        int shifted = left >>> 5;
                        char roundKey = keyCharD;
                        Map methodCache;
                        char charValue;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) roundKey;
                            args[2] = shifted;
                            args[1] = mixed;
                            args[0] = (int) right;
                            methodCache = ReflectionCache.methodCache;
                            // The Method is looked up once and cached under id -267867185. Both
                            // half-rounds use the same id, so the first lookup fills the cache and
                            // the second normally finds it there.
                            Object method = methodCache.get(-267867185);
                            if (method == null) {
                                int id = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 27;
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                // The class is resolved by ReflectionCache.loadClass from an id, a
                                // char and an int. Each of the three is built from platform calls
                                // plus constants.
                                Class target = (Class) ReflectionCache.loadClass(id,
                                        (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                        427 - View.combineMeasuredStates(0, 0));
                                byte b = (byte) 0;
                                // The method name comes from decodeString with start -keyTable[1].
                                // The lookup below requires four int parameters.
                                String methodName = decodeString(b, (byte) -keyTable[1], b);
                                Class[] parameterTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                parameterTypes[0] = intType;
                                parameterTypes[1] = intType;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = intType;
                                method = target.getMethod(methodName, parameterTypes);
                                methodCache.put(-267867185, method);
                            }
                            // The reflected method must return a Character, which is unboxed into
                            // the new right half.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            error = throwable;
                            break;
                        }
                        // The right half is replaced before the second half-round, so that step
                        // mixes the value that was just computed.
                        pair[1] = charValue;
                        char secondLeft = pair[0];
                        int secondMixed = charValue + sum ^ (charValue << 4) + (char) (int) (keyCharA ^ 0x8245839903f24adaL);
                        int secondShifted = charValue >>> 5;
                        char secondKey = keyCharB;
                        char secondValue;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) secondKey;
                            args[2] = secondShifted;
                            args[1] = secondMixed;
                            args[0] = (int) secondLeft;
                            Object method = methodCache.get(-267867185);
                            if (method == null) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                Class target = (Class) ReflectionCache.loadClass(28
                                        - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                        (char) (-1 - MotionEvent.axisFromString("")),
                                        426 - ExpandableListView.getPackedPositionChild(0L));
                                byte b = (byte) 0;
                                String methodName = decodeString(b, (byte) -keyTable[1], b);
                                Class[] parameterTypes = new Class[4];
                                Class<Integer> intType = int.class;
                                parameterTypes[0] = intType;
                                parameterTypes[1] = intType;
                                parameterTypes[2] = intType;
                                parameterTypes[3] = intType;
                                method = target.getMethod(methodName, parameterTypes);
                                methodCache.put(-267867185, method);
                            }
                            secondValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            error = throwable;
                            break;
                        }
                        // Writing the new left half completes one round, after which the sum and
                        // round counter move forward.
                        pair[0] = secondValue;
                        sum -= 40503;
                        round++;
                        continue;
                    }
                    int index = cipherState.position;
                    // After 16 rounds, the pair is written back at the same two positions it was
                    // read from.
                    decryptedCharArray[index] = pair[0];
                    decryptedCharArray[index + 1] = pair[1];
                    try {
                        // cipherState is passed as both arguments to the reflected method that
                        // moves position to the next pair.
                        Object[] args = {cipherState, cipherState};
                        Map methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(1019383188);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.loadClass(AndroidCharacter.getMirror('0') - 29,
                                    (char) KeyEvent.getDeadChar(0, 0),
                                    857 - (ViewConfiguration.getScrollBarSize() >> 8));
                            byte b = (byte) keyTable.length;
                            // Here the method name's start and position are derived from
                            // keyTable.length, and the parameter types are two Objects.
                            method = target.getMethod(decodeString((byte) 0, b, (byte) (b - 4)), Object.class, Object.class);
                            methodCache.put(1019383188, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue pairs;
                    } catch (Throwable throwable) {
                        error = throwable;
                    }
                    break;
                }
                // A failure during invocation arrives as a wrapper. Its cause is rethrown so
                // callers see the underlying throwable.
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // resultLength must not exceed the decoded length, or the String constructor throws.
            resultArray[0] = new String(decryptedCharArray, 0, resultLength);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Called from the static initializer before any decoding. It sets keyTable together with
     * keyTableMarker.
     */
    static void initKeyTable() {
        keyTable = new byte[]{};
        keyTableMarker = 168;
    }

    /** Decodes a string through the key character table and stores it in decryptedStringResult[0]. */
    private static void decryptString(String encryptedString, int shift, int[] encodedValues,
            String encryptedStringResult, Object[] decryptedStringResult) {
        // Maps every input value through keyChars. Each output char is table[input ± shift] minus
        // an int derived from seed. Input is read from its last element to its first, so the first
        // output char comes from the final input value. The byte branch adds shift, while the char
        // and int branches subtract it. Only one branch produces a result, chosen by the flags.
        try {
            stateCounter = (stateIndex + 87) % 128;
            // The result string's bytes are taken with the charset name given, and an unsupported
            // name throws during decoding.
            byte[] encodedBytes = (byte[]) (encryptedStringResult != null
                    ? encryptedStringResult.getBytes("") : encryptedStringResult);
            Object source;
            if (encryptedString != null) {
                stateCounter = (stateIndex + 105) % 128;
                source = encryptedString.toCharArray();
            } else {
                source = encryptedString;
            }
            char[] encryptedChars = (char[]) source;
            ReflectionCache cursor = new ReflectionCache();
            char[] table = keyChars;
            Throwable error;
            decode:
            {
                // Builds a transformed copy of keyChars by passing each entry through a reflected
                // int-to-Character method. The original static array is left unchanged.
                if (table != null) {
                    int length = table.length;
                    char[] decodedTable = new char[length];
                    int index = 0;
                    while (index < length) {
                        int counter = stateCounter + 63;
                        stateIndex = counter % 128;
                        // Both branches cache under id -682636429, so they share one Method and
                        // differ only in the arguments used to find it.
                        if (counter % 2 != 0) {
                            char encoded = table[index];
                            char charValue;
                            try {
                                Object[] args = {(int) encoded};
                                Map methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(-682636429);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(KeyEvent.getDeadChar(0, 0) + 19,
                                            (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 35112),
                                            (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1394))
                                            .getMethod("", int.class);
                                    methodCache.put(-682636429, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable throwable) {
                                error = throwable;
                                break decode;
                            }
                            decodedTable[index] = charValue;
                            continue;
                        }
                        char encoded = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) encoded};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(-682636429);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass(18 - ExpandableListView.getPackedPositionChild(0L),
                                        (char) (35112 - Drawable.resolveOpacity(0, 0)),
                                        (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1394))
                                        .getMethod("", int.class);
                                methodCache.put(-682636429, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            error = throwable;
                            break decode;
                        }
                        decodedTable[index] = charValue;
                        index++;
                    }
                    table = decodedTable;
                }
                // seed is converted once per call by a reflected int method. The resulting
                // intValue is subtracted from every output char.
                int seedValue = seed;
                int intValue;
                try {
                    Object[] args = {seedValue};
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(-1269009082);
                    if (method == null) {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        Class target = (Class) ReflectionCache.loadClass((complexToFraction > 0.0F ? 1
                                : complexToFraction == 0.0F ? 0 : -1) + 20, (char) (TextUtils.indexOf("", '0', 0) + 1),
                                1101 - KeyEvent.keyCodeFromString(""));
                        byte b = (byte) 0;
                        byte b1 = (byte) b;
                        // With count, start and position all 0, decodeString returns a single-byte
                        // name without reading keyTable.
                        method = target.getMethod(decodeString(b, b1, (byte) b1), int.class);
                        methodCache.put(-1269009082, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    error = throwable;
                    break decode;
                }
                if (flagB) {
                    // Sets the cursor length to the byte count and starts the index at 0. For a
                    // length of 3, position 0 reads encodedBytes[2], position 1 reads
                    // encodedBytes[1], and position 2 reads encodedBytes[0].
                    char[] decoded = new char[cursor.length = encodedBytes.length];
                    cursor.index = 0;
                    stateCounter = (stateIndex + 95) % 128;
                    while (true) {
                        int position = cursor.index;
                        int end = cursor.length;
                        if (position >= end) {
                            decryptedStringResult[0] = new String(decoded);
                            return;
                        }
                        end--;
                        // Bytes are signed, so shift must lift every value to a valid table index.
                        decoded[position] = (char) (table[encodedBytes[end - position] + shift] - intValue);
                        try {
                            // The cursor index is advanced only by this reflected call, so the
                            // loop depends on that call to terminate.
                            Object[] args = {cursor, cursor};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1793570052);
                            if (method == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                Class target = (Class) ReflectionCache.loadClass(19 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                        (char) (TextUtils.indexOf("", "", 0) + 2982),
                                        1221 - (KeyEvent.getMaxKeyCode() >> 16));
                                byte b = (byte) 0;
                                byte b1 = (byte) (b + 3);
                                method = target.getMethod(decodeString(b, b1, (byte) (b1 - 3)), Object.class, Object.class);
                                methodCache.put(1793570052, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            error = throwable;
                            break decode;
                        }
                    }
                }
                if (flagA) {
                    // Works like the byte branch but reads encryptedChars and subtracts shift from
                    // each char before the table lookup.
                    char[] decoded = new char[cursor.length = encryptedChars.length];
                    cursor.index = 0;
                    while (true) {
                        int position = cursor.index;
                        int end = cursor.length;
                        if (position >= end) {
                            decryptedStringResult[0] = new String(decoded);
                            return;
                        }
                        stateIndex = (stateCounter + 69) % 128;
                        end--;
                        decoded[position] = (char) (table[encryptedChars[end - position] - shift] - intValue);
                        try {
                            Object[] args = {cursor, cursor};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1793570052);
                            if (method == null) {
                                int id = 19 - Color.blue(0);
                                char marker = (char) ((ViewConfiguration.getTouchSlop() >> 8) + 2982);
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class target = (Class) ReflectionCache.loadClass(id, marker,
                                        1221 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
                                byte b = (byte) 0;
                                byte b1 = (byte) (b + 3);
                                method = target.getMethod(decodeString(b, b1, (byte) (b1 - 3)), Object.class, Object.class);
                                methodCache.put(1793570052, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            error = throwable;
                            break decode;
                        }
                    }
                }
                // Reached only when both flags are false. It decodes encodedValues the same way
                // but advances the cursor directly instead of through reflection.
                char[] decoded = new char[cursor.length = encodedValues.length];
                cursor.index = 0;
                while (true) {
                    int position = cursor.index;
                    int end = cursor.length;
                    if (position >= end) {
                        break;
                    }
                    end--;
                    decoded[position] = (char) (table[encodedValues[end - position] - shift] - intValue);
                    position++;
                    cursor.index = position;
                }
                decryptedStringResult[0] = new String(decoded);
                return;
            }
            // Unwraps a reflection failure to its cause before rethrowing, as decryptChars does.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so checked throwables pass through without being declared.
        // The RuntimeException return type lets callers write throw sneakyThrow(t), which ends
        // their catch blocks in a throw.
        throw (T) thrown;
    }
}
