/*
 * Implements the SdsDao contract over a Room database, returning each operation's result through a
 * Kotlin Continuation so callers can suspend. Reads and lookups build a pooled RoomSQLiteQuery
 * from SQL text produced at run time by decodeQuery, bind their arguments, and pass the query to a
 * callable through CoroutinesRoom.execute. Writes pass a transactional callable straight to
 * execute. The constructor builds four statement helpers, and each helper's createQuery produces
 * its SQL text through its own private decoder. Every decoder looks up helper methods by
 * reflection and stores each Method in ReflectionCache.cache under a fixed integer key, so only
 * the first lookup for a key pays for the search.
 */
package com.selbevia.origo.api.sds.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.CancellationSignal;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.k_2;
import androidx.sqlite.db.SupportSQLiteStatement;

import hiddenstrings.ReflectionCache;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import dbutil.CursorUtils;
import dbutil.StringUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Static fields here are shared by every instance. Each anonymous helper built in the constructor
 * keeps its own static state, even where names such as nameBytes repeat, so changing one helper's
 * table or counters has no effect on another's.
 */
public final class SecureDataDaoImpl implements SdsDao {
    /**
     * Byte table walked by the outer decodeName; initNameTable fills it from the static
     * initializer before any decoder can read it.
     */
    private static byte[] nameBytes = null;
    private static int tableKey = 0;
    /**
     * Four counters that every update keeps in the range 0 to 127 with % 128. Several methods pick
     * a branch from the parity of a counter plus a fixed step, so the branch taken can differ from
     * one call to the next.
     */
    private static int decodeTick;
    private static int decodeStep;
    private static int callTick;
    private static int callStep;
    /**
     * Round keys for the outer decodeQuery. The two Add values are XORed with 0x8245839903f24adaL
     * and cut to a char before being added into each round's mixing term; the two Mix values go
     * unchanged to the round helper as its last argument.
     */
    private static char leftKeyAdd;
    private static char leftKeyMix;
    private static char rightKeyAdd;
    private static char rightKeyMix;
    /**
     * The database every DAO method and callable runs against. Each call hands it to
     * CoroutinesRoom.execute, and the insertList callable also compiles and runs its own statement
     * on it directly.
     */
    final RoomDatabase database;
    /**
     * Insert helper whose bind fills placeholders 1 to 3 of its statement from an OrigoSdsEntity;
     * its statement text comes from its createQuery.
     */
    final k_2 insertAdapter;
    /**
     * Three reusable statements. Room calls each one's createQuery for the SQL text, so what each
     * runs is fixed only by its own decoder.
     */
    final SharedSQLiteStatement deleteQuery;
    final SharedSQLiteStatement selectByNameQuery;
    final SharedSQLiteStatement updateQuery;

    static {
        // Runs before the counters and keys below are assigned, so nameBytes already holds its
        // table by the time any decoder runs.
        initNameTable();
        decodeTick = 0;
        decodeStep = 1;
        callTick = 0;
        callStep = 1;
        // These four values feed the round function of decodeQuery; changing any of them changes
        // every string that method produces.
        leftKeyAdd = '\u1a09';
        leftKeyMix = '\u6c63';
        rightKeyAdd = '\ucfb3';
        rightKeyMix = '\u8637';
    }

