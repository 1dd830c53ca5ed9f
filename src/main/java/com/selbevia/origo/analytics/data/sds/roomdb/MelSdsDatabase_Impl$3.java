/*
 * Supplies the schema hooks that RoomOpenHelper calls on a SupportSQLiteDatabase it owns:
 * createAllTables, dropAllTables, onCreate, onOpen, the two migrate hooks and onValidateSchema.
 * Every SQL statement, table name and column name is produced at run time by decodeLongString or
 * decodeTableName. Each decoder writes its result into a one-slot Object array, and the caller
 * reads it back and interns it. Both decoders look up reflected helper methods in the shared
 * ReflectionCache.methodCache and load a helper only when it is missing. Callback notification
 * reads the owning MelSdsDatabase_Impl's callback list through that class's static accessors, and
 * most methods also step the static counters cursorA and cursorB modulo 128.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import hiddenstrings.ReflectionCache;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import roomutil.DBUtil;
import roomutil.TableInfo;

final class MelSdsDatabase_Impl$3 extends RoomOpenHelper.Delegate {
    /**
     * The null initializer runs first in textual order, and the initStatics call in the static
     * block then replaces it, so decodeBytesShort never sees the initial null.
     */
    private static byte[] decodeTable = null;
    private static int tableSeed = 0;
    /**
     * Step counters for the two decoders; every update stores a sum modulo 128, so each stays in
     * 0..127, and the parity of that sum picks a branch.
     */
    private static int decodeCounter;
    private static int decodeToggle;
    /**
     * Step counters for the lifecycle methods, updated the same way as the decoder counters: a sum
     * modulo 128, with its parity choosing a branch where one exists.
     */
    private static int cursorB;
    private static int cursorA;
    /**
     * Folded into each value in decodeLongString's first pass, by addition or by XOR depending on
     * counter parity; only the static initializer assigns it.
     */
    private static long longKey;
    /**
     * Source table for decodeTableName; each entry is remapped through a reflected helper into a
     * fresh array, so this array itself is never modified.
     */
    private static char[] charTable;
    /**
     * Turned by a reflected int helper into the amount subtracted from every table lookup in
     * decodeTableName.
     */
    private static int charShift;
    /**
     * Together with useByteInput, this picks decodeTableName's input: the bytes of s1 when
     * useByteInput holds, otherwise the int array when useCharInput is false, otherwise the chars
     * of s.
     */
    private static boolean useCharInput;
    private static boolean useByteInput;
    /**
     * Owning database, set once in the constructor; all callback-list reads, setDatabase and
     * initInvalidationTracker go through it.
     */
    private MelSdsDatabase_Impl databaseImpl;

    static {
        // initStatics runs before the counters are set, so decodeTable and tableSeed get their
        // values ahead of the other statics; decodeToggle and cursorA start at 1, decodeCounter
        // and cursorB at 0.
        initStatics();
        decodeCounter = 0;
        decodeToggle = 1;
        cursorB = 0;
        cursorA = 1;
        longKey = -195926902737874981L;
        charTable = new char[]{};
        charShift = 1585975856;
        useCharInput = true;
        useByteInput = true;
    }

    /**
     * Builds a byte string of length 1 - 4p: it starts the running value at 121 - r, stores it,
     * and then subtracts successive decodeTable entries, with the first read at index q + 5. Every
     * caller passes p = 0, so one byte is written and the method returns before any table read.
     */
    private static String decodeBytesShort(short p, int q, byte r) {
        int i = q + 4;
        byte[] table = decodeTable;
        int i2 = p * 4;
        int i3 = 121 - r;
        // p must be 0 or negative; each step below 0 adds four bytes, and a positive p gives a
        // negative size and a NegativeArraySizeException.
        byte[] result = new byte[1 - i2];
        int i5 = 0 - i2;
        int idx;
        if (table == null) {
            idx = 0;
            i3 += -i5;
        } else {
            idx = 0;
        }
        while (true) {
            result[idx] = (byte) i3;
            if (idx == i5) {
                // The hibyte constructor makes each char from one byte with its high 8 bits zero,
                // so no charset is involved.
                return new String(result, 0);
            }
            idx++;
            i++;
            i3 += -table[i];
        }
    }

    MelSdsDatabase_Impl$3(MelSdsDatabase_Impl melSdsDatabase_Impl) {
        // Passes 1 to RoomOpenHelper.Delegate as the schema version it records.
        super(1);
        this.databaseImpl = melSdsDatabase_Impl;
    }

    /**
     * Static form of dropAllTables with arguments packed in objArr: slot 0 is the delegate and
     * slot 1 the connection. It runs one decoded statement and then, if the owner has a callback
     * list, calls b(db) on each entry in list order.
     */
    public static Object dispatchDrop(Object[] objArr, int i, int i1, int i2) {
        int i3 = 0;
        MelSdsDatabase_Impl$3 delegate = (MelSdsDatabase_Impl$3) objArr[0];
        SupportSQLiteDatabase db = (SupportSQLiteDatabase) objArr[1];
        int i4 = cursorA + 29;
        cursorB = i4 % 128;
        // The parity of cursorA + 29 picks a branch, and the two branches differ only in the
        // offset given to decodeTableName; with cursorA at 1 the sum is 30, cursorB becomes 30,
        // and the even branch runs.
        if (i4 % 2 != 0) {
            int offsets = ExpandableListView.getPackedPositionGroup(0L) + 126;
            Object[] objArr2 = new Object[1];
            decodeTableName(null, offsets, null, "", objArr2);
            // The statement executes before the callback check, so it runs even when the callback
            // list is null and the method returns right after it.
            db.execSQL(((String) objArr2[0]).intern());
            if (MelSdsDatabase_Impl.callbacksForDropCheck(delegate.databaseImpl) == null) {
                return null;
            }
        } else {
            int offsets = ExpandableListView.getPackedPositionGroup(0L) + 127;
            Object[] objArr2 = new Object[1];
            decodeTableName(null, offsets, null, "", objArr2);
            db.execSQL(((String) objArr2[0]).intern());
            if (MelSdsDatabase_Impl.callbacksForDropCheck(delegate.databaseImpl) == null) {
                return null;
            }
        }
        cursorA = (cursorB + 9) % 128;
        // The size is read once, so entries added while the loop runs are not called; each entry
        // is fetched again by index through callbacksForDropGet, which returns the same list.
        int size = MelSdsDatabase_Impl.callbacksForDropSize(delegate.databaseImpl).size();
        for (; i3 < size; i3++) {
            ((RoomDatabase.Callback) MelSdsDatabase_Impl.callbacksForDropGet(delegate.databaseImpl).get(i3)).b(db);
        }
        return null;
    }

    // Decrypts an encoded string with the given key; the result is written to os[0].
    private static void decodeLongString(String s, int key, Object[] os) {
        try {
            Object o;
            // A null s leaves cs null, and the cs.length read below then throws a
            // NullPointerException, which the outer catch passes to rethrow.
            if (s != null) {
                int i = decodeToggle + 123;
                decodeCounter = i % 128;
                if (i % 2 != 0) {
                    s.toCharArray();
                    throw null;
                }
                o = s.toCharArray();
            } else {
                o = s;
            }
            char[] cs = (char[]) o;
            // state carries the key and the running index shared with the reflected helpers. The
            // loops read state.index but never change it themselves, so each step relies on the
            // helper cached under 1049858680 to move it forward.
            ReflectionCache state = new ReflectionCache();
            state.key = key;
            int length = cs.length;
            // The first pass fills ls with one long per input char, and the second pass narrows
            // each long into a char of the result.
            long[] ls = new long[length];
            state.index = 0;
            Throwable e;
            while (true) {
                int e1 = state.index;
                if (e1 >= cs.length) {
                    char[] cs1 = new char[length];
                    state.index = 0;
                    while (true) {
                        int e2 = state.index;
                        if (e2 >= cs.length) {
                            os[0] = new String(cs1);
                            return;
                        }
                        // The cast keeps only the low 16 bits of the long, so a value of 0x10041
                        // becomes the char 0x0041.
                        cs1[e2] = (char) (int) ls[e2];
                        try {
                            Object[] os1 = {state, state};
                            Map w = ReflectionCache.methodCache;
                            // Helpers are cached in methodCache by int key, and the class is
                            // loaded and getMethod called only on a miss, so the loadClass
                            // arguments matter only for the first lookup of each key.
                            Object o1 = w.get(1049858680);
                            if (o1 == null) {
                                Class c = (Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay() >> 16) + 19,
                                        (char) (22311 - TextUtils.indexOf("", '0', 0, 0)),
                                        TextUtils.lastIndexOf("", '0') + 1278);
                                byte b = (byte) 0;
                                byte b1 = (byte) (b - 1);
                                o1 = c.getMethod(decodeBytesShort(b, b1, (byte) (b1 + 1)), Object.class, Object.class);
                                w.put(1049858680, o1);
                            }
                            ((Method) o1).invoke(null, os1);
                        } catch (Throwable e3) {
                            e = e3;
                            break;
                        }
                    }
                    break;
                }
                int i = decodeCounter + 113;
                decodeToggle = i % 128;
                // The parity of decodeCounter + 113 decides how longKey is folded in: the even
                // branch adds longKey plus a constant, and the odd branch XORs with longKey XOR a
                // constant. With decodeCounter at 0 the sum is 113, which is odd, so the XOR
                // branch runs and decodeToggle becomes 113.
                if (i % 2 == 0) {
                    char c = cs[e1];
                    Map w;
                    long longValue;
                    try {
                        Object[] os1 = new Object[3];
                        os1[2] = state;
                        os1[1] = state;
                        os1[0] = (int) c;
                        w = ReflectionCache.methodCache;
                        Object o1 = w.get(3800629);
                        if (o1 == null) {
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class c1 = (Class) ReflectionCache.loadClass((complexToFraction > 0.0F ? 1
                                    : complexToFraction == 0.0F ? 0 : -1) + 27,
                                    (char) (TextUtils.lastIndexOf("", '0') + 29744),
                                    996 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                            byte b = (byte) 0;
                            byte b1 = (byte) (b - 1);
                            o1 = c1.getMethod(decodeBytesShort(b, b1, (byte) (b1 & 5)), int.class, Object.class, Object.class);
                            w.put(3800629, o1);
                        }
                        // The helper receives the char widened to int plus the state twice, and
                        // returns a boxed Long that is unboxed here.
                        longValue = (Long) ((Method) o1).invoke(null, os1);
                    } catch (Throwable e2) {
                        e = e2;
                        break;
                    }
                    ls[e1] = longValue + (longKey + 4065002681423154965L);
                    try {
                        Object[] os1 = {state, state};
                        Object o1 = w.get(1049858680);
                        if (o1 == null) {
                            Class c1 = (Class) ReflectionCache.loadClass(18 - ImageFormat.getBitsPerPixel(0),
                                    (char) (22312 - TextUtils.getCapsMode("", 0, 0)),
                                    1277 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                            byte b = (byte) 0;
                            byte b1 = (byte) (b - 1);
                            o1 = c1.getMethod(decodeBytesShort(b, b1, (byte) (b1 + 1)), Object.class, Object.class);
                            w.put(1049858680, o1);
                        }
                        ((Method) o1).invoke(null, os1);
                        // continue goes back to re-read state.index; control reaches the break
                        // after this branch only when the call that moves the index has failed.
                        continue;
                    } catch (Throwable e2) {
                        e = e2;
                    }
                } else {
                    char c = cs[e1];
                    Map w;
                    long longValue;
                    try {
                        Object[] os1 = new Object[3];
                        os1[2] = state;
                        os1[1] = state;
                        os1[0] = (int) c;
                        w = ReflectionCache.methodCache;
                        Object o1 = w.get(3800629);
                        if (o1 == null) {
                            Class c1 = (Class) ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() >> 16) + 27,
                                    (char) (-16747473 - Color.rgb(0, 0, 0)), 996 - Color.blue(0));
                            byte b = (byte) 0;
                            byte b1 = (byte) (b - 1);
                            o1 = c1.getMethod(decodeBytesShort(b, b1, (byte) (b1 & 5)), int.class, Object.class, Object.class);
                            w.put(3800629, o1);
                        }
                        longValue = (Long) ((Method) o1).invoke(null, os1);
                    } catch (Throwable e2) {
                        e = e2;
                        break;
                    }
                    ls[e1] = longValue ^ (longKey ^ 0x3869ca66c53ccf15L);
                    try {
                        Object[] os1 = {state, state};
                        Object o1 = w.get(1049858680);
                        if (o1 == null) {
                            Class c1 = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 20,
                                    (char) (TextUtils.indexOf("", "", 0, 0) + 22312),
                                    View.MeasureSpec.makeMeasureSpec(0, 0) + 1277);
                            byte b = (byte) 0;
                            byte b1 = (byte) (b - 1);
                            o1 = c1.getMethod(decodeBytesShort(b, b1, (byte) (b1 + 1)), Object.class, Object.class);
                            w.put(1049858680, o1);
                        }
                        ((Method) o1).invoke(null, os1);
                        continue;
                    } catch (Throwable e2) {
                        e = e2;
                    }
                }
                break;
            }
            // A reflective invoke wraps the helper's own exception in an
            // InvocationTargetException, so the cause is thrown when present and the original
            // failure surfaces; otherwise the caught Throwable itself is thrown.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    static void initStatics() {
        // Called only from the static block, before the counters and keys are set there.
        decodeTable = new byte[]{};
        tableSeed = 110;
    }

    // Decodes a string from a shifted character table; the result is written to os[0].
    private static void decodeTableName(String s, int i, int[] is, String s1, Object[] os) {
        try {
            // The bytes of s1 come from getBytes with the charset name given here, and a null s1
            // leaves bs null.
            byte[] bs = (byte[]) (s1 != null ? s1.getBytes("") : s1);
            Object o;
            if (s != null) {
                int i1 = decodeToggle + 113;
                decodeCounter = i1 % 128;
                if (i1 % 2 != 0) {
                    s.toCharArray();
                    throw null;
                }
                o = s.toCharArray();
            } else {
                o = s;
            }
            char[] cs = (char[]) o;
            ReflectionCache state = new ReflectionCache();
            char[] table = charTable;
            Throwable e;
            l1: {
                // Each char of charTable goes through the helper cached under -682636429 into cs1,
                // and cs1 then stands in for table in every lookup below.
                if (table != null) {
                    int i1 = decodeToggle + 65;
                    decodeCounter = i1 % 128;
                    int length;
                    char[] cs1;
                    if (i1 % 2 != 0) {
                        length = table.length;
                        cs1 = new char[length];
                    } else {
                        length = table.length;
                        cs1 = new char[length];
                    }
                    for (int i2 = 0; i2 < length; i2++) {
                        char c = table[i2];
                        char charValue;
                        try {
                            Object[] os1 = {(int) c};
                            Map w = ReflectionCache.methodCache;
                            Object o1 = w.get(-682636429);
                            if (o1 == null) {
                                int i3 = Color.green(0) + 19;
                                float minVolume = AudioTrack.getMinVolume();
                                o1 = ((Class) ReflectionCache.loadClass(i3,
                                        (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 35112),
                                        1394 - View.resolveSizeAndState(0, 0, 0))).getMethod("", int.class);
                                w.put(-682636429, o1);
                            }
                            charValue = (Character) ((Method) o1).invoke(null, os1);
                        } catch (Throwable e1) {
                            e = e1;
                            break l1;
                        }
                        cs1[i2] = charValue;
                    }
                    table = cs1;
                }
                // intValue is derived from charShift by a reflected int-to-int helper and is
                // subtracted from every table char the loops below read.
                int shift = charShift;
                int intValue;
                try {
                    Object[] os1 = {shift};
                    Map w = ReflectionCache.methodCache;
                    Object o1 = w.get(-1269009082);
                    if (o1 == null) {
                        Class c = (Class) ReflectionCache.loadClass(View.getDefaultSize(0, 0) + 20,
                                (char) (-16777216 - Color.rgb(0, 0, 0)), 1101 - Color.blue(0));
                        byte b1 = (byte) 0;
                        byte b2 = (byte) (b1 - 1);
                        o1 = c.getMethod(decodeBytesShort(b1, b2, (byte) (b2 & 6)), int.class);
                        w.put(-1269009082, o1);
                    }
                    intValue = (Integer) ((Method) o1).invoke(null, os1);
                } catch (Throwable e2) {
                    e = e2;
                    break l1;
                }
                // The static initializer sets useByteInput, so this loop either returns the result
                // or breaks out to the throw, and the branches after it are not reached.
                if (useByteInput) {
                    int i1 = decodeCounter;
                    int i2 = i1 + 9;
                    decodeToggle = i2 % 128;
                    char[] cs1;
                    if (i2 % 2 == 0) {
                        cs1 = new char[state.limit = bs.length];
                        state.index = 1;
                    } else {
                        cs1 = new char[state.limit = bs.length];
                        state.index = 0;
                    }
                    i1 += 45;
                    decodeToggle = i1 % 128;
                    while (true) {
                        int index = state.index;
                        int limit = state.limit;
                        if (index >= limit) {
                            os[0] = new String(cs1);
                            return;
                        }
                        limit--;
                        // limit has just been cut by one, so positions are read in reverse: with
                        // two bytes, index 0 reads bs[1] and index 1 reads bs[0]. Bytes are
                        // signed, so the table index is the byte plus i, and a negative byte gives
                        // an index below i.
                        cs1[index] = (char) (table[bs[limit - index] + i] - intValue);
                        try {
                            Object[] os1 = {state, state};
                            Map w = ReflectionCache.methodCache;
                            Object o1 = w.get(1793570052);
                            if (o1 == null) {
                                float complexToFloat = TypedValue.complexToFloat(0);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class c = (Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                                        : complexToFloat == 0.0F ? 0 : -1) + 19,
                                        (char) (2983 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                        1221 - Color.blue(0));
                                byte b1 = (byte) 0;
                                byte b2 = (byte) (b1 - 1);
                                o1 = c.getMethod(decodeBytesShort(b1, b2, (byte) (b2 & 9)), Object.class, Object.class);
                                w.put(1793570052, o1);
                            }
                            ((Method) o1).invoke(null, os1);
                        } catch (Throwable e2) {
                            e = e2;
                            break l1;
                        }
                    }
                }
                // Int-array path: it reads is in reverse with the offset subtracted and, unlike
                // the other loops, advances state.index itself.
                if (!useCharInput) {
                    char[] cs1 = new char[state.limit = is.length];
                    state.index = 0;
                    while (true) {
                        int index = state.index;
                        int limit = state.limit;
                        if (index >= limit) {
                            break;
                        }
                        limit--;
                        // With is = {5, 7} and i = 2, index 0 reads table[5] and index 1 reads
                        // table[3], and each result is reduced by intValue.
                        cs1[index] = (char) (table[is[limit - index] - i] - intValue);
                        index++;
                        state.index = index;
                        decodeToggle = (decodeCounter + 99) % 128;
                    }
                    os[0] = new String(cs1);
                    return;
                }
                // Fallback to the chars of s; its odd-parity branch reads them in reverse, like
                // the int path, with i subtracted from each value.
                char[] cs1 = new char[state.limit = cs.length];
                state.index = 0;
                while (true) {
                    int index = state.index;
                    int limit = state.limit;
                    if (index >= limit) {
                        os[0] = new String(cs1);
                        return;
                    }
                    int i1 = decodeCounter + 21;
                    decodeToggle = i1 % 128;
                    if (i1 % 2 == 0) {
                        cs1[index] = (char) (table[cs[limit >> 1 >>> index] >> i] / intValue);
                        try {
                            Object[] os1 = {state, state};
                            Map w = ReflectionCache.methodCache;
                            Object o1 = w.get(1793570052);
                            if (o1 == null) {
                                Class c = (Class) ReflectionCache.loadClass(19 - Color.argb(0, 0, 0, 0),
                                        (char) (2982 - TextUtils.getCapsMode("", 0, 0)), 1221 - Color.red(0));
                                byte b1 = (byte) 0;
                                byte b2 = (byte) (b1 - 1);
                                o1 = c.getMethod(decodeBytesShort(b1, b2, (byte) (b2 & 9)), Object.class, Object.class);
                                w.put(1793570052, o1);
                            }
                            ((Method) o1).invoke(null, os1);
                        } catch (Throwable e2) {
                            e = e2;
                            break;
                        }
                    } else {
                        limit--;
                        cs1[index] = (char) (table[cs[limit - index] - i] - intValue);
                        try {
                            Object[] os1 = {state, state};
                            Map w = ReflectionCache.methodCache;
                            Object o1 = w.get(1793570052);
                            if (o1 == null) {
                                int i2 = 19 - View.resolveSize(0, 0);
                                char c = (char) (2982 - TextUtils.getCapsMode("", 0, 0));
                                float length = PointF.length(0.0F, 0.0F);
                                Class c1 = (Class) ReflectionCache.loadClass(i2, c,
                                        1221 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                                byte b1 = (byte) 0;
                                byte b2 = (byte) (b1 - 1);
                                o1 = c1.getMethod(decodeBytesShort(b1, b2, (byte) (b2 & 9)), Object.class, Object.class);
                                w.put(1793570052, o1);
                            }
                            ((Method) o1).invoke(null, os1);
                        } catch (Throwable e2) {
                            e = e2;
                            break;
                        }
                    }
                }
            }
            // Unwrapped as in decodeLongString, so a helper's own exception surfaces instead of
            // the reflective wrapper.
            Throwable cause = e.getCause();
            if (cause != null) {
                throw cause;
            }
            throw e;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Runs three decoded statements in order on the connection RoomOpenHelper supplies: two from
     * decodeLongString, then one from decodeTableName. Each statement executes before the next
     * string is decoded, so a failure in decoding or in execSQL stops the ones after it. intern
     * returns the pooled instance, so equal decoded strings share one object.
     */
    @Override
    public final void createAllTables(SupportSQLiteDatabase db) {
        cursorA = (cursorB + 91) % 128;
        int offsets = AndroidCharacter.getMirror('0') + 58099;
        Object[] objArr = new Object[1];
        decodeLongString("", offsets, objArr);
        db.execSQL(((String) objArr[0]).intern());
        int offsets2 = 31319 - Color.argb(0, 0, 0, 0);
        Object[] objArr2 = new Object[1];
        decodeLongString("", offsets2, objArr2);
        db.execSQL(((String) objArr2[0]).intern());
        int offsets3 = View.resolveSize(0, 0) + 127;
        Object[] objArr3 = new Object[1];
        decodeTableName(null, offsets3, null, "", objArr3);
        db.execSQL(((String) objArr3[0]).intern());
        cursorB = (cursorA + 5) % 128;
    }

    /**
     * Hands itself and the connection to dispatchDrop packed in an Object array; slot order must
     * stay delegate first, connection second, because dispatchDrop casts by position.
     */
    @Override
    public final void dropAllTables(SupportSQLiteDatabase db) {
        dispatchDrop(new Object[]{this, db}, 1411121884, -1411121884, System.identityHashCode(this));
    }

    /**
     * If the owner has a callback list, calls a(db) on each entry, with the count read once before
     * the loop and each entry fetched by index through callbacksForCreateGet.
     */
    @Override
    public final void onCreate(SupportSQLiteDatabase db) {
        int i = cursorA + 73;
        cursorB = i % 128;
        if (i % 2 != 0) {
            MelSdsDatabase_Impl.callbacksForCreateCheck(this.databaseImpl);
            throw null;
        }
        if (MelSdsDatabase_Impl.callbacksForCreateCheck(this.databaseImpl) != null) {
            int originalSize = MelSdsDatabase_Impl.callbacksForCreateSize(this.databaseImpl).size();
            int i1 = 0;
            while (i1 < originalSize) {
                ((RoomDatabase.Callback) MelSdsDatabase_Impl.callbacksForCreateGet(this.databaseImpl).get(i1)).a(db);
                i1++;
                cursorA = (cursorB + 109) % 128;
            }
        }
    }

    /**
     * The connection is stored in the owner before the invalidation tracker is set up and before
     * any callback runs, so code reading the owner's mDatabase during these steps gets this
     * connection.
     */
    @Override
    public final void onOpen(SupportSQLiteDatabase db) {
        MelSdsDatabase_Impl.setDatabase(this.databaseImpl, db);
        MelSdsDatabase_Impl.initInvalidationTracker(this.databaseImpl, db);
        if (MelSdsDatabase_Impl.callbacksForOpenCheck(this.databaseImpl) != null) {
            int i = cursorA + 75;
            cursorB = i % 128;
            int i1 = i % 2;
            int originalSize = MelSdsDatabase_Impl.callbacksForOpenSize(this.databaseImpl).size();
            for (int i2 = 0; i2 < originalSize; i2++) {
                // The size is read once before the loop, and c(db) goes to each entry in list
                // order.
                cursorA = (cursorB + 25) % 128;
                ((RoomDatabase.Callback) MelSdsDatabase_Impl.callbacksForOpenGet(this.databaseImpl).get(i2)).c(db);
            }
        }
    }

    /**
     * Performs no work on db; it only updates cursorB.
     */
    @Override
    public final void onPostMigrate(SupportSQLiteDatabase db) {
        int i = cursorA + 67;
        cursorB = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    /**
     * Calls DBUtil.dropFtsSyncTriggers on the connection before migrations proceed; the rest only
     * steps the counters.
     */
    @Override
    public final void onPreMigrate(SupportSQLiteDatabase db) {
        cursorB = (cursorA + 9) % 128;
        DBUtil.dropFtsSyncTriggers(db);
        int i = cursorB + 117;
        cursorA = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
    }

    /**
     * Builds the expected table description from decoded names and compares it with TableInfo.read
     * on the live connection. A mismatch returns an invalid result whose message is a decoded
     * prefix, the expected info, a decoded separator and the found info; a match returns a valid
     * result with no message.
     */
    @Override
    public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Capacity 4 matches the four columns put below.
        AbstractMap map = new HashMap<>(4);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int packedPositionGroup = 126 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        Object[] objArr = new Object[1];
        decodeTableName(null, packedPositionGroup, null, "", objArr);
        String strIntern = ((String) objArr[0]).intern();
        int defaultSize = View.getDefaultSize(0, 0) + 127;
        Object[] objArr2 = new Object[1];
        decodeTableName(null, defaultSize, null, "", objArr2);
        String strIntern2 = ((String) objArr2[0]).intern();
        int keyRepeatDelay = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127;
        Object[] objArr3 = new Object[1];
        decodeTableName(null, keyRepeatDelay, null, "", objArr3);
        // The map key and the column's own name are decoded separately, through different offsets,
        // and each column passes true as its third argument and null as its fifth.
        map.put(strIntern, new TableInfo.Column(strIntern2, ((String) objArr3[0]).intern(), true, 0, null, 1));
        int indexOf = 126 - TextUtils.indexOf("", '0', 0, 0);
        Object[] objArr4 = new Object[1];
        decodeTableName(null, indexOf, null, "", objArr4);
        String strIntern3 = ((String) objArr4[0]).intern();
        int touchSlop = 127 - (ViewConfiguration.getTouchSlop() >> 8);
        Object[] objArr5 = new Object[1];
        decodeTableName(null, touchSlop, null, "", objArr5);
        String strIntern4 = ((String) objArr5[0]).intern();
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0) + 127;
        Object[] objArr6 = new Object[1];
        decodeTableName(null, measureSpec, null, "", objArr6);
        map.put(strIntern3, new TableInfo.Column(strIntern4, ((String) objArr6[0]).intern(), true, 0, null, 1));
        int gidForName = 5166 - android.os.Process.getGidForName("");
        Object[] objArr7 = new Object[1];
        decodeLongString("", gidForName, objArr7);
        String strIntern5 = ((String) objArr7[0]).intern();
        int axisFromString = MotionEvent.axisFromString("") + 5168;
        Object[] objArr8 = new Object[1];
        decodeLongString("", axisFromString, objArr8);
        String strIntern6 = ((String) objArr8[0]).intern();
        int blue = Color.blue(0) + 62851;
        Object[] objArr9 = new Object[1];
        decodeLongString("", blue, objArr9);
        // This column passes 1 as the fourth argument, where the other three pass 0.
        map.put(strIntern5, new TableInfo.Column(strIntern6, ((String) objArr9[0]).intern(), true, 1, null, 1));
        int indexOf2 = TextUtils.indexOf("", '0', 0) + 6522;
        Object[] objArr10 = new Object[1];
        decodeLongString("", indexOf2, objArr10);
        String strIntern7 = ((String) objArr10[0]).intern();
        int lastIndexOf = TextUtils.lastIndexOf("", '0', 0, 0) + 6522;
        Object[] objArr11 = new Object[1];
        decodeLongString("", lastIndexOf, objArr11);
        String strIntern8 = ((String) objArr11[0]).intern();
        int myTid = 127 - (android.os.Process.myTid() >> 22);
        Object[] objArr12 = new Object[1];
        decodeTableName(null, myTid, null, "", objArr12);
        map.put(strIntern7, new TableInfo.Column(strIntern8, ((String) objArr12[0]).intern(), true, 0, null, 1));
        // Both sets start empty and nothing is added, so the expected TableInfo carries no entries
        // for them.
        HashSet hashSet = new HashSet<>(0);
        HashSet hashSet2 = new HashSet<>(0);
        int scrollDefaultDelay = 127 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        Object[] objArr13 = new Object[1];
        decodeTableName(null, scrollDefaultDelay, null, "", objArr13);
        TableInfo tableInfo = new TableInfo(((String) objArr13[0]).intern(), map, hashSet, hashSet2);
        int packedPositionGroup2 = 127 - ExpandableListView.getPackedPositionGroup(0L);
        Object[] objArr14 = new Object[1];
        decodeTableName(null, packedPositionGroup2, null, "", objArr14);
        // The name given to TableInfo.read is decoded again rather than reusing the one from the
        // expected info.
        TableInfo tableInfoRead = TableInfo.read(db, ((String) objArr14[0]).intern());
        // TableInfo.equals alone decides validity, comparing the built description with what the
        // live schema reports.
        if (!tableInfo.equals(tableInfoRead)) {
            StringBuilder sb = new StringBuilder();
            int deadChar = 127 - KeyEvent.getDeadChar(0, 0);
            Object[] objArr15 = new Object[1];
            decodeTableName(null, deadChar, null, "", objArr15);
            StringBuilder strSliceIterator = sb.append(((String) objArr15[0]).intern()).append(tableInfo);
            int axisFromString2 = MotionEvent.axisFromString("") + 57714;
            Object[] objArr16 = new Object[1];
            decodeLongString("", axisFromString2, objArr16);
            RoomOpenHelper.ValidationResult validationResult = new RoomOpenHelper.ValidationResult(false,
                    strSliceIterator.append(((String) objArr16[0]).intern()).append(tableInfoRead).toString());
            int length = cursorB + 37;
            cursorA = length % 128;
            if (length % 2 == 0) {
                throw null;
            }
            return validationResult;
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    /**
     * Throws any Throwable, checked or not, without wrapping it: the cast to T is unchecked and
     * erased, so the compiler needs no throws clause for checked types. Callers write throw
     * rethrow(th) so the compiler sees the branch end, and the method itself never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
