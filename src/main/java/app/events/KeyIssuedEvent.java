/*
 * Statistics logger event for KEY_ISSUED that attaches a one-entry attributes map, built once in
 * the constructor. The map key comes from decode. decode maps a character table and a grid size
 * through a reflectively resolved helper, substitutes the input two characters at a time against
 * that table, then XORs every char. DecryptString supplies the helper method names from keyBytes.
 * The static counters stateA to stateD stay in 0..127 and are advanced by createAttributes, decode
 * and getAttributes. Their parity picks between code paths, so the order of constructor and
 * getAttributes calls affects which branch runs.
 */
package app.events;

import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import hiddenstrings.ReflectionCache;
import com.selbevia.origo.statistics.LoggerAdapter;
import com.selbevia.origo.statistics.StatisticsEvent;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;

public final class KeyIssuedEvent extends LoggerAdapter {
    /**
     * Character table that decode maps one char at a time into the substitution grid; assigned by
     * initKeyChars.
     */
    private static char[] keyChars;
    /**
     * Passed through the same mapping helper as the table to give gridSize, the row width that
     * turns a row and column into a table index.
     */
    private static char keySeparator;
    /**
     * Byte source for the running sums in DecryptString; decode also reads it when it computes
     * DecryptString arguments.
     */
    private static byte[] keyBytes = null;
    private static int keyMarker = 0;
    /**
     * stateA and stateB are read and rewritten by decode, where the parity of values such as
     * stateA + 19 and stateB + 33 picks a branch.
     */
    private static int stateA;
    private static int stateB;
    /**
     * createAttributes reads stateC and writes stateD, and getAttributes reads stateD and writes
     * stateC, so each call shifts the parity the other one sees.
     */
    private static int stateC;
    private static int stateD;
    /**
     * Single-entry map from createAttributes, fixed at construction and returned unchanged by
     * getAttributes.
     */
    private final Map attributes;

    static {
        // initKeyBytes runs before the counters are seeded and initKeyChars after, so both static
        // arrays are assigned before any constructor can call decode.
        initKeyBytes();
        stateA = 0;
        stateB = 1;
        stateC = 0;
        stateD = 1;
        initKeyChars();
        ViewConfiguration.getJumpTapTimeout();
        ViewConfiguration.getTapTimeout();
        // With stateD = 1 this leaves stateC = 10, so the first createAttributes call computes 10
        // + 97 = 107.
        stateC = (stateD + 9) % 128;
    }

    public KeyIssuedEvent() {
        super(StatisticsEvent.EventType.KEY_ISSUED);
        // The map is built once per instance here, which advances the shared counters as a side
        // effect.
        this.attributes = createAttributes();
    }

    // Builds a string from the key bytes as running sums.
    private static String DecryptString(byte start, byte size, short offset) {
        // Output has 1 - size * 4 bytes, so a negative size gives a positive length; for example
        // size -2 gives 9 bytes.
        int length = size * 4;
        // The first output byte is 73 - start, and each later byte adds one key byte to the
        // previous value.
        int value = 73 - start;
        byte[] key = keyBytes;
        // index is incremented before each key read, so the first key byte added is at 4 - offset
        // * 3.
        int index = 3 - offset * 3;
        byte[] out = new byte[1 - length];
        int last = 0 - length;
        int position;
        if (key == null) {
            // With no key array, the starting value is replaced by last + index.
            value = last + index;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            out[position] = (byte) value;
            index++;
            int next = position + 1;
            // The loop returns right after writing out[last], so exactly last + 1 bytes are
            // produced.
            if (position == last) {
                // String(byte[], int) puts each byte in the low 8 bits of a char and uses 0 as the
                // high byte.
                return new String(out, 0);
            }
            value += key[index];
            position = next;
        }
    }

    /**
     * Assigns the table and the separator that decode reads; it is called from the static
     * initializer after the counters are seeded.
     */
    static void initKeyChars() {
        keyChars = new char[]{};
        keySeparator = '\u57ec';
    }

