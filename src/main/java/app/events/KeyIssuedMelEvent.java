/*
 * MEL statistics event for KEY_ISSUED that carries a one-entry attributes map, with its key
 * decoded in the constructor. createAttributes calls decodeInto. decodeInto turns each input char
 * into a long through a reflectively resolved helper, masks it with seedValue and a constant, and
 * in a second pass narrows each long back to a char. A second cached helper runs after each step
 * and is what moves the shared cursor. DecryptString builds the helper method names from keyBytes,
 * and the counters stateA to stateD, kept modulo 128, pick branches by parity.
 */
package app.events;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;

import hiddenstrings.ReflectionCache;
import com.selbevia.origo.statistics.MelEventBase;
import com.selbevia.origo.statistics.StatisticsMelEvent;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

public final class KeyIssuedMelEvent extends MelEventBase {

    /**
     * XOR-ed with a fixed constant in decodeInto to form the same mask for every char; assigned by
     * initSeedValue in the static initializer.
     */
    private static long seedValue;
    /**
     * Byte source for the running sums in DecryptString.
     */
    private static byte[] keyBytes = null;
    /**
     * Its low bit, keyMarker & 1, sets the DecryptString arguments for the step helper's name;
     * initKeyBytes sets it to 127.
     */
    private static int keyMarker;
    /**
     * stateA and stateB are advanced by decodeInto, where parity picks between two equivalent
     * branches.
     */
    private static int stateA;
    private static int stateB;
    /**
     * createAttributes reads stateC, writes stateD, then writes stateC again from stateD.
     */
    private static int stateC;
    private static int stateD;
    /**
     * Single-entry map fixed at construction; it has no getter override in this class.
     */
    private final Map attributes;

    static {
        keyMarker = 0;
        // initKeyBytes runs before the counters are seeded and initSeedValue after, so both are
        // set before any constructor runs.
        initKeyBytes();
        stateA = 0;
        stateB = 1;
        stateC = 0;
        stateD = 1;
        initSeedValue();
        TypedValue.complexToFloat(0);
        // With stateD = 1 this leaves stateC = 66, so the first createAttributes call sets stateD
        // to (66 + 29) % 128 = 95.
        stateC = (stateD + 65) % 128;
    }

    public KeyIssuedMelEvent() {
        super(StatisticsMelEvent.EventType.KEY_ISSUED);
        // The map is built once per instance, which also advances the shared counters.
        this.attributes = createAttributes();
    }

    // Builds a string from the key bytes as running sums.
    private static String DecryptString(byte start, int size, short offset) {
        byte[] key = keyBytes;
        // The first output byte is start * 5 + 116, and each later byte adds the next key byte,
        // read from index 4 - offset * 2 onward.
        int value = start * 5 + 116;
        int index = 4 - offset * 2;
        // The length is 1 - size * 4, so size -1 gives 5 bytes; the loop returns as soon as
        // position reaches it.
        int length = 1 - size * 4;
        byte[] out = new byte[length];
        int position;
        if (key == null) {
            position = 0;
            // Without a key array, the starting value is raised by length and reading starts one
            // byte later.
            value += length;
            index++;
        } else {
            position = 0;
        }
        while (true) {
            out[position] = (byte) value;
            if (++position == length) {
                // String(byte[], int) puts each byte in the low 8 bits of a char and uses 0 as the
                // high byte.
                return new String(out, 0);
            }
            value += key[index];
            index++;
        }
    }

    static void initSeedValue() {
        seedValue = -1378870368258666516L;
    }

    private static Map createAttributes() {
        // With stateC at 66 this gives stateD = 95.
        stateD = (stateC + 29) % 128;
        int seed = TextUtils.indexOf("", '0', 0) + 24470;
        Object[] result = new Object[1];
        // decodeInto writes the decoded key into result[0]; the map value is always 1.
        decodeInto("", seed, result);
        Map map = Collections.singletonMap(((String) result[0]).intern(), 1);
        // The map is returned only when stateD + 63 is even; from the static state that is 95 + 63
        // = 158, so it returns and stateC becomes 30.
        int counter = stateD + 63;
        stateC = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return map;
    }

