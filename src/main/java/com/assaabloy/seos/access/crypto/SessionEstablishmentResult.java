/*
 * Holds the outcome of a session handshake (the chosen encryption algorithm, the derived keys and
 * the send sequence counter) and hands it to SessionCryptoFactory, which builds the session's
 * crypto object. Accessors expose the KEK key pair only when a KEK encryption key was derived, and
 * return the counter through ArrayUtils.copy. Static helpers alongside turn stored tables and
 * strings back into text: one runs a byte table through cumulative differences, one maps indices
 * through a shared char table shifted by a reflectively obtained offset, and one transforms each
 * char reflectively and masks it with a long key. Each helper returns its string through slot 0 of
 * a caller-supplied Object array, and reflected methods are cached in ReflectionCache.methodCache
 * under fixed integer keys.
 */
package com.assaabloy.seos.access.crypto;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.seos.access.internal.session.SessionCrypto;
import com.assaabloy.seos.access.internal.session.SessionCryptoFactory;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import hiddenstrings.ReflectionCache;
import java.lang.reflect.Method;
import java.util.Map;

public class SessionEstablishmentResult {

    /**
     * Difference table read by decodeBytes; filled by initEncodedBytes1, which must run before
     * decodeBytes indexes it.
     */
    private static byte[] encodedBytes1 = null;

    /**
     * Set together with encodedBytes1 by initEncodedBytes1.
     */
    private static int encodedOffset1 = 0;

    /**
     * Rolling counter kept in 0..127 by the modulo 128 updates in the decode helpers; each update
     * derives it from counterB.
     */
    private static int counterA;

    /**
     * Partner of counterA, also kept in 0..127; decodeString tests the parity of values derived
     * from it to pick a branch.
     */
    private static int counterB;

    private static int decodeCounter;

    /**
     * Lookup table for decodeString; when non-null, each entry is first mapped through a reflected
     * int-to-char method into a fresh array.
     */
    private static char[] charBuffer;

    /**
     * Passed to a reflected method whose int result is subtracted from every char that
     * decodeString looks up.
     */
    private static int magicSeed;

    /**
     * Checked first in decodeString: when true, the result is built from the ISO-8859-1 bytes of
     * s2 and the other sources are ignored.
     */
    private static boolean byteSourceEnabled;

    /**
     * Checked second in decodeString: when true and byteSourceEnabled is false, the result is
     * built from the chars of s.
     */
    private static boolean charSourceEnabled;

    /**
     * XORed with a fixed constant, and the result XORed into each transformed char value in
     * decodeKeyedString.
     */
    private static long longKey;

    /**
     * Set to an empty array by initCipherBytes, together with cipherOffset.
     */
    private static byte[] cipherBytes = null;

    private static int cipherOffset = 0;

    private final EncryptionAlgorithm encryptionAlgorithm;
    private final KeyDerivationResult derivationResult;
    /**
     * Stored as passed in; only the accessor goes through ArrayUtils.copy.
     */
    private final byte[] sendSequenceCounter;

    /**
     * Arguments are stored without checks; a null derivationResult makes containsKekKeys and
     * kekKeyPair throw NullPointerException.
     */
    public SessionEstablishmentResult(EncryptionAlgorithm encryptionAlgorithm, KeyDerivationResult derivationResult,
            byte[] sendSequenceCounter) {
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.derivationResult = derivationResult;
        this.sendSequenceCounter = sendSequenceCounter;
    }

    // Builds a string from the encoded byte table by running differences.
    private static void decodeBytes(final short c, final short d, final byte b, final Object[] o) {
        // Output length is 1 - 2c, so c must be zero or negative. The first byte is b + 97 and
        // each later byte subtracts the next table byte from the running value, starting at table
        // index 4 - 4d. Example: c = -2, d = 1, b = 0, table {1, 2, 3, 4}: reading starts at index
        // 0 and the five bytes are 97, 96, 94, 91, 87.
        final byte[] array = encodedBytes1;
        int value = b + 97;
        int n = 4 - d * 4;
        final int n2 = c * 2;
        final byte[] array2 = new byte[1 - n2];
        int n3 = -1;
        // With a null table the start value becomes n - value and the read index moves up by one;
        // with c = 0 the loop returns after the first byte without reading the table.
        if (array == null) {
            value = n - value;
            n++;
        }
        while (true) {
            ++n3;
            array2[n3] = (byte) value;
            if (n3 == 0 - n2) {
                // The hibyte constructor puts 0 in each char's high byte, so each byte becomes a
                // char in 0..255, read unsigned.
                o[0] = new String(array2, 0);
                return;
            }
            final byte b2 = array[n];
            ++n;
            value -= b2;
        }
    }