    private static Map createAttributes() {
        // The parity of stateC + 97 picks both the decode arguments and the map value: even gives
        // 0 and odd gives 1. From the static state the first call sees 107, which is odd, so the
        // value is 1 and stateD becomes 107.
        int counter = stateC + 97;
        stateD = counter % 128;
        int parity = counter % 2;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        String key;
        Integer value;
        if (parity == 0) {
            byte offset = (byte) (30 >>> (ViewConfiguration.getEdgeSlop() >>> 65));
            Object[] result = new Object[1];
            // elapsedRealtimeNanos is positive after boot, so its signum is 1 and the length
            // passed to decode is 115 >> 1 = 57.
            decode(115 >> (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1), offset,
                    "", result);
            // intern returns the canonical pooled instance of the decoded key string.
            key = ((String) result[0]).intern();
            value = 0;
        } else {
            byte offset = (byte) (74 - (ViewConfiguration.getEdgeSlop() >> 16));
            Object[] result = new Object[1];
            // With the same positive signum, this branch passes a length of 1 + 8 = 9.
            decode((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 8, offset,
                    "", result);
            key = ((String) result[0]).intern();
            value = 1;
        }
        // Collections.singletonMap gives an immutable map with exactly one entry.
        return Collections.singletonMap(key, value);
    }

    // Pairwise table substitution through reflective helpers, then each character is XOR-ed with 0x359a.
    private static void decode(int length, byte offset, String input, Object[] result) {
        try {
            // Each counter update keeps the value in 0..127; only the parity of sums built from
            // these counters decides a branch.
            stateB = (stateA + 61) % 128;
            // A null input stays null; otherwise chars is a new char array copied from the input.
            char[] chars = (char[]) (input != null ? input.toCharArray() : input);
            // state holds the pair cursor and the row and column fields that the reflective
            // helpers fill in and that the code below reads back.
            ReflectionCache state = new ReflectionCache();
            char[] table = keyChars;
            Throwable error;
            // Any failed reflective call leaves this labelled block with error set, so result[0]
            // is never assigned on failure.
            failed: {
                // When a table exists, each entry goes through the helper into a new array. With a
                // null table this step is skipped and table stays null.
                if (table != null) {
                    int counter = stateA + 19;
                    stateB = counter % 128;
                    int tableLength;
                    char[] mapped;
                    // Both parity branches allocate the same array; the only difference is the
                    // counter value left behind.
                    if (counter % 2 == 0) {
                        tableLength = table.length;
                        mapped = new char[tableLength];
                    } else {
                        tableLength = table.length;
                        mapped = new char[tableLength];
                    }
                    int position = 0;
                    while (position < tableLength) {
                        char c = table[position];
                        char converted;
                        try {
                            Object[] args = {(int) c};
                            Map cache = ReflectionCache.cache;
                            // The helper Method is resolved once and cached under this int key, so
                            // later calls skip resolveClass and getMethod.
                            Object method = cache.get(-1177162800);
                            if (method == null) {
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class type = (Class) ReflectionCache.resolveClass((globalActionKeyTimeout < 0L ? -1
                                        : globalActionKeyTimeout == 0L ? 0 : 1) + 19,
                                        (char) ExpandableListView.getPackedPositionGroup(0L),
                                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 916);
                                // The helper's name is rebuilt by DecryptString from arguments
                                // derived from keyBytes[3].
                                byte start = (byte) (keyBytes[3] - 1);
                                byte size = (byte) (start - 1);
                                method = type.getMethod(DecryptString(start, size, (byte) size), int.class);
                                cache.put(-1177162800, method);
                            }
                            // invoke with a null receiver calls a static method, and its Character
                            // result is unboxed into converted.
                            converted = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable failure) {
                            // invoke wraps an exception thrown by the helper in an
                            // InvocationTargetException; that wrapper is unwrapped after the
                            // block.
                            error = failure;
                            break failed;
                        }
                        mapped[position] = converted;
                        position++;
                        stateB = (stateA + 93) % 128;
                    }
                    // From here on table refers to the mapped copy, so every lookup below reads
                    // mapped values.
                    table = mapped;
                }
                char separator = keySeparator;
                char gridSize;
                try {
                    Object[] args = {(int) separator};
                    Map cache = ReflectionCache.cache;
                    // This uses the same cache key as the table mapping, so the separator goes
                    // through the same helper and gridSize is on the same scale as the table
                    // entries.
                    Object method = cache.get(-1177162800);
                    if (method == null) {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class type = (Class) ReflectionCache.resolveClass((elapsedRealtimeNanos < 0L ? -1
                                : elapsedRealtimeNanos == 0L ? 0 : 1) + 19,
                                (char) (TextUtils.indexOf("", '0', 0, 0) + 1), TextUtils.getCapsMode("", 0, 0) + 916);
                        byte start = (byte) (keyBytes[3] - 1);
                        byte size = (byte) (start - 1);
                        method = type.getMethod(DecryptString(start, size, (byte) size), int.class);
                        cache.put(-1177162800, method);
                    }
                    // gridSize is the row width; every table index below is row * gridSize +
                    // column.
                    gridSize = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable failure) {
                    error = failure;
                    break failed;
                }
                // output has exactly length chars, and chars must hold at least pairLength of
                // them.
                char[] output = new char[length];
                int pairLength;
                if (length % 2 != 0) {
                    int counter = stateB + 33;
                    stateA = counter % 128;
                    if (counter % 2 != 0) {
                        pairLength = length + 102;
                        output[pairLength] = (char) (chars[pairLength] - offset);
                    } else {
                        // In this branch an odd length has its last char written alone, shifted
                        // down by offset, and pairLength excludes it from pairing.
                        pairLength = length - 1;
                        output[pairLength] = (char) (chars[pairLength] - offset);
                    }
                } else {
                    pairLength = length;
                }
                // A pairLength of 0 or 1 skips pairing entirely and leaves output for the XOR
                // pass.
                if (pairLength > 1) {
                    stateA = (stateB + 19) % 128;
                    // state.index is the shared cursor. It advances by 2 after each pair, and the
                    // helpers see it through state.
                    state.index = 0;
                    while (true) {
                        int index = state.index;
                        if (index >= pairLength) {
                            break;
                        }
                        char first = chars[index];
                        state.first = first;
                        char second = chars[index + 1];
                        state.second = second;
                        // A pair of equal characters is not substituted; each char is only shifted
                        // down by offset.
                        if (first == second) {
                            output[index] = (char) (first - offset);
                            index++;
                            output[index] = (char) (second - offset);
                        } else {
                            Map cache;
                            int column;
                            try {
                                // The helper takes 13 arguments: state fills the Object slots and
                                // gridSize fills slots 2, 5, 8 and 11, matching parameterTypes
                                // below.
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) gridSize;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) gridSize;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) gridSize;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) gridSize;
                                args[1] = state;
                                args[0] = state;
                                cache = ReflectionCache.cache;
                                Object method = cache.get(1545048323);
                                if (method == null) {
                                    float minVolume = AudioTrack.getMinVolume();
                                    Class type = (Class) ReflectionCache.resolveClass((minVolume > 0.0F ? 1
                                            : minVolume == 0.0F ? 0 : -1) + 19,
                                            (char) (-1 - ImageFormat.getBitsPerPixel(0)),
                                            (ViewConfiguration.getScrollBarSize() >> 8) + 609);
                                    byte start = (byte) keyBytes.length;
                                    byte size = (byte) (start - 4);
                                    String name = DecryptString(start, size, (byte) size);
                                    Class[] parameterTypes = new Class[13];
                                    parameterTypes[0] = Object.class;
                                    parameterTypes[1] = Object.class;
                                    Class<Integer> intType = int.class;
                                    parameterTypes[2] = intType;
                                    parameterTypes[3] = Object.class;
                                    parameterTypes[4] = Object.class;
                                    parameterTypes[5] = intType;
                                    parameterTypes[6] = Object.class;
                                    parameterTypes[7] = Object.class;
                                    parameterTypes[8] = intType;
                                    parameterTypes[9] = Object.class;
                                    parameterTypes[10] = Object.class;
                                    parameterTypes[11] = intType;
                                    parameterTypes[12] = Object.class;
                                    method = type.getMethod(name, parameterTypes);
                                    cache.put(1545048323, method);
                                }
                                // The column returned by the helper is compared with
                                // state.secondColumn as it stands after the call.
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable failure) {
                                error = failure;
                                break failed;
                            }
                            int secondColumn = state.secondColumn;
                            // Same column: the first char takes table[firstIndex] from a second
                            // helper, and the second char takes secondRow * gridSize +
                            // secondColumn.
                            if (column == secondColumn) {
                                int firstIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) gridSize;
                                    args[8] = state;
                                    args[7] = (int) gridSize;
                                    args[6] = (int) gridSize;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) gridSize;
                                    args[2] = (int) gridSize;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = cache.get(-990606189);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.resolveClass(20 - View.MeasureSpec.getMode(0),
                                                (char) TextUtils.indexOf("", "", 0),
                                                TextUtils.indexOf("", "", 0) + 1161);
                                        byte start = (byte) 0;
                                        byte size = (byte) start;
                                        String name = DecryptString(start, size, (byte) size);
                                        Class[] parameterTypes = new Class[11];
                                        parameterTypes[0] = Object.class;
                                        parameterTypes[1] = Object.class;
                                        Class<Integer> intType = int.class;
                                        parameterTypes[2] = intType;
                                        parameterTypes[3] = intType;
                                        parameterTypes[4] = Object.class;
                                        parameterTypes[5] = Object.class;
                                        parameterTypes[6] = intType;
                                        parameterTypes[7] = intType;
                                        parameterTypes[8] = Object.class;
                                        parameterTypes[9] = intType;
                                        parameterTypes[10] = Object.class;
                                        method = type.getMethod(name, parameterTypes);
                                        cache.put(-990606189, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable failure) {
                                    error = failure;
                                    break failed;
                                }
                                // For example, gridSize 5, secondRow 2 and secondColumn 3 give
                                // index 2 * 5 + 3 = 13.
                                int secondIndex = state.secondRow * gridSize + state.secondColumn;
                                int position = state.index;
                                output[position] = table[firstIndex];
                                output[position + 1] = table[secondIndex];
                                stateA = (stateB + 115) % 128;
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // Same row: both columns move one step left with wrap-around, and
                                // the shifted columns are written back into state.
                                if (firstRow == secondRow) {
                                    // Adding gridSize - 1 before % keeps the result non-negative;
                                    // with gridSize 5, column 0 becomes (0 + 4) % 5 = 4 and column
                                    // 3 becomes 2.
                                    int firstColumn = state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize;
                                    int shiftedColumn = state.secondColumn = (secondColumn + gridSize - 1) % gridSize;
                                    int position = state.index;
                                    output[position] = table[firstRow * gridSize + firstColumn];
                                    output[position + 1] = table[secondRow * gridSize + shiftedColumn];
                                } else {
                                    // Different row and different column: each char keeps its own
                                    // row and takes the other char's column, which gives the
                                    // opposite corners of the rectangle.
                                    int secondIndex = secondRow * gridSize + state.firstColumn;
                                    int position = state.index;
                                    output[position] = table[firstRow * gridSize + secondColumn];
                                    output[position + 1] = table[secondIndex];
                                }
                            }
                        }
                        // Every path advances by 2, which keeps the cursor on pair boundaries; the
                        // loop ends once it reaches pairLength.
                        state.index += 2;
                    }
                }
                // The XOR covers every output position, including the paired chars and a trailing
                // odd char.
                for (int position = 0; position < length; position++) {
                    stateB = (stateA + 29) % 128;
                    // 0x359a changes bits in both bytes of the 16-bit char, and applying it twice
                    // restores the original value.
                    output[position] ^= 0x359a;
                }
                // result[0] is the only way the string gets out, so callers pass a one-element
                // array.
                result[0] = new String(output);
                return;
            }
            // The reflection wrapper is unwrapped so that callers see the helper's own exception
            // whenever one is attached as the cause.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable thrown) {
            // sneakyThrow rethrows checked throwables unchanged without declaring them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs first in the static initializer, so keyBytes is assigned before initKeyChars and before
     * any decode call.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyMarker = 206;
    }

    @Override
    public final Map getAttributes() {
        // The map is returned only when stateD + 79 is even; an odd sum reaches throw null, which
        // raises a NullPointerException. After the first constructor stateD is 107, so the sum is
        // 186 (even) and stateC becomes 58.
        int current = stateD;
        Map attributes = this.attributes;
        int counter = current + 79;
        stateC = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        return attributes;
    }

    /**
     * The unchecked cast to T lets any Throwable escape; the RuntimeException return type only
     * lets call sites write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