    /**
     * Stores the database first, then builds the four statement helpers. The SharedSQLiteStatement
     * helpers do not compile SQL here; Room calls createQuery only when a statement is first
     * acquired.
     */
    public SecureDataDaoImpl(RoomDatabase roomDatabase) {
        database = roomDatabase;
        SecureDataDaoImpl dao = this;
        // Anonymous subclass with its own nameBytes, counters and key fields. These shadow the
        // outer fields of the same names, so its decodeName reads its own table.
        insertAdapter = new k_2(roomDatabase) {
            // Fallback source for decodeQuery, read only when queryBytes is null and walked
            // backwards the same way queryBytes is.
            private static short[] queryShorts;
            private static byte[] nameBytes = null;
            private static int nameKey = 0;
            private static int decodeTick;
            private static int decodeStep;
            private static int bindTick;
            private static int bindStep;
            private static int offsetKey;
            private static int lengthKey;
            private static int stepKey;
            private static byte[] queryBytes;

            static {
                initNameTable();
                decodeTick = 0;
                decodeStep = 1;
                bindTick = 0;
                bindStep = 1;
                // offsetKey and lengthKey are XORed with 0xbb1dfb05619b404L wherever decodeQuery
                // uses them as numbers, and are also passed unmasked to the length and position
                // helper. stepKey goes unchanged to the helper cached under 1964651894.
                offsetKey = -2038300107;
                lengthKey = 1444525095;
                stepKey = -1204702350;
                queryBytes = new byte[]{};
            }

            // Builds a method name for a reflective lookup. The first byte is 106 minus seed, and
            // each later byte adds the next delta from nameBytes, for count * 4 + 1 bytes in all.
            // Because position is bumped before each read, the deltas start at index start + 5;
            // with start 0 and count 1 it reads nameBytes[5] to nameBytes[8]. new String(out, 0)
            // puts each byte in the low half of a char with a zero high byte, so a byte of -1
            // becomes char 0xFF.
            private static String decodeName(short start, byte count, byte seed) {
                int value = 106 - seed;
                int last = count * 4;
                byte[] table = nameBytes;
                int position = start + 4;
                byte[] out = new byte[last + 1];
                int index;
                // With no table, the start offset is folded into the first byte instead of being
                // used as a read position.
                if (table == null) {
                    index = 0;
                    value = position + value;
                } else {
                    index = 0;
                }
                while (true) {
                    position++;
                    out[index] = (byte) value;
                    int next = index + 1;
                    if (index == last) {
                        return new String(out, 0);
                    }
                    byte delta = table[position];
                    index = next;
                    value += delta;
                }
            }

            // Binds the entity's id as a long and its name and value as strings. SQLite positions
            // start at 1, so the statement text must list its three placeholders in exactly this
            // order.
            private static void bindEntity(SupportSQLiteStatement statement, OrigoSdsEntity entity) {
                bindStep = (bindTick + 69) % 128;
                statement.bindLong(1, entity.getEntityId());
                statement.bindString(2, entity.getEntityName());
                statement.bindString(3, entity.getEntityValue());
                int tick = bindTick + 49;
                bindStep = tick % 128;
                if (tick % 2 == 0) {
                    throw null;
                }
            }

            // Decodes the statement text from the obfuscated tables.
            private static void decodeQuery(int offset, int stride, int count, short shift, byte mask, Object[] out) {
                // Produces the statement text in three stages: learn how many characters to emit,
                // get the first one from a helper, then derive each later one from the one before
                // it. Any reflective failure jumps out of the decode block and leaves the
                // throwable in error for the unwrapping step at the end.
                try {
                    ReflectionCache state = new ReflectionCache();
                    StringBuilder builder = new StringBuilder();
                    int lengthKeyCopy = lengthKey;
                    Throwable error;
                    decode: {
                        int size;
                        int known;
                        try {
                            // Asks the helper cached under -89496303 for the length, passing count
                            // and lengthKey. A result of -1 means the length is not known here and
                            // must be read from the tables below.
                            Object[] args = new Object[2];
                            args[1] = lengthKeyCopy;
                            args[0] = count;
                            Map cache = ReflectionCache.cache;
                            Object method = cache.get(-89496303);
                            // The first use resolves the helper class and method and stores the
                            // Method in the shared cache; later calls go straight to invoke. Every
                            // caller using a given key must therefore expect the same signature,
                            // as both lookups under -89496303 here do.
                            if (method == null) {
                                Class helper = (Class) ReflectionCache.resolveClass(19 - TextUtils.indexOf("", ""),
                                        (char) (7648 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
                                        Color.red(0) + 572);
                                byte first = (byte) nameBytes[3];
                                byte second = (byte) (first + 1);
                                String name = decodeName(first, second, (byte) (second + 2));
                                Class[] types = new Class[2];
                                types[1] = types[0] = int.class;
                                method = helper.getMethod(name, types);
                                cache.put(-89496303, method);
                            }
                            size = (Integer) ((Method) method).invoke(null, args);
                            // known is 1 for any answer other than -1. missing, its inverse, also
                            // adds 1 to the start index further down.
                            known = size == -1 ? 0 : 1;
                        } catch (Throwable caught) {
                            error = caught;
                            break decode;
                        }
                        int missing = known ^ 1;
                        if (missing != 0) {
                            decodeStep = (decodeTick + 59) % 128;
                            // Runs each byte of queryBytes through the helper cached under
                            // 64917061 into a new array. Only the local table is replaced, so
                            // later reads still come from queryBytes itself.
                            byte[] table = queryBytes;
                            if (table != null) {
                                int length = table.length;
                                byte[] decoded = new byte[length];
                                int index = 0;
                                while (index < length) {
                                    int tick = decodeStep + 21;
                                    decodeTick = tick % 128;
                                    if (tick % 2 != 0) {
                                        byte raw = table[index];
                                        byte value;
                                        try {
                                            Object[] args = {(int) raw};
                                            Map cache = ReflectionCache.cache;
                                            Object method = cache.get(64917061);
                                            if (method == null) {
                                                Class helper = (Class) ReflectionCache.resolveClass(27
                                                        - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                                        (char) (29692 - View.resolveSizeAndState(0, 0, 0)),
                                                        374 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                                byte first = (byte) nameBytes[3];
                                                byte second = (byte) (first + 1);
                                                method = helper.getMethod(decodeName(first, second, (byte) (second + 3)), int.class);
                                                cache.put(64917061, method);
                                            }
                                            value = (Byte) ((Method) method).invoke(null, args);
                                        } catch (Throwable caught) {
                                            error = caught;
                                            break decode;
                                        }
                                        decoded[index] = value;
                                        continue;
                                    }
                                    byte raw = table[index];
                                    byte value;
                                    try {
                                        Object[] args = {(int) raw};
                                        Map cache = ReflectionCache.cache;
                                        Object method = cache.get(64917061);
                                        if (method == null) {
                                            int classId = (ViewConfiguration.getLongPressTimeout() >> 16) + 27;
                                            char classKey = (char) (View.MeasureSpec.getSize(0) + 29692);
                                            float scrollFriction = ViewConfiguration.getScrollFriction();
                                            Class helper = (Class) ReflectionCache.resolveClass(classId, classKey,
                                                    375 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                                            byte first = (byte) nameBytes[3];
                                            byte second = (byte) (first + 1);
                                            method = helper.getMethod(decodeName(first, second, (byte) (second + 3)), int.class);
                                            cache.put(64917061, method);
                                        }
                                        value = (Byte) ((Method) method).invoke(null, args);
                                    } catch (Throwable caught) {
                                        error = caught;
                                        break decode;
                                    }
                                    decoded[index] = value;
                                    index++;
                                }
                                table = decoded;
                            }
                            // With byte data, the length byte sits at the position the helper
                            // returns for offset and offsetKey. That byte and lengthKey are each
                            // XORed with 0xbb1dfb05619b404L, summed and cut to a byte, so a sum
                            // above 127 wraps negative and the size check below then emits
                            // nothing.
                            if (table != null) {
                                byte[] source = queryBytes;
                                int offsetKeyCopy = offsetKey;
                                int position;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = offsetKeyCopy;
                                    args[0] = offset;
                                    Map cache = ReflectionCache.cache;
                                    Object method = cache.get(-89496303);
                                    if (method == null) {
                                        int classId = 18 - TextUtils.indexOf("", '0', 0);
                                        float minVolume = AudioTrack.getMinVolume();
                                        Class helper = (Class) ReflectionCache.resolveClass(classId,
                                                (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 7648),
                                                (android.os.Process.myTid() >> 22) + 572);
                                        byte first = (byte) nameBytes[3];
                                        byte second = (byte) (first + 1);
                                        String name = decodeName(first, second, (byte) (second + 2));
                                        Class[] types = new Class[2];
                                        types[1] = types[0] = int.class;
                                        method = helper.getMethod(name, types);
                                        cache.put(-89496303, method);
                                    }
                                    position = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable caught) {
                                    error = caught;
                                    break decode;
                                }
                                size = (byte) ((byte) (int) (source[position] ^ 0xbb1dfb05619b404L)
                                        + (int) (lengthKey ^ 0xbb1dfb05619b404L));
                            } else {
                                // Without byte data, the length is read from queryShorts at offset
                                // plus the unmasked offsetKey and handled the same way, but cut to
                                // a short instead of a byte.
                                size = (short) ((short) (int) (queryShorts[offset + (int) (offsetKey ^ 0xbb1dfb05619b404L)]
                                        ^ 0xbb1dfb05619b404L) + (int) (lengthKey ^ 0xbb1dfb05619b404L));
                            }
                        }
                        // A size of zero or less skips all character work, and the method returns
                        // an empty string through out[0].
                        if (size > 0) {
                            int tick = decodeTick + 29;
                            decodeStep = tick % 128;
                            int start;
                            int adjust;
                            // The start index comes from one of two formulas, chosen by the parity
                            // of decodeTick + 29; in the odd case it is offset + size - 2 plus the
                            // unmasked offsetKey.
                            if (tick % 2 == 0) {
                                start = (offset >>> size >> 4) + (int) (offsetKey * 842700553746756612L);
                                if (missing == 0) {
                                    adjust = 0;
                                } else {
                                    adjust = 1;
                                }
                            } else {
                                start = offset + size - 2 + (int) (offsetKey ^ 0xbb1dfb05619b404L);
                                if (missing == 0) {
                                    adjust = 0;
                                } else {
                                    adjust = 1;
                                }
                            }
                            // When the length was read from the tables, the start moves one slot
                            // further along.
                            state.index = start + adjust;
                            int stepKeyCopy = stepKey;
                            Object result;
                            try {
                                // The helper cached under 1964651894 receives the state, stride,
                                // stepKey and the builder, and its return value is used as that
                                // builder. state.current, read right after the call, supplies the
                                // first character of the text.
                                Object[] args = new Object[4];
                                args[3] = builder;
                                args[2] = stepKeyCopy;
                                args[1] = stride;
                                args[0] = state;
                                Map cache = ReflectionCache.cache;
                                Object method = cache.get(1964651894);
                                if (method == null) {
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    int classId = 21 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                                    char classKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    Class helper = (Class) ReflectionCache.resolveClass(classId, classKey,
                                            (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1200);
                                    byte first = (byte) nameBytes[3];
                                    byte second = (byte) (first + 1);
                                    String name = decodeName(first, second, (byte) second);
                                    Class[] types = new Class[4];
                                    types[0] = Object.class;
                                    types[2] = types[1] = int.class;
                                    types[3] = Object.class;
                                    method = helper.getMethod(name, types);
                                    cache.put(1964651894, method);
                                }
                                result = ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                error = caught;
                                break decode;
                            }
                            ((StringBuilder) result).append(state.current);
                            // Each later character is stored as an offset from the one before it,
                            // so previous must hold the first character before the loop starts.
                            state.previous = state.current;
                            // This pass only decides useBytes from whether queryBytes exists; the
                            // loop below applies the same XOR itself to each byte it reads.
                            byte[] table = queryBytes;
                            if (table != null) {
                                int length = table.length;
                                byte[] decoded = new byte[length];
                                for (int index = 0; index < length; index++) {
                                    decoded[index] = (byte) (int) (table[index] ^ 0xbb1dfb05619b404L);
                                }
                                table = decoded;
                            }
                            int useBytes;
                            if (table != null) {
                                decodeTick = (decodeStep + 13) % 128;
                                useBytes = 1;
                            } else {
                                useBytes = 0;
                            }
                            // count starts at 1 because the first character is already in the
                            // builder. The loop therefore adds size - 1 more, and the text ends up
                            // with exactly size characters.
                            state.count = 1;
                            while (state.count < size) {
                                if (useBytes != 0) {
                                    decodeTick = (decodeStep + 31) % 128;
                                    // Reads at state.index and then steps backwards. It unmasks
                                    // the value, adds shift, XORs with mask and adds the result to
                                    // the previous character. With previous 'A' (65), an unmasked
                                    // value of 3, shift 0 and mask 0, the next character is 'D'
                                    // (68); with mask 1 it is 'C' (65 + 2).
                                    byte raw = (byte) (int) (queryBytes[state.index--] ^ 0xbb1dfb05619b404L);
                                    state.current = (char) (state.previous + ((byte) (raw + shift) ^ mask));
                                } else {
                                    // Same step over the short table, so a value can exceed one
                                    // byte before the char cast.
                                    short raw = (short) (int) (queryShorts[state.index--] ^ 0xbb1dfb05619b404L);
                                    state.current = (char) (state.previous + ((short) (raw + shift) ^ mask));
                                }
                                builder.append(state.current);
                                state.previous = state.current;
                                state.count++;
                                decodeTick = (decodeStep + 7) % 128;
                            }
                        }
                        // The caller passes a one-element array and reads the finished text back
                        // from slot 0.
                        out[0] = builder.toString();
                        return;
                    }
                    // Reflection wraps a helper's own exception in InvocationTargetException.
                    // Rethrowing the cause when there is one lets callers see the helper's
                    // exception rather than the wrapper.
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                } catch (Throwable undeclared) {
                    // Lets checked throwables escape without a throws clause, so createQuery can
                    // call this method directly.
                    throw sneakyThrow(undeclared);
                }
            }

            // Called from the static initializer so the table exists before decodeName reads it.
            static void initNameTable() {
                nameBytes = new byte[]{};
                nameKey = 178;
            }

            // Called once for each entity being inserted, with the statement already compiled from
            // createQuery. The cast makes anything other than an OrigoSdsEntity fail with
            // ClassCastException before any binding happens.
            @Override
            protected final void bind(SupportSQLiteStatement statement, Object entity) {
                int tick = bindTick + 1;
                bindStep = tick % 128;
                int parity = tick % 2;
                bindEntity(statement, (OrigoSdsEntity) entity);
                if (parity == 0) {
                    throw null;
                }
                int next = bindStep + 67;
                bindTick = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
            }

            // Supplies the text when the statement is first compiled. The platform calls feeding
            // the arguments return fixed values for these inputs: TextUtils.indexOf("", '0', 0) is
            // -1 and View.MeasureSpec.getSize(0) is 0. So in the odd branch stride is 299366611
            // and count is 48.
            @Override
            protected final String createQuery() {
                int tick = bindTick + 81;
                bindStep = tick % 128;
                Object result;
                if (tick % 2 == 0) {
                    int offset = 795101647 - (ViewConfiguration.getScrollDefaultDelay() >>> 27);
                    int stride = 299366612 / TextUtils.indexOf("", '\u0019', 0);
                    int count = 26 << View.MeasureSpec.getSize(1);
                    short shift = (short) KeyEvent.keyCodeFromString("");
                    byte mask = (byte) (22 % (ViewConfiguration.getMaximumFlingVelocity() % 50));
                    Object[] out;
                    Object[] holder = out = new Object[1];
                    decodeQuery(offset, stride, count, shift, mask, out);
                    result = holder[0];
                } else {
                    int offset = 795101647 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                    int stride = TextUtils.indexOf("", '0', 0) + 299366612;
                    int count = View.MeasureSpec.getSize(0) + 48;
                    short shift = (short) KeyEvent.keyCodeFromString("");
                    byte mask = (byte) (38 - (ViewConfiguration.getMaximumFlingVelocity() >> 16));
                    Object[] out;
                    Object[] holder = out = new Object[1];
                    decodeQuery(offset, stride, count, shift, mask, out);
                    result = holder[0];
                }
                // intern returns the canonical copy, so equal text from repeated calls is the same
                // String instance.
                String query = ((String) result).intern();
                bindTick = (bindStep + 105) % 128;
                return query;
            }
        };
        // Second helper, a SharedSQLiteStatement whose text comes from its own decodeQuery; its
        // static fields are separate from those of the other helpers.
        deleteQuery = new SharedSQLiteStatement(roomDatabase) {
            private static byte[] nameBytes = null;
            private static int nameKey = 0;
            private static int decodeTick;
            private static int decodeStep;
            private static int queryTick;
            private static int queryStep;
            // Source characters for decodeQuery, indexed from offset. queryKey is passed unchanged
            // to the helper cached under -1943066621 for every character.
            private static char[] queryChars;
            private static long queryKey;

            static {
                initNameTable();
                decodeTick = 0;
                decodeStep = 1;
                queryTick = 0;
                queryStep = 1;
                queryChars = new char[]{};
                queryKey = -6397368995762267788L;
            }

            // Builds a method name of count * 2 + 1 bytes. The first byte is seed + 109, and each
            // later one adds the next delta from nameBytes, read from index 4 - start * 4 upward.
            // With start 0 and count 1 it reads nameBytes[4] and nameBytes[5] and returns three
            // characters.
            private static String decodeName(int count, byte start, short seed) {
                byte[] table = nameBytes;
                int value = seed + 109;
                int size = count * 2 + 1;
                int position = 4 - start * 4;
                byte[] out = new byte[size];
                int index;
                if (table == null) {
                    int previous = position;
                    position++;
                    value += previous;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    int next = index + 1;
                    out[index] = (byte) value;
                    if (next == size) {
                        return new String(out, 0);
                    }
                    byte delta = table[position];
                    position++;
                    value += delta;
                    index = next;
                }
            }

            // Decodes the statement text from the obfuscated tables.
            private static void decodeQuery(char seed, int length, int offset, Object[] out) {
                // Works in two passes over a state object: the first fills values with one long
                // per character, and the second narrows each long to a char. Neither loop
                // increments state.index in this code. After each reset to zero, they depend on
                // the helper cached under -142090235, which receives state twice, to move it; each
                // loop ends once state.index reaches length.
                try {
                    ReflectionCache state = new ReflectionCache();
                    long[] values = new long[length];
                    state.index = 0;
                    Throwable error;
                    while (true) {
                        int current = state.index;
                        // When the first pass has filled all length slots, the second pass starts
                        // again from index zero.
                        if (current >= length) {
                            char[] chars = new char[length];
                            state.index = 0;
                            while (true) {
                                int position = state.index;
                                if (position >= length) {
                                    out[0] = new String(chars);
                                    return;
                                }
                                decodeTick = (decodeStep + 79) % 128;
                                // The cast keeps only the low 16 bits of each long, so a stored
                                // value of 0x10041 becomes 'A' (0x41).
                                chars[position] = (char) (int) values[position];
                                try {
                                    Object[] args = {state, state};
                                    Map cache = ReflectionCache.cache;
                                    Object method = cache.get(-142090235);
                                    if (method == null) {
                                        Class helper = (Class) ReflectionCache.resolveClass(-16777197 - Color.rgb(0, 0, 0),
                                                (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 2982),
                                                1221 - (ViewConfiguration.getPressedStateDuration() >> 16));
                                        byte zero = (byte) 0;
                                        method = helper.getMethod(decodeName(zero, (byte) zero, (byte) nameBytes.length), Object.class, Object.class);
                                        cache.put(-142090235, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable caught) {
                                    error = caught;
                                    break;
                                }
                            }
                            break;
                        }
                        // The branch depends on the parity of decodeStep + 59. Both branches make
                        // the same three helper calls and differ only in how they index
                        // queryChars.
                        int tick = decodeStep + 59;
                        decodeTick = tick % 128;
                        if (tick % 2 != 0) {
                            char raw = queryChars[offset % current];
                            Map cache;
                            Long mixed;
                            try {
                                Object[] args = {(int) raw};
                                cache = ReflectionCache.cache;
                                Object method = cache.get(-1277208112);
                                if (method == null) {
                                    int classId = TextUtils.indexOf("", '0', 0, 0) + 21;
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    Class helper = (Class) ReflectionCache.resolveClass(classId,
                                            (char) (1
                                            - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                                            Color.rgb(0, 0, 0) + 16778357);
                                    byte zero = (byte) 0;
                                    byte first = (byte) zero;
                                    method = helper.getMethod(decodeName(zero, first, (byte) first), int.class);
                                    cache.put(-1277208112, method);
                                }
                                mixed = (Long) ((Method) method).invoke(null, args);
                                mixed.longValue();
                            } catch (Throwable caught) {
                                error = caught;
                                break;
                            }
                            long stepIndex = state.index;
                            long key = queryKey;
                            long value;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) seed;
                                args[2] = key;
                                args[1] = stepIndex;
                                args[0] = mixed;
                                Object method = cache.get(-1943066621);
                                if (method == null) {
                                    int classId = TextUtils.indexOf("", '0') + 20;
                                    char classKey = (char) (KeyEvent.getDeadChar(0, 0) + 2982);
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    Class helper = (Class) ReflectionCache.resolveClass(classId, classKey,
                                            (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1220);
                                    byte zero = (byte) 0;
                                    byte first = (byte) zero;
                                    String name = decodeName(zero, first, (byte) (first + 1));
                                    Class[] types = new Class[4];
                                    Class<Long> longType = long.class;
                                    types[0] = longType;
                                    types[1] = longType;
                                    types[2] = longType;
                                    types[3] = int.class;
                                    method = helper.getMethod(name, types);
                                    cache.put(-1943066621, method);
                                }
                                value = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                error = caught;
                                break;
                            }
                            // The value is stored at current, but the index for the next read
                            // comes from the advancing helper, not from current + 1.
                            values[current] = value;
                            try {
                                Object[] args = {state, state};
                                Object method = cache.get(-142090235);
                                if (method == null) {
                                    Class helper = (Class) ReflectionCache.resolveClass(19 - KeyEvent.getDeadChar(0, 0),
                                            (char) (2982 - (ViewConfiguration.getPressedStateDuration() >> 16)),
                                            1220 - android.os.Process.getGidForName(""));
                                    byte zero = (byte) 0;
                                    method = helper.getMethod(decodeName(zero, (byte) zero, (byte) nameBytes.length), Object.class, Object.class);
                                    cache.put(-142090235, method);
                                }
                                ((Method) method).invoke(null, args);
                                continue;
                            } catch (Throwable caught) {
                                error = caught;
                            }
                        } else {
                            // Takes the source character at offset + current and turns it into a
                            // long with the helper cached under -1277208112. The helper cached
                            // under -1943066621 then combines that long with the current index,
                            // queryKey and the seed char, and the result goes into
                            // values[current].
                            char raw = queryChars[offset + current];
                            Map cache;
                            Long mixed;
                            try {
                                Object[] args = {(int) raw};
                                cache = ReflectionCache.cache;
                                Object method = cache.get(-1277208112);
                                if (method == null) {
                                    Class helper = (Class) ReflectionCache.resolveClass(TextUtils.indexOf("", '0', 0, 0) + 21,
                                            (char) (android.os.Process.myPid() >> 22), View.MeasureSpec.getSize(0) + 1141);
                                    byte zero = (byte) 0;
                                    byte first = (byte) zero;
                                    method = helper.getMethod(decodeName(zero, first, (byte) first), int.class);
                                    cache.put(-1277208112, method);
                                }
                                mixed = (Long) ((Method) method).invoke(null, args);
                                mixed.longValue();
                            } catch (Throwable caught) {
                                error = caught;
                                break;
                            }
                            long stepIndex = state.index;
                            long key = queryKey;
                            long value;
                            try {
                                Object[] args = new Object[4];
                                args[3] = (int) seed;
                                args[2] = key;
                                args[1] = stepIndex;
                                args[0] = mixed;
                                Object method = cache.get(-1943066621);
                                if (method == null) {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    Class helper = (Class) ReflectionCache.resolveClass(19
                                            - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                            (char) (2981 - (byte) KeyEvent.getModifierMetaStateMask()),
                                            TextUtils.getOffsetBefore("", 0) + 1221);
                                    byte zero = (byte) 0;
                                    byte first = (byte) zero;
                                    String name = decodeName(zero, first, (byte) (first + 1));
                                    Class[] types = new Class[4];
                                    Class<Long> longType = long.class;
                                    types[0] = longType;
                                    types[1] = longType;
                                    types[2] = longType;
                                    types[3] = int.class;
                                    method = helper.getMethod(name, types);
                                    cache.put(-1943066621, method);
                                }
                                value = (Long) ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                error = caught;
                                break;
                            }
                            values[current] = value;
                            try {
                                Object[] args = {state, state};
                                Object method = cache.get(-142090235);
                                if (method == null) {
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    Class helper = (Class) ReflectionCache.resolveClass((globalActionKeyTimeout < 0L ? -1
                                            : globalActionKeyTimeout == 0L ? 0 : 1) + 18,
                                            (char) (2982 - (ViewConfiguration.getFadingEdgeLength() >> 16)),
                                            1221 - ExpandableListView.getPackedPositionGroup(0L));
                                    byte zero = (byte) 0;
                                    method = helper.getMethod(decodeName(zero, (byte) zero, (byte) nameBytes.length), Object.class, Object.class);
                                    cache.put(-142090235, method);
                                }
                                ((Method) method).invoke(null, args);
                                continue;
                            } catch (Throwable caught) {
                                error = caught;
                            }
                        }
                        break;
                    }
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }

            static void initNameTable() {
                nameBytes = new byte[]{};
                nameKey = 80;
            }

            // Supplies the text when the statement is first needed, with the counter's parity
            // choosing one of two argument sets. In the even branch AudioTrack.getMinVolume() is
            // 0.0, so length is 66. SystemClock.uptimeMillis() is positive on a running device, so
            // offset is 1 - 1 = 0, and a tap timeout below 65536 leaves seed at 24919.
            @Override
            public final String createQuery() {
                int tick = queryStep + 57;
                queryTick = tick % 128;
                Object result;
                if (tick % 2 != 0) {
                    ExpandableListView.getPackedPositionChild(1L);
                    MotionEvent.axisFromString("");
                    ViewConfiguration.getMaximumDrawingCacheSize();
                    char seed = (char) ((ViewConfiguration.getTapTimeout() >> 3) + 15012);
                    float minVolume = AudioTrack.getMinVolume();
                    int length = 40 << (minVolume > 2.0F ? 1 : minVolume == 2.0F ? 0 : -1);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int offset = -1 << (uptimeMillis < 1L ? -1 : uptimeMillis == 1L ? 0 : 1);
                    Object[] out = new Object[1];
                    decodeQuery(seed, length, offset, out);
                    result = out[0];
                } else {
                    ExpandableListView.getPackedPositionChild(0L);
                    MotionEvent.axisFromString("");
                    ViewConfiguration.getMaximumDrawingCacheSize();
                    char seed = (char) (24919 - (ViewConfiguration.getTapTimeout() >> 16));
                    float minVolume = AudioTrack.getMinVolume();
                    int length = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 66;
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int offset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) - 1;
                    Object[] out = new Object[1];
                    decodeQuery(seed, length, offset, out);
                    result = out[0];
                }
                return ((String) result).intern();
            }
        };
        // Third helper; its text comes from ReflectionCache.prepare followed by a per-character
        // helper, with queryKey as key material.
        selectByNameQuery = new SharedSQLiteStatement(roomDatabase) {
            private static byte[] nameBytes = null;
            private static int nameKey;
            private static int decodeTick;
            private static int decodeStep;
            private static int queryTick;
            private static int queryStep;
            // XORed with 0xcd32c7cd4dc9c78eL before it reaches ReflectionCache.prepare, but passed
            // unchanged to the per-character helper.
            private static long queryKey;

            static {
                // nameKey is set to 0 here and then to 153 by initNameTable, so only 153 remains
                // after static init.
                nameKey = 0;
                initNameTable();
                decodeTick = 0;
                decodeStep = 1;
                queryTick = 0;
                queryStep = 1;
                queryKey = -7955433820150255089L;
            }

            // Builds a name of 1 - count * 4 bytes, so count must be zero or negative: 0 gives one
            // byte, -1 gives five. The first byte is 118 minus seed, and each later byte subtracts
            // the next delta from nameBytes, read from index 4 - start * 3 upward.
            private static String decodeName(byte seed, short count, byte start) {
                int value = 118 - seed;
                int last = count * 4;
                int position = 4 - start * 3;
                byte[] table = nameBytes;
                byte[] out = new byte[1 - last];
                int end = 0 - last;
                int index;
                if (table == null) {
                    int next = position;
                    next++;
                    value = end + -position;
                    position = next;
                    index = 0;
                } else {
                    index = 0;
                }
                while (true) {
                    out[index] = (byte) value;
                    if (index == end) {
                        return new String(out, 0);
                    }
                    byte delta = table[position];
                    index++;
                    position++;
                    value += -delta;
                }
            }

            // Decodes the statement text from the obfuscated tables.
            private static void decodeQuery(String encoded, int count, Object[] out) {
                try {
                    Object chars;
                    // Converts the encoded text to chars. A null input stays null and goes to
                    // ReflectionCache.prepare as is.
                    if (encoded != null) {
                        int tick = decodeStep + 11;
                        decodeTick = tick % 128;
                        if (tick % 2 != 0) {
                            chars = encoded.toCharArray();
                            int unused = 21 / 0;
                        } else {
                            chars = encoded.toCharArray();
                        }
                    } else {
                        chars = encoded;
                    }
                    char[] source = (char[]) chars;
                    ReflectionCache state = new ReflectionCache();
                    // prepare returns the working array. Its first four chars act as key material
                    // and the text itself starts at index 4, which is why the loop starts there
                    // and the result drops those four.
                    char[] decoded = ReflectionCache.prepare(queryKey ^ 0xcd32c7cd4dc9c78eL, source, count);
                    state.index = 4;
                    while (true) {
                        int index = state.index;
                        if (index >= decoded.length) {
                            break;
                        }
                        decodeTick = (decodeStep + 37) % 128;
                        int position = state.offset = index - 4;
                        // Each character is XORed with one of the four leading chars, chosen by
                        // index % 4, then passed with its position in the text and queryKey to the
                        // helper cached under -1968995427, whose char result replaces it in place.
                        // For index 9, the leading char used is decoded[1] and the position passed
                        // is 5.
                        long mixed = decoded[index] ^ decoded[index % 4];
                        long positionValue = position;
                        long key = queryKey;
                        Throwable error;
                        step: {
                            Map cache;
                            char value;
                            try {
                                Object[] args = new Object[3];
                                args[2] = key;
                                args[1] = positionValue;
                                args[0] = mixed;
                                cache = ReflectionCache.cache;
                                Object method = cache.get(-1968995427);
                                if (method == null) {
                                    Class helper = (Class) ReflectionCache.resolveClass((ViewConfiguration.getKeyRepeatDelay() >> 16) + 19,
                                            (char) TextUtils.indexOf("", "", 0),
                                            553 - ExpandableListView.getPackedPositionGroup(0L));
                                    byte zero = (byte) 0;
                                    byte first = (byte) zero;
                                    String name = decodeName(zero, first, (byte) first);
                                    Class[] types = new Class[3];
                                    Class<Long> longType = long.class;
                                    types[0] = longType;
                                    types[1] = longType;
                                    types[2] = longType;
                                    method = helper.getMethod(name, types);
                                    cache.put(-1968995427, method);
                                }
                                value = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                error = caught;
                                break step;
                            }
                            decoded[index] = value;
                            // After each write, the helper cached under 605513958 receives the
                            // state twice. The loop depends on it to advance state.index, because
                            // nothing else here changes it.
                            try {
                                Object[] args = {state, state};
                                Object method = cache.get(605513958);
                                if (method == null) {
                                    int classId = KeyEvent.normalizeMetaState(0) + 19;
                                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    Class helper = (Class) ReflectionCache.resolveClass(classId,
                                            (char) (degrees > 0.0 ? 1
                                            : degrees == 0.0 ? 0 : -1),
                                            (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 553);
                                    // nameKey is 153 after static init, so first is 153 & 7 = 1
                                    // and second is 0.
                                    byte first = (byte) (nameKey & 7);
                                    byte second = (byte) (first - 1);
                                    method = helper.getMethod(decodeName(first, second, (byte) second), Object.class, Object.class);
                                    cache.put(605513958, method);
                                }
                                ((Method) method).invoke(null, args);
                                continue;
                            } catch (Throwable caught) {
                                error = caught;
                            }
                        }
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    // The result has decoded.length - 4 characters; a working array of 10 yields
                    // 6.
                    out[0] = new String(decoded, 4, decoded.length - 4);
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }

            static void initNameTable() {
                nameBytes = new byte[]{};
                nameKey = 153;
            }

            // Supplies the text when the statement is first needed. TextUtils.indexOf finds
            // nothing in an empty string and returns -1, so count is 1 in both branches.
            @Override
            public final String createQuery() {
                int tick = queryStep + 123;
                queryTick = tick % 128;
                Object result;
                if (tick % 2 != 0) {
                    ViewConfiguration.getLongPressTimeout();
                    int count = -TextUtils.indexOf("", '5');
                    Object[] out = new Object[1];
                    decodeQuery("",
                            count, out);
                    result = out[0];
                } else {
                    ViewConfiguration.getLongPressTimeout();
                    int count = -TextUtils.indexOf("", '0');
                    Object[] out = new Object[1];
                    decodeQuery("",
                            count, out);
                    result = out[0];
                }
                return ((String) result).intern();
            }
        };
        // Fourth helper. Its decodeQuery applies a fixed sequence of optional steps, controlled by
        // a flag string, a reverse flag and four integer parameters.
        updateQuery = new SharedSQLiteStatement(roomDatabase) {
            private static byte[] nameBytes = null;
            private static int nameKey = 0;
            private static int decodeTick;
            private static int decodeStep;
            private static int queryTick;
            private static int queryStep;
            private static char[] queryChars;

            static {
                initNameTable();
                decodeTick = 0;
                decodeStep = 1;
                queryTick = 0;
                queryStep = 1;
                queryChars = new char[]{};
            }

            // Builds a name of count * 2 + 1 bytes, starting from 122 minus seed and adding deltas
            // from nameBytes read from index 4 - start * 3 upward. With start 0 and count 1 it
            // reads nameBytes[4] and nameBytes[5] and returns three characters.
            private static String decodeName(short start, int seed, short count) {
                byte[] table = nameBytes;
                int position = 4 - start * 3;
                int last = count * 2;
                int value = 122 - seed;
                byte[] out = new byte[last + 1];
                int index;
                if (table == null) {
                    int previous = position;
                    index = 0;
                    position++;
                    value = previous + last;
                } else {
                    index = 0;
                }
                while (true) {
                    out[index] = (byte) value;
                    if (index == last) {
                        return new String(out, 0);
                    }
                    index++;
                    byte delta = table[position];
                    position++;
                    value += delta;
                }
            }

            // Decodes the statement text from the obfuscated tables.
            private static void decodeQuery(String flags, boolean reverse, int[] params, Object[] out) {
                // params must hold at least four ints: the start in the table, the output length,
                // a subtractive shift and a rotate count. flags, when present, must have at least
                // length bytes, one per output character. Any failure is rethrown unchecked by the
                // outer catch.
                try {
                    byte[] flagBytes = (byte[]) (flags != null ? flags.getBytes("") : flags);
                    ReflectionCache cursor = new ReflectionCache();
                    int start = params[0];
                    int length = params[1];
                    int shift = params[2];
                    int rotate = params[3];
                    char[] table = queryChars;
                    Throwable error;
                    decode: {
                        // When queryChars exists, each char is first mapped through the helper
                        // cached under -1588967562 into a new table, and queryChars itself is left
                        // unchanged.
                        if (table != null) {
                            decodeStep = (decodeTick + 9) % 128;
                            int size = table.length;
                            char[] decodedTable = new char[size];
                            for (int index = 0; index < size; index++) {
                                char raw = table[index];
                                char value;
                                try {
                                    Object[] args = {(int) raw};
                                    Map cache = ReflectionCache.cache;
                                    Object method = cache.get(-1588967562);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.resolveClass((ViewConfiguration.getMaximumFlingVelocity() >> 16)
                                                + 17, (char) TextUtils.indexOf("", "", 0, 0),
                                                66 - TextUtils.indexOf("", '0', 0, 0))).getMethod("", int.class);
                                        cache.put(-1588967562, method);
                                    }
                                    value = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable caught) {
                                    error = caught;
                                    break decode;
                                }
                                decodedTable[index] = value;
                            }
                            table = decodedTable;
                        }
                        char[] chars = new char[length];
                        // The working text is length chars copied from the table starting at
                        // start; if start + length runs past the table, the copy throws an index
                        // exception.
                        System.arraycopy(table, start, chars, 0, length);
                        // Flag byte 1 sends a character through the helper cached under
                        // -557880600, and any other value sends it through the one cached under
                        // -912190710. Both also receive the previously decoded char, starting from
                        // '\0', so each output depends on the one before and characters must be
                        // decoded in order.
                        if (flagBytes != null) {
                            char[] decoded = new char[length];
                            cursor.index = 0;
                            char previous = '\0';
                            while (true) {
                                int index = cursor.index;
                                if (index >= length) {
                                    chars = decoded;
                                    break;
                                }
                                if (flagBytes[index] == 1) {
                                    decodeTick = (decodeStep + 109) % 128;
                                    char raw = chars[index];
                                    char value;
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = (int) previous;
                                        args[0] = (int) raw;
                                        Map cache = ReflectionCache.cache;
                                        Object method = cache.get(-557880600);
                                        if (method == null) {
                                            int classId = 19 - KeyEvent.keyCodeFromString("");
                                            char classKey = (char) View.resolveSize(0, 0);
                                            float scrollFriction = ViewConfiguration.getScrollFriction();
                                            Class helper = (Class) ReflectionCache.resolveClass(classId, classKey,
                                                    610 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                                            byte zero = (byte) 0;
                                            byte first = (byte) zero;
                                            String name = decodeName(zero, first, (byte) first);
                                            Class[] types = new Class[2];
                                            types[1] = types[0] = int.class;
                                            method = helper.getMethod(name, types);
                                            cache.put(-557880600, method);
                                        }
                                        value = (Character) ((Method) method).invoke(null, args);
                                    } catch (Throwable caught) {
                                        error = caught;
                                        break decode;
                                    }
                                    decoded[index] = value;
                                } else {
                                    char raw = chars[index];
                                    char value;
                                    try {
                                        Object[] args = new Object[2];
                                        args[1] = (int) previous;
                                        args[0] = (int) raw;
                                        Map cache = ReflectionCache.cache;
                                        Object method = cache.get(-912190710);
                                        if (method == null) {
                                            Class helper = (Class) ReflectionCache.resolveClass(TextUtils.indexOf("", "") + 19,
                                                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 1),
                                                    741 - ExpandableListView.getPackedPositionGroup(0L));
                                            byte zero = (byte) 0;
                                            String name = decodeName(zero, (byte) nameBytes[1], zero);
                                            Class[] types = new Class[2];
                                            types[1] = types[0] = int.class;
                                            method = helper.getMethod(name, types);
                                            cache.put(-912190710, method);
                                        }
                                        value = (Character) ((Method) method).invoke(null, args);
                                    } catch (Throwable caught) {
                                        error = caught;
                                        break decode;
                                    }
                                    decoded[index] = value;
                                    decodeTick = (decodeStep + 11) % 128;
                                }
                                // previous is read back from the output just written. The helper
                                // cached under -1872756627 must then advance cursor.index, because
                                // this loop does not.
                                previous = decoded[cursor.index];
                                try {
                                    Object[] args = {cursor, cursor};
                                    Map cache = ReflectionCache.cache;
                                    Object method = cache.get(-1872756627);
                                    if (method == null) {
                                        int classId = (android.os.Process.myTid() >> 22) + 19;
                                        char classKey = (char) ((ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 30758);
                                        float pointLength = PointF.length(0.0F, 0.0F);
                                        Class helper = (Class) ReflectionCache.resolveClass(classId, classKey,
                                                684 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                                        byte zero = (byte) 0;
                                        method = helper.getMethod(decodeName(zero, (byte) (zero | 0x37), zero), Object.class, Object.class);
                                        cache.put(-1872756627, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable caught) {
                                    error = caught;
                                    break decode;
                                }
                            }
                        }
                        int position;
                        // In the even-parity branch this rotates left by rotate positions: with
                        // "abcde" and rotate 2, the first two chars move to the end, giving
                        // "cdeab". A rotate larger than length makes split negative and the copies
                        // fail.
                        if (rotate > 0) {
                            int tick = decodeStep + 123;
                            decodeTick = tick % 128;
                            if (tick % 2 != 0) {
                                char[] copy = new char[length];
                                position = 0;
                                System.arraycopy(chars, 0, copy, 1, length);
                                System.arraycopy(copy, 0, chars, length << rotate, rotate);
                                System.arraycopy(copy, rotate, chars, 0, length - rotate);
                            } else {
                                position = 0;
                                char[] copy = new char[length];
                                System.arraycopy(chars, 0, copy, 0, length);
                                int split = length - rotate;
                                System.arraycopy(copy, 0, chars, split, rotate);
                                System.arraycopy(copy, rotate, chars, 0, split);
                            }
                        } else {
                            position = 0;
                        }
                        // Reverses the working text, so "cdeab" becomes "baedc".
                        if (reverse) {
                            decodeTick = (decodeStep + 57) % 128;
                            char[] reversed = new char[length];
                            while (true) {
                                cursor.index = position;
                                position = cursor.index;
                                if (position >= length) {
                                    break;
                                }
                                reversed[position] = chars[length - position - 1];
                                position++;
                            }
                            chars = reversed;
                        }
                        // Subtracts params[2] from every char when it is positive; with a shift of
                        // 1, "baedc" becomes "a`dcb".
                        if (shift > 0) {
                            int tick = decodeTick + 41;
                            decodeStep = tick % 128;
                            int parity = tick % 2;
                            cursor.index = 0;
                            while (true) {
                                int index = cursor.index;
                                if (index >= length) {
                                    break;
                                }
                                chars[index] -= params[2];
                                index++;
                                cursor.index = index;
                                decodeTick = (decodeStep + 71) % 128;
                            }
                        }
                        // The steps run in a fixed order: table mapping, copy, chaining, rotation,
                        // reversal and shift. Reordering them changes the output.
                        out[0] = new String(chars);
                        return;
                    }
                    Throwable cause = error.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw error;
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }

            static void initNameTable() {
                nameBytes = new byte[]{};
                nameKey = 52;
            }

            // Supplies the text when the statement is first needed. Both parity branches pass the
            // same arguments, so the counter changes only queryTick.
            @Override
            public final String createQuery() {
                int tick = queryStep + 57;
                queryTick = tick % 128;
                Object result;
                if (tick % 2 != 0) {
                    int[] params = {};
                    Object[] out = new Object[1];
                    decodeQuery("",
                            false, params, out);
                    result = out[0];
                } else {
                    int[] params = {};
                    Object[] out = new Object[1];
                    decodeQuery("",
                            false, params, out);
                    result = out[0];
                }
                return ((String) result).intern();
            }
        };
    }

    /**
     * Builds a name of 1 - count * 2 bytes, so count must be zero or negative. The first byte is
     * seed * 6 + 105, and each later one adds nameBytes[position], where position starts at start
     * + 4 and is bumped before each read. With count -1 it returns three characters built from
     * nameBytes[start + 5] and nameBytes[start + 6].
     */
    private static String decodeName(int count, int seed, int start) {
        int position = start + 4;
        byte[] table = SecureDataDaoImpl.nameBytes;
        int value = seed * 6 + 105;
        int last = count * 2;
        byte[] out = new byte[1 - last];
        int end = 0 - last;
        int index = -1;
        if (table == null) {
            value += end;
        }
        while (true) {
            index++;
            out[index] = (byte) value;
            position++;
            if (index == end) {
                return new String(out, 0);
            }
            value += table[position];
        }
    }

    /**
     * Returns the shared immutable empty list from Collections; adding to it throws
     * UnsupportedOperationException.
     */
    public static List getEmptyList() {
        int tick = callTick + 29;
        callStep = tick % 128;
        if (tick % 2 == 0) {
            Collections.emptyList();
            throw null;
        }
        return Collections.emptyList();
    }

    /**
     * Entry point for findById. Only args is read, so the three int arguments do not affect the
     * result.
     */
    public static Object invokeFindById(Object[] args, int key, int check, int hash) {
        return runFindById(args);
    }

    /**
     * Unpacks the array by position as the DAO, the id and the continuation, so callers must keep
     * that order; a wrong type in any slot fails with ClassCastException. Passing true runs the
     * callable inside a transaction. The returned object is either the result or Kotlin's
     * suspension marker.
     */
    private static Object runFindById(Object[] args) {
        SecureDataDaoImpl dao = (SecureDataDaoImpl) args[0];
        String id = (String) args[1];
        Continuation continuation = (Continuation) args[2];
        Object result = CoroutinesRoom.execute(dao.database, true, new DeleteByIdCallable(dao, id), continuation);
        int tick = callTick + 23;
        callStep = tick % 128;
        if (tick % 2 == 0) {
            throw null;
        }
        return result;
    }

    /**
     * Runs from the class's static initializer, before the counters and round keys are assigned.
     */
    static void initNameTable() {
        nameBytes = new byte[]{};
        tableKey = 183;
    }

    // Decodes an encrypted query string in two-character blocks.
    private static void decodeQuery(String encoded, int length, Object[] out) {
        // Decodes the input two characters at a time, putting each pair through 16 rounds. The
        // input length must be even, because the second char of each pair is read from index + 1.
        // length must not exceed the input length, because the result keeps only the first length
        // characters.
        try {
            int tick = decodeStep + 85;
            decodeTick = tick % 128;
            if (tick % 2 != 0) {
                throw null;
            }
            // A null input leaves source null, and the source.length read then throws
            // NullPointerException, which the outer catch rethrows.
            char[] source = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            ReflectionCache state = new ReflectionCache();
            char[] decoded = new char[source.length];
            state.index = 0;
            char[] pair = new char[2];
            decodeStep = (decodeTick + 51) % 128;
            blocks: while (true) {
                int index = state.index;
                if (index >= source.length) {
                    break;
                }
                pair[0] = source[index];
                index++;
                pair[1] = source[index];
                // sum starts at 58224 and drops by 40503 each round as a plain int, reaching 58224
                // - 16 * 40503 = -589824 after the last round. The rounds must run in this order
                // with these values to give the same text.
                int sum = 58224;
                int round = 0;
                Throwable error;
                while (true) {
                    if (round < 16) {
                        char right = pair[1];
                        char left = pair[0];
                        // Java's + binds tighter than ^, so this is (left + sum) XOR ((left << 4)
                        // + key), where key is rightKeyAdd XORed with the constant and cut to a
                        // char. The helper cached under -267867185 combines that term with the old
                        // right half, left >>> 5 and rightKeyMix to give the new right half.
                        int rightMix = left + sum ^ (left << 4) + (char) (int) (rightKeyAdd ^ 0x8245839903f24adaL);
                        int rightShift = left >>> 5;
                        char rightKey = rightKeyMix;
                        Map cache;
                        char newRight;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) rightKey;
                            args[2] = rightShift;
                            args[1] = rightMix;
                            args[0] = (int) right;
                            cache = ReflectionCache.cache;
                            Object method = cache.get(-267867185);
                            if (method == null) {
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                Class helper = (Class) ReflectionCache.resolveClass(27
                                        - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                        (char) (android.os.Process.getThreadPriority(0) + 20 >> 6), Color.blue(0) + 427);
                                byte zero = (byte) 0;
                                byte first = (byte) zero;
                                String name = decodeName(zero, first, (byte) (first - 1));
                                Class[] types = new Class[4];
                                Class<Integer> intType = int.class;
                                types[0] = intType;
                                types[1] = intType;
                                types[2] = intType;
                                types[3] = intType;
                                method = helper.getMethod(name, types);
                                cache.put(-267867185, method);
                            }
                            newRight = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            error = caught;
                            break;
                        }
                        pair[1] = newRight;
                        char oldLeft = pair[0];
                        // The left half is updated the same way, but from the new right half and
                        // the left keys, so each round must finish the right half first.
                        int leftMix = newRight + sum ^ (newRight << 4) + (char) (int) (leftKeyAdd ^ 0x8245839903f24adaL);
                        int leftShift = newRight >>> 5;
                        char leftKey = leftKeyMix;
                        char newLeft;
                        try {
                            Object[] args = new Object[4];
                            args[3] = (int) leftKey;
                            args[2] = leftShift;
                            args[1] = leftMix;
                            args[0] = (int) oldLeft;
                            Object method = cache.get(-267867185);
                            if (method == null) {
                                Class helper = (Class) ReflectionCache.resolveClass((ViewConfiguration.getWindowTouchSlop() >> 8) + 27,
                                        (char) (KeyEvent.getMaxKeyCode() >> 16),
                                        427 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                byte zero = (byte) 0;
                                byte first = (byte) zero;
                                String name = decodeName(zero, first, (byte) (first - 1));
                                Class[] types = new Class[4];
                                Class<Integer> intType = int.class;
                                types[0] = intType;
                                types[1] = intType;
                                types[2] = intType;
                                types[3] = intType;
                                method = helper.getMethod(name, types);
                                cache.put(-267867185, method);
                            }
                            newLeft = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            error = caught;
                            break;
                        }
                        pair[0] = newLeft;
                        sum -= 40503;
                        round++;
                        continue;
                    }
                    // After 16 rounds the pair is written at state.index and state.index + 1. The
                    // loop depends on the helper cached under 1019383188 to move state.index to
                    // the next pair, since it does not advance the index itself.
                    int position = state.index;
                    decoded[position] = pair[0];
                    decoded[position + 1] = pair[1];
                    try {
                        Object[] args = {state, state};
                        Map cache = ReflectionCache.cache;
                        Object method = cache.get(1019383188);
                        if (method == null) {
                            Class helper = (Class) ReflectionCache.resolveClass(19 - Gravity.getAbsoluteGravity(0, 0),
                                    (char) (ViewConfiguration.getEdgeSlop() >> 16),
                                    MotionEvent.axisFromString("") + 858);
                            byte zero = (byte) 0;
                            byte first = (byte) (zero + 1);
                            method = helper.getMethod(decodeName(zero, first, (byte) -first), Object.class, Object.class);
                            cache.put(1019383188, method);
                        }
                        ((Method) method).invoke(null, args);
                        continue blocks;
                    } catch (Throwable caught) {
                        error = caught;
                    }
                    break;
                }
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Keeps the first length characters. A 72-char input decoded with length 71 drops the
            // last one, so an odd-length result can still be stored in whole pairs.
            out[0] = new String(decoded, 0, length);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Packs this, the id and the continuation into an array; invokeFindById forwards only that
     * array.
     */
    @Override
    public final Object findById(String id, Continuation continuation) {
        return invokeFindById(new Object[]{this, id, continuation}, -43536553, 43536553, System.identityHashCode(this));
    }

    /**
     * Runs a read outside a transaction. getCapsMode with no requested modes returns 0, so length
     * is 71 and decodeQuery returns 71 characters of SQL. The cancellation signal lets Room cancel
     * the query if the coroutine is cancelled.
     */
    @Override
    public final Object findByName(String name, Continuation continuation) {
        Color.red(0);
        int length = 71 - TextUtils.getCapsMode("", 0, 0);
        Object[] out = new Object[1];
        decodeQuery("",
                length, out);
        // acquire hands out a pooled query sized for one argument, and the name fills placeholder
        // 1 of the decoded text. Nothing in this method releases the query; it is passed to the
        // callable together with the DAO.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) out[0]).intern(), 1);
        query.bindString(1, name);
        CancellationSignal signal = CursorUtils.createSignal();
        Object result = CoroutinesRoom.execute(database, false, signal, new StringListQueryGuarded(this, query), continuation);
        callStep = (callTick + 51) % 128;
        return result;
    }

    @Override
    public final Object insertAll(OrigoSdsEntity[] entities, Continuation continuation) {
        // Runs InsertEntitiesCallable with the entity array inside a transaction and returns its
        // result or the suspension marker.
        Object result = CoroutinesRoom.execute(database, true, new InsertEntitiesCallable(this, entities), continuation);
        callTick = (callStep + 21) % 128;
        return result;
    }

    @Override
    public final Object insertList(List list, Continuation continuation) {
        SecureDataDaoImpl dao = this;
        // Callable that builds an update with one placeholder per list element, binds the elements
        // in order and runs the statement.
        Object result = CoroutinesRoom.execute(this.database, true, new Callable() {
            private static byte[] nameBytes = null;
            private static int nameKey = 0;
            private static int decodeTick;
            private static int decodeStep;
            private static int runTick;
            private static int runStep;
            // Fixed keys; decodeQuery XORs each with 0x77775a77d4225f18L before folding it into
            // every output character.
            private static long charKey;
            private static int indexKey;
            private static char maskKey;

            static {
                initNameTable();
                decodeTick = 0;
                decodeStep = 1;
                runTick = 0;
                runStep = 1;
                charKey = -664013619529334765L;
                indexKey = -735944936;
                maskKey = '\u5f18';
            }

            // Builds a name of 1 - count * 4 bytes, starting from seed + 98 and adding deltas read
            // from index start * 2 + 4 upward; with count -1 it returns five characters.
            private static String decodeName(int start, byte count, byte seed) {
                int position = start * 2 + 4;
                int last = count * 4;
                int value = seed + 98;
                byte[] table = nameBytes;
                byte[] out = new byte[1 - last];
                int end = 0 - last;
                int index;
                if (table == null) {
                    index = 0;
                    value = position + end;
                    position++;
                } else {
                    index = 0;
                }
                while (true) {
                    out[index] = (byte) value;
                    if (index == end) {
                        return new String(out, 0);
                    }
                    index++;
                    value += table[position];
                    position++;
                }
            }

            // Assembles the SQL as a decoded prefix, then StringUtil.appendCount with list.size(),
            // which may be 0, then a decoded suffix. The text is compiled into a statement for
            // this call alone. List elements must be Strings, or binding fails with
            // ClassCastException.
            private Unit runUpdate() {
                runTick = (runStep + 107) % 128;
                StringBuilder builder = StringUtil.newBuilder();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                char prefixKey = (char) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 7735);
                int prefixShift = 48 - AndroidCharacter.getMirror('0');
                Object[] prefixOut;
                Object[] prefix = prefixOut = new Object[1];
                decodeQuery("",
                        "", "", prefixKey, prefixShift, prefixOut);
                builder.append(((String) prefix[0]).intern());
                StringUtil.appendCount(builder, list.size());
                char suffixKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 35890);
                int suffixShift = -1232559945 - (ViewConfiguration.getLongPressTimeout() >> 16);
                Object[] suffixOut;
                Object[] suffix = suffixOut = new Object[1];
                decodeQuery("", "", "", suffixKey, suffixShift, suffixOut);
                String sql = builder.append(((String) suffix[0]).intern()).toString();
                SupportSQLiteStatement statement = dao.database.compileStatement(sql);
                // Binds elements in iteration order starting at position 1; when index steps by
                // one, a list of three fills positions 1, 2 and 3.
                Iterator iterator = list.iterator();
                runStep = (runTick + 73) % 128;
                int index = 1;
                while (iterator.hasNext()) {
                    int tick = runTick + 57;
                    runStep = tick % 128;
                    if (tick % 2 == 0) {
                        statement.bindString(index, (String) iterator.next());
                        index += 18;
                        continue;
                    }
                    statement.bindString(index, (String) iterator.next());
                    index++;
                }
                // The transaction opens only after the statement is compiled and bound.
                // setTransactionSuccessful runs only if executeUpdateDelete returns, and
                // endTransaction in finally then commits, or rolls back after a failure. The
                // affected-row count is discarded and Unit is returned.
                dao.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    dao.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    dao.database.endTransaction();
                }
            }

            // Decodes part of the statement text from the obfuscated tables.
            private static void decodeQuery(String data, String keys, String seeds, char mask, int shift, Object[] out) {
                // Decodes data one char at a time using copies of seeds and keys, so the caller's
                // strings are not modified. Before starting, the first seed char is XORed with
                // mask and the third key char is raised by shift. Because seeds is indexed by
                // state.index % 4 and keys at index 2, they need at least four and three chars.
                try {
                    int tick = decodeStep + 89;
                    decodeTick = tick % 128;
                    if (tick % 2 != 0) {
                        throw null;
                    }
                    char[] seedChars = (char[]) (seeds != null ? seeds.toCharArray() : seeds);
                    Object keyObject;
                    if (keys != null) {
                        keyObject = keys.toCharArray();
                        decodeTick = (decodeStep + 19) % 128;
                    } else {
                        keyObject = keys;
                    }
                    char[] keyChars = (char[]) keyObject;
                    Object dataObject;
                    if (data != null) {
                        int parity = decodeStep + 99;
                        decodeTick = parity % 128;
                        if (parity % 2 != 0) {
                            dataObject = data.toCharArray();
                            int unused = 29 / 0;
                        } else {
                            dataObject = data.toCharArray();
                        }
                    } else {
                        dataObject = data;
                    }
                    char[] dataChars = (char[]) dataObject;
                    ReflectionCache state = new ReflectionCache();
                    int seedLength = seedChars.length;
                    char[] seedCopy = new char[seedLength];
                    int keyLength = keyChars.length;
                    char[] keyCopy = new char[keyLength];
                    System.arraycopy(seedChars, 0, seedCopy, 0, seedLength);
                    System.arraycopy(keyChars, 0, keyCopy, 0, keyLength);
                    seedCopy[0] ^= mask;
                    keyCopy[2] += (char) shift;
                    int dataLength = dataChars.length;
                    char[] decoded = new char[dataLength];
                    state.index = 0;
                    while (state.index < dataLength) {
                        decodeTick = (decodeStep + 91) % 128;
                        Throwable error;
                        step: {
                            Map cache;
                            int first;
                            int second;
                            try {
                                Object[] args = {state};
                                cache = ReflectionCache.cache;
                                Object method = cache.get(1831263330);
                                if (method == null) {
                                    Class helper = (Class) ReflectionCache.resolveClass(16
                                            - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                                            (char) (27532 - ExpandableListView.getPackedPositionType(0L)),
                                            (ViewConfiguration.getPressedStateDuration() >> 16) + 240);
                                    byte base = (byte) nameBytes[1];
                                    byte count = (byte) base;
                                    method = helper.getMethod(decodeName(base, count, (byte) (count + 3)), Object.class);
                                    cache.put(1831263330, method);
                                }
                                // Two helpers read the state and return the indexes first and
                                // second into the key and seed copies; both must stay within those
                                // arrays.
                                first = (Integer) ((Method) method).invoke(null, args);
                                Object[] secondArgs = {state};
                                Object secondMethod = cache.get(1007947838);
                                if (secondMethod == null) {
                                    int classId = TextUtils.indexOf("", "") + 19;
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    Class helper = (Class) ReflectionCache.resolveClass(classId,
                                            (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                            1316 - (ViewConfiguration.getEdgeSlop() >> 16));
                                    byte base = (byte) nameBytes[1];
                                    byte count = (byte) base;
                                    secondMethod = helper.getMethod(decodeName(base, count, (byte) (count + 1)), Object.class);
                                    cache.put(1007947838, secondMethod);
                                }
                                second = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
                            } catch (Throwable caught) {
                                error = caught;
                                break step;
                            }
                            // The helper cached under 488984776 receives the state, the seed char
                            // at index % 4 times 32718, and the key char at first. The state.value
                            // read afterwards is what enters the output.
                            int product = seedCopy[state.index % 4] * 32718;
                            char keyChar = keyCopy[first];
                            try {
                                Object[] args = new Object[3];
                                args[2] = (int) keyChar;
                                args[1] = product;
                                args[0] = state;
                                Object method = cache.get(488984776);
                                if (method == null) {
                                    Class helper = (Class) ReflectionCache.resolveClass(25 - TextUtils.lastIndexOf("", '0', 0, 0),
                                            (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 56045),
                                            472 - (ViewConfiguration.getTouchSlop() >> 8));
                                    byte base = (byte) nameBytes[1];
                                    byte count = (byte) base;
                                    String name = decodeName(base, count, (byte) count);
                                    Class[] types = new Class[3];
                                    types[0] = Object.class;
                                    types[2] = types[1] = int.class;
                                    method = helper.getMethod(name, types);
                                    cache.put(488984776, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                error = caught;
                                break step;
                            }
                            // The helper cached under 551981943 turns the seed char at second
                            // times 32718 and the key char at first into a new key char, stored at
                            // second. The seed at second then becomes state.value, so both copies
                            // change as decoding goes on and characters must be processed in
                            // order.
                            int secondProduct = seedCopy[second] * 32718;
                            char secondKeyChar = keyCopy[first];
                            char value;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) secondKeyChar;
                                args[0] = secondProduct;
                                Object method = cache.get(551981943);
                                if (method == null) {
                                    Class helper = (Class) ReflectionCache.resolveClass(18 - TextUtils.lastIndexOf("", '0'),
                                            (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                            534 - (ViewConfiguration.getScrollDefaultDelay() >> 16));
                                    byte[] table = nameBytes;
                                    byte base = (byte) table[1];
                                    String name = decodeName(base, (byte) base, (byte) table.length);
                                    Class[] types = new Class[2];
                                    types[1] = types[0] = int.class;
                                    method = helper.getMethod(name, types);
                                    cache.put(551981943, method);
                                }
                                value = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                error = caught;
                                break step;
                            }
                            keyCopy[second] = value;
                            char stateValue = seedCopy[second] = state.value;
                            int index = state.index;
                            // Each output char is state.value XOR the data char XOR three fixed
                            // keys after masking, narrowed to 16 bits by the char cast.
                            long mixed = stateValue ^ dataChars[index] ^ (charKey ^ 0x77775a77d4225f18L);
                            decoded[index] = (char) (int) ((int) (indexKey ^ 0x77775a77d4225f18L) ^ mixed
                                    ^ (char) (int) (maskKey ^ 0x77775a77d4225f18L));
                            state.index = index + 1;
                            continue;
                        }
                        Throwable cause = error.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw error;
                    }
                    // The result has exactly as many characters as data.
                    out[0] = new String(decoded);
                } catch (Throwable undeclared) {
                    throw sneakyThrow(undeclared);
                }
            }

            // Called from the static initializer so the table exists before decodeName reads it.
            static void initNameTable() {
                nameBytes = new byte[]{};
                nameKey = 91;
            }

            // Runs inside a transaction because insertList passes true to CoroutinesRoom.execute;
            // the work itself is done in runUpdate.
            @Override
            public final Object call() {
                runTick = (runStep + 111) % 128;
                Unit unit = runUpdate();
                runTick = (runStep + 45) % 128;
                return unit;
            }
        }, continuation);
        int tick = callStep + 93;
        callTick = tick % 128;
        if (tick % 2 != 0) {
            int unused = 50 / 0;
        }
        return result;
    }

    /**
     * Same shape as findByName. TextUtils.indexOf with an empty needle returns the start index 0,
     * so length is 71. One string is bound, and the read runs outside a transaction with a
     * cancellation signal and is completed by FirstStringCallable.
     */
    @Override
    public final Object deleteById(String id, Continuation continuation) {
        android.os.Process.getGidForName("");
        int length = TextUtils.indexOf("", "", 0) + 71;
        Object[] out = new Object[1];
        decodeQuery("",
                length, out);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) out[0]).intern(), 1);
        query.bindString(1, id);
        CancellationSignal signal = CursorUtils.createSignal();
        Object result = CoroutinesRoom.execute(database, false, signal, new FirstStringCallable(this, query), continuation);
        callTick = (callStep + 123) % 128;
        return result;
    }

    /**
     * Builds a two-parameter query. elapsedRealtime is positive on a running device, so the
     * decoded text has 79 characters. The name goes to position 1 and the status, widened to a
     * long, to position 2; StringListQuery then runs outside a transaction with a cancellation
     * signal.
     */
    @Override
    public final Object updateStatus(int status, String name, Continuation continuation) {
        TextUtils.indexOf("", "", 0);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int length = 80 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
        Object[] out = new Object[1];
        decodeQuery("",
                length, out);
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(((String) out[0]).intern(), 2);
        query.bindString(1, name);
        query.bindLong(2, status);
        CancellationSignal signal = CursorUtils.createSignal();
        Object result = CoroutinesRoom.execute(database, false, signal, new StringListQuery(this, query), continuation);
        int tick = callStep + 75;
        callTick = tick % 128;
        if (tick % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Passes value before id and name to UpdateRecordCallable, an order that differs from this
     * method's parameters, and runs it inside a transaction.
     */
    @Override
    public final Object updateRecord(long id, String name, String value, Continuation continuation) {
        Object result = CoroutinesRoom.execute(database, true, new UpdateRecordCallable(this, value, id, name), continuation);
        int tick = callTick + 87;
        callStep = tick % 128;
        if (tick % 2 == 0) {
            int unused = 8 / 0;
        }
        return result;
    }

    /**
     * Runs UpdateStatusCallable with the name and count inside a transaction and returns its
     * result or the suspension marker.
     */
    @Override
    public final Object updateCount(int count, String name, Continuation continuation) {
        Object result = CoroutinesRoom.execute(database, true, new UpdateStatusCallable(this, name, count), continuation);
        int tick = callTick + 81;
        callStep = tick % 128;
        if (tick % 2 == 0) {
            throw null;
        }
        return result;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the throwable passes through
        // unchanged whether it is checked or not. The RuntimeException return type only lets
        // callers write throw sneakyThrow(x), so the compiler sees that path end.
        throw (T) thrown;
    }
}