    public boolean containsKekKeys() {
        // Presence of KEK keys is judged by the encryption key alone; kekMacKey is not checked
        // here.
        return derivationResult.kekEncryptionKey() != null;
    }

    public KeyDerivationResult derivationResult() {
        return derivationResult;
    }

    public EncryptionAlgorithm encryptionAlgorithm() {
        return encryptionAlgorithm;
    }

    /**
     * Returns null when no KEK encryption key was derived; otherwise builds a new SymmetricKeyPair
     * on each call from the encryption and MAC keys.
     */
    public SymmetricKeyPair kekKeyPair() {
        if (!containsKekKeys()) {
            return null;
        }
        return new SymmetricKeyPair(derivationResult.kekEncryptionKey(), derivationResult.kekMacKey());
    }

    public byte[] sendSequenceCounter() {
        return ArrayUtils.copy(sendSequenceCounter);
    }

    public SessionCrypto sessionCrypto() {
        // Passes this whole result to the factory, so the crypto object can read the algorithm,
        // keys and counter from it.
        return SessionCryptoFactory.create(this);
    }

    // Decodes a string through the char table, reading from the bytes, the chars or the int array.
    private static void decodeString(final int[] array, final String s, final int n, final String s2, final Object[] o) {
        // Every throwable from getBytes or reflection ends at the outer catch and leaves through
        // rethrow without being declared.
        try {
            final Object s3 = s2;
            int counter = counterB;
            counterA = (counter + 55) % 128;
            byte[] bytes;
            // A non-null s2 becomes its ISO-8859-1 bytes, one byte per char; a null s2 leaves
            // bytes null, so the byte source then needs s2.
            if (s2 != null) {
                counter += 119;
                counterA = counter % 128;
                if (counter % 2 != 0) {
                    s2.getBytes("ISO-8859-1");
                    throw null;
                }
                bytes = s2.getBytes("ISO-8859-1");
            } else {
                bytes = (byte[]) s3;
            }
            char[] charArray;
            if (s != null) {
                final int counter2 = counterB + 107;
                counterA = counter2 % 128;
                if (counter2 % 2 != 0) {
                    charArray = s.toCharArray();
                    int n2 = 72 / 0;
                } else {
                    charArray = s.toCharArray();
                }
            } else {
                charArray = null;
            }
            // The ReflectionCache instance serves as a cursor: its index and length fields drive
            // the loops below and it is passed to the reflected step method.
            final ReflectionCache decodeCursor2 = new ReflectionCache();
            char[] array2 = SessionEstablishmentResult.charBuffer;
            Throwable failure;
            decode:
            {
                if (array2 != null) {
                    final int length = array2.length;
                    final char[] decoded = new char[length];
                    for (int k = 0; k < length; k++) {
                        final char c = array2[k];
                        char charValue;
                        try {
                            Object[] args = {(int) c};
                            Map methodCache = ReflectionCache.methodCache;
                            // Each reflected method is looked up in the shared cache first and
                            // resolved and stored only on a miss, so later calls skip resolution.
                            Object method = methodCache.get(-682636429);
                            if (method == null) {
                                float maxVolume = AudioTrack.getMaxVolume();
                                method = ((Class) ReflectionCache.resolveClass((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 18,
                                        (char) ((KeyEvent.getMaxKeyCode() >> 16) + 35112), 1394 - Color.green(0)))
                                        .getMethod("", int.class);
                                methodCache.put(-682636429, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            // Any failure leaves the labeled block and goes to the unwrapping
                            // after it.
                            failure = t;
                            break decode;
                        }
                        decoded[k] = charValue;
                    }
                    array2 = decoded;
                }
                final int seed = SessionEstablishmentResult.magicSeed;
                int offset;
                try {
                    Object[] args = {seed};
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(-1269009082);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.resolveClass(MotionEvent.axisFromString("") + 21,
                                (char) (MotionEvent.axisFromString("") + 1),
                                1101 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                        byte zero = (byte) 0;
                        method = type.getMethod(decodeMethodName(zero, (byte) (zero | 6), zero), int.class);
                        methodCache.put(-1269009082, method);
                    }
                    offset = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decode;
                }
                // When this source is chosen, the method returns from inside the loop and the
                // later sources never run.
                if (SessionEstablishmentResult.byteSourceEnabled) {
                    final char[] array3 = new char[decodeCursor2.length = bytes.length];
                    decodeCursor2.index = 0;
                    while (true) {
                        final int index = decodeCursor2.index;
                        int last = decodeCursor2.length;
                        if (index >= last) {
                            o[0] = new String(array3);
                            return;
                        }
                        last--;
                        // Output is filled from the end of the input: output index i reads
                        // bytes[len - 1 - i], adds n, looks that up in the table and subtracts
                        // offset. Example: bytes {3, 7}, n = 1, offset 2 gives table[8] - 2, then
                        // table[4] - 2.
                        array3[index] = (char) (array2[bytes[last - index] + n] - offset);
                        try {
                            // This loop never changes the cursor index itself, so it ends only if
                            // this reflected call advances decodeCursor2.index.
                            Object[] args = {decodeCursor2, decodeCursor2};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1793570052);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass(19 - Drawable.resolveOpacity(0, 0),
                                        (char) (2981 - TextUtils.indexOf("", '0', 0, 0)),
                                        View.combineMeasuredStates(0, 0) + 1221);
                                byte zero = (byte) 0;
                                method = type.getMethod(decodeMethodName(zero, (byte) (zero | 9), zero), Object.class, Object.class);
                                methodCache.put(1793570052, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                    }
                }
                // Same reversed lookup as the byte source, except that n is subtracted from each
                // input char instead of added; charArray must be non-null here.
                if (SessionEstablishmentResult.charSourceEnabled) {
                    final int counter3 = counterA + 53;
                    counterB = counter3 % 128;
                    int parity = counter3 % 2;
                    final char[] array4 = new char[decodeCursor2.length = charArray.length];
                    decodeCursor2.index = 0;
                    while (true) {
                        final int index = decodeCursor2.index;
                        int last = decodeCursor2.length;
                        if (index >= last) {
                            o[0] = new String(array4);
                            return;
                        }
                        last--;
                        array4[index] = (char) (array2[charArray[last - index] - n] - offset);
                        try {
                            Object[] args = {decodeCursor2, decodeCursor2};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1793570052);
                            if (method == null) {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                Class type = (Class) ReflectionCache.resolveClass(19
                                        - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                        (char) ((android.os.Process.myPid() >> 22) + 2982),
                                        View.combineMeasuredStates(0, 0) + 1221);
                                byte zero = (byte) 0;
                                method = type.getMethod(decodeMethodName(zero, (byte) (zero | 9), zero), Object.class, Object.class);
                                methodCache.put(1793570052, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                    }
                }
                // Fallback source, the int array, also subtracting n. Unlike the two loops above,
                // it advances the cursor itself without a reflected call. Example: array {10, 20},
                // n = 3, offset 1 gives table[17] - 1, then table[7] - 1.
                final char[] array5 = new char[decodeCursor2.length = array.length];
                decodeCursor2.index = 0;
                while (true) {
                    int index = decodeCursor2.index;
                    int last = decodeCursor2.length;
                    if (index >= last) {
                        break;
                    }
                    counterA = (counterB + 103) % 128;
                    last--;
                    array5[index] = (char) (array2[array[last - index] - n] - offset);
                    index++;
                    decodeCursor2.index = index;
                }
                o[0] = new String(array5);
                return;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
            // the wrapped cause is thrown in preference to the wrapper.
            final Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow itself throws, so this throw statement only satisfies the compiler's flow
            // rules and is never reached.
            throw rethrow(undeclared);
        }
    }

    static void initEncodedBytes1() {
        // Replaces the difference table used by decodeBytes; package-private so other classes in
        // this package can call it.
        SessionEstablishmentResult.encodedBytes1 = new byte[]{};
        SessionEstablishmentResult.encodedOffset1 = 130;
    }

    static void initCipherBytes() {
        SessionEstablishmentResult.cipherBytes = new byte[]{};
        SessionEstablishmentResult.cipherOffset = 22;
    }

    // Decodes each char through a keyed reflective transform, then masks it with the long key.
    private static void decodeKeyedString(final String s, final int n, final Object[] o) {
        // Runs two passes over the same cursor state. The first turns each char into a masked
        // long, and the second truncates each long back to a char, resetting index to 0 in
        // between. A null s throws NullPointerException at charArray.length.
        try {
            char[] charArray;
            if (s != null) {
                charArray = s.toCharArray();
            } else {
                charArray = null;
            }
            final ReflectionCache indexedState = new ReflectionCache();
            // The key is stored in the shared state so that the reflected transform receives it
            // along with the current index.
            indexedState.key = n;
            final int length = charArray.length;
            final long[] array = new long[length];
            indexedState.index = 0;
            Throwable failure;
            while (true) {
                final int index = indexedState.index;
                if (index >= charArray.length) {
                    final char[] array2 = new char[length];
                    indexedState.index = 0;
                    while (true) {
                        final int index2 = indexedState.index;
                        if (index2 >= charArray.length) {
                            o[0] = new String(array2);
                            return;
                        }
                        counterA = (counterB + 57) % 128;
                        // The cast keeps only the low 16 bits of each masked long.
                        array2[index2] = (char) (int) array[index2];
                        try {
                            Object[] args = {indexedState, indexedState};
                            Map methodCache = ReflectionCache.methodCache;
                            Object method = methodCache.get(1049858680);
                            if (method == null) {
                                int classId = 19 - Drawable.resolveOpacity(0, 0);
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Class type = (Class) ReflectionCache.resolveClass(classId,
                                        (char) (22313 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                        1277 - KeyEvent.keyCodeFromString(""));
                                byte zero = (byte) 0;
                                byte b1 = (byte) zero;
                                method = type.getMethod(decodeMethodName(zero, b1, (byte) b1), Object.class, Object.class);
                                methodCache.put(1049858680, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    }
                    // Reached only when the second pass breaks on a failure; leaves the outer loop
                    // with failure set.
                    break;
                }
                // The first pass keeps counterB in 0..127, and the second pass updates counterA
                // the same way.
                counterB = (counterA + 107) % 128;
                final char c = charArray[index];
                Map methodCache;
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = indexedState;
                    args[1] = indexedState;
                    args[0] = (int) c;
                    methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(3800629);
                    if (method == null) {
                        int classId = 27 - Color.blue(0);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class type = (Class) ReflectionCache.resolveClass(classId,
                                (char) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 29742),
                                TextUtils.getOffsetBefore("", 0) + 996);
                        byte zero = (byte) 0;
                        byte b1 = (byte) (zero + 5);
                        method = type.getMethod(decodeMethodName(zero, b1, (byte) (b1 - 5)), int.class, Object.class, Object.class);
                        methodCache.put(3800629, method);
                    }
                    // The reflected transform receives the char and the state twice and returns a
                    // long for that position.
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break;
                }
                // The mask is longKey XOR a fixed constant, so XORing a value with it twice
                // restores the value.
                array[index] = longValue ^ (SessionEstablishmentResult.longKey ^ 0x3869CA66C53CCF15L);
                try {
                    Object[] args = {indexedState, indexedState};
                    Object method = methodCache.get(1049858680);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.resolveClass(67 - AndroidCharacter.getMirror('0'),
                                (char) (22312 - ExpandableListView.getPackedPositionGroup(0L)),
                                View.MeasureSpec.getMode(0) + 1277);
                        byte zero = (byte) 0;
                        byte b1 = (byte) zero;
                        method = type.getMethod(decodeMethodName(zero, b1, (byte) b1), Object.class, Object.class);
                        methodCache.put(1049858680, method);
                    }
                    ((Method) method).invoke(null, args);
                    // The loop continues only after the reflected step succeeds; a failure drops
                    // to the break below.
                    continue;
                } catch (Throwable t) {
                    failure = t;
                }
                break;
            }
            // Same unwrapping as in decodeString: the cause of a reflection wrapper is thrown
            // first, otherwise the failure itself.
            final Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Lets a checked throwable pass without being declared.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of type erasure the cast to T is unchecked, so checked throwables pass through
        // unchanged; callers write throw rethrow(...) so their code needs no reachable return
        // after it.
        throw (T) thrown;
    }
}