    // Each character is mixed through reflective helpers and XOR-ed with the seed value.
    private static void decodeInto(String input, int seed, Object[] result) {
        try {
            Object source;
            if (input != null) {
                int counter = stateB + 51;
                stateA = counter % 128;
                if (counter % 2 != 0) {
                    // Both branches copy the input into a new char array; a null input leaves
                    // source null.
                    source = input.toCharArray();
                    int unused = 60 / 0;
                } else {
                    source = input.toCharArray();
                }
            } else {
                source = input;
            }
            char[] chars = (char[]) source;
            ReflectionCache state = new ReflectionCache();
            // seed is stored on state for the helpers; decodeInto itself never reads it again.
            state.seed = seed;
            int length = chars.length;
            // One long per input char holds the masked value until the second pass narrows it to a
            // char.
            long[] values = new long[length];
            state.index = 0;
            stateB = (stateA + 19) % 128;
            Throwable error;
            // The first pass reads state.index but never increments it, so progress depends on the
            // step helper advancing the cursor.
            while (true) {
                int index = state.index;
                if (index >= chars.length) {
                    // Once every char is masked, the cursor is reset to 0 and the second pass
                    // fills output.
                    char[] output = new char[length];
                    state.index = 0;
                    while (true) {
                        int position = state.index;
                        if (position >= chars.length) {
                            result[0] = new String(output);
                            return;
                        }
                        int counter = stateA + 75;
                        stateB = counter % 128;
                        // Both parity branches store the low 16 bits of values[position] and call
                        // the same cached step helper; they differ only in the arguments used to
                        // resolve its class on first use.
                        if (counter % 2 == 0) {
                            output[position] = (char) (int) values[position];
                            try {
                                Object[] args = {state, state};
                                Map cache = ReflectionCache.cache;
                                Object method = cache.get(1049858680);
                                if (method == null) {
                                    int classId = 19 - View.MeasureSpec.getMode(0);
                                    char marker = (char) (Color.alpha(0) + 22312);
                                    long uptimeMillis = SystemClock.uptimeMillis();
                                    Class type = (Class) ReflectionCache.resolveClass(classId, marker,
                                            1278 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                    byte start = (byte) (keyMarker & 1);
                                    byte size = (byte) (start - 1);
                                    // getMethod must find a method taking two Object parameters,
                                    // or the NoSuchMethodException is caught below and rethrown.
                                    method = type.getMethod(DecryptString(start, size, (byte) size), Object.class, Object.class);
                                    cache.put(1049858680, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable failure) {
                                error = failure;
                                break;
                            }
                            int unused = 21 / 0;
                        } else {
                            output[position] = (char) (int) values[position];
                            try {
                                Object[] args = {state, state};
                                Map cache = ReflectionCache.cache;
                                Object method = cache.get(1049858680);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.resolveClass(View.resolveSizeAndState(0, 0, 0) + 19,
                                            (char) (22311 - TextUtils.indexOf("", '0', 0, 0)),
                                            1277 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                    byte start = (byte) (keyMarker & 1);
                                    byte size = (byte) (start - 1);
                                    method = type.getMethod(DecryptString(start, size, (byte) size), Object.class, Object.class);
                                    cache.put(1049858680, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable failure) {
                                error = failure;
                                break;
                            }
                        }
                        stateB = (stateA + 115) % 128;
                    }
                    break;
                }
                char c = chars[index];
                Map cache;
                long mixed;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) c;
                    cache = ReflectionCache.cache;
                    // Cached under this key, so resolveClass and getMethod run only while the
                    // cache has no entry for it.
                    Object method = cache.get(3800629);
                    if (method == null) {
                        int classId = 27 - View.MeasureSpec.makeMeasureSpec(0, 0);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        float maxVolume = AudioTrack.getMaxVolume();
                        Class type = (Class) ReflectionCache.resolveClass(classId,
                                (char) ((currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                + 29742), (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 995);
                        byte start = (byte) 0;
                        byte size = (byte) start;
                        method = type.getMethod(DecryptString(start, size, (byte) size), int.class, Object.class, Object.class);
                        cache.put(3800629, method);
                    }
                    // The helper receives the char code plus state twice and returns a boxed Long.
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable failure) {
                    error = failure;
                    break;
                }
                // seedValue ^ 0x3869ca66c53ccf15L is the same for every char, so each stored value
                // differs from the helper's output by the same bits.
                values[index] = mixed ^ (seedValue ^ 0x3869ca66c53ccf15L);
                try {
                    Object[] args = {state, state};
                    // Reuses the cache map fetched above; this step helper shares key 1049858680
                    // with the second pass.
                    Object method = cache.get(1049858680);
                    if (method == null) {
                        int classId = 18 - ImageFormat.getBitsPerPixel(0);
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class type = (Class) ReflectionCache.resolveClass(classId,
                                (char) ((convertQuartSecToDecDegrees > 0.0 ? 1
                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 22312),
                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1277);
                        byte start = (byte) (keyMarker & 1);
                        byte size = (byte) (start - 1);
                        method = type.getMethod(DecryptString(start, size, (byte) size), Object.class, Object.class);
                        cache.put(1049858680, method);
                    }
                    ((Method) method).invoke(null, args);
                    // continue goes back to test the cursor the helper just advanced; only a
                    // failure falls through to the break.
                    continue;
                } catch (Throwable failure) {
                    error = failure;
                }
                break;
            }
            // The cause is unwrapped so that callers see the helper's own exception rather than
            // the reflection wrapper.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs first in the static initializer, before the counters and seedValue are set.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyMarker = 127;
    }

    /**
     * The unchecked cast to T lets checked throwables escape without a throws clause at the call
     * sites.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
