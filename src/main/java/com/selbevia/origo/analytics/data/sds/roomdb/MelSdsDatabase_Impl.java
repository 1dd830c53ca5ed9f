/*
 * Concrete Room database class: it builds the open helper around a MelSdsDatabase_Impl$3 delegate,
 * creates the invalidation tracker, lazily creates the DAO and clears all tables inside a
 * transaction. SQL text, the tracked table name and the strings handed to RoomOpenHelper are
 * produced at run time by decodeString. decodeString runs 16 rounds over each char pair through
 * reflected helpers from ReflectionCache.methodCache. The package-visible callbacksFor accessors
 * let the delegate read the inherited mCallbacks list; each returns that same list, some directly
 * and some through dispatch2. sliceIndex and sliceMark are static counters that most methods step
 * modulo 128.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import hiddenstrings.ReflectionCache;

import roommigration.AutoMigrationSpec;
import roommigration.Migration;

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MelSdsDatabase_Impl extends MelSdsDatabase {
    /**
     * The null initializer runs before the static block, whose first step, initStatics, replaces
     * it.
     */
    private static byte[] decodeTable = null;
    private static int tableSeed = 0;
    /**
     * Step counters for decodeString; each update stores a sum modulo 128, so both stay in 0..127.
     */
    private static int decodeCounter;
    private static int decodeToggle;
    /**
     * Package-visible step counters shared by the accessors and lifecycle methods, kept in 0..127
     * by the same modulo-128 updates.
     */
    static int sliceIndex;
    static int sliceMark;
    /**
     * Round keys for decodeString: leftKeyMask and leftKey feed the update of each pair's second
     * char, and rightKeyMask and rightKey the update of its first; only the static initializer
     * assigns them.
     */
    private static char rightKeyMask;
    private static char rightKey;
    private static char leftKeyMask;
    private static char leftKey;

    /**
     * volatile so that a thread seeing a non-null reference also sees the fully built DAO, which
     * the double-checked creation in getSdsDao depends on.
     */
    private volatile MelSdsDao _melSdsDao;

    static {
        initStatics();
        decodeCounter = 0;
        decodeToggle = 1;
        sliceIndex = 0;
        sliceMark = 1;
        rightKeyMask = '\ue528';
        rightKey = '\u6729';
        leftKeyMask = '\u4728';
        leftKey = '\u1643';
    }

    /**
     * Returns the inherited mCallbacks list, from which the delegate fetches each drop callback by
     * index.
     */
    static List callbacksForDropGet(MelSdsDatabase_Impl impl) {
        int i = sliceMark + 89;
        sliceIndex = i % 128;
        int i1 = i % 2;
        List mCallbacks = impl.mCallbacks;
        if (i1 != 0) {
            throw null;
        }
        return mCallbacks;
    }

    // Picks one of the callback readers from the encoded arguments.
    public static Object dispatch2(Object[] objArr, int i, int i1, int i2) {
        int i3 = ~i;
        int i4 = ~(~i2 | i3);
        // i5 is a fixed bitwise and arithmetic mix of the three ints: 1 routes to fetchCallbacks,
        // 2 routes to readCallbacks, and any other value reads the list inline. Whichever route is
        // taken, the value returned is the mCallbacks of the instance in objArr[0].
        int i5 = i * -337 + i1 * 339 + (~(~i1 | i) | i4 | ~(i | i2)) * -338 + ~(i3 | i1) * 338
                + (~(i | i1 | i2) | i4) * 338;
        Object mCallbacks;
        if (i5 != 1) {
            if (i5 != 2) {
                MelSdsDatabase_Impl database = (MelSdsDatabase_Impl) objArr[0];
                int i6 = sliceIndex = (sliceMark + 51) % 128;
                mCallbacks = database.mCallbacks;
                sliceMark = (i6 + 43) % 128;
            } else {
                mCallbacks = readCallbacks(objArr);
            }
        } else {
            mCallbacks = fetchCallbacks(objArr);
        }
        return mCallbacks;
    }

    /**
     * Stores the connection in the inherited mDatabase field and returns it unchanged; the
     * delegate's onOpen calls this before anything else.
     */
    static SupportSQLiteDatabase setDatabase(MelSdsDatabase_Impl impl, SupportSQLiteDatabase mDatabase) {
        sliceIndex = (sliceMark + 51) % 128;
        impl.mDatabase = mDatabase;
        sliceIndex = (sliceMark + 35) % 128;
        return mDatabase;
    }

    /**
     * Reads mCallbacks from the instance in objArr[0], setting sliceMark from sliceIndex along the
     * way.
     */
    private static Object readCallbacks(Object[] objArr) {
        MelSdsDatabase_Impl database = (MelSdsDatabase_Impl) objArr[0];
        int index = sliceIndex;
        sliceMark = (index + 25) % 128;
        List mCallbacks = database.mCallbacks;
        int i = index + 15;
        sliceMark = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return mCallbacks;
    }

    /**
     * Reads mCallbacks from the instance in objArr[0], moving sliceMark and then sliceIndex
     * forward.
     */
    private static Object fetchCallbacks(Object[] objArr) {
        MelSdsDatabase_Impl database = (MelSdsDatabase_Impl) objArr[0];
        int i = sliceIndex + 99;
        int i1 = i % 128;
        sliceMark = i1;
        int i2 = i % 2;
        List mCallbacks = database.mCallbacks;
        if (i2 == 0) {
            int i3 = 39 / 0;
        }
        i1 += 113;
        sliceIndex = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        return mCallbacks;
    }

    /**
     * Forwards the connection to the inherited internalInitInvalidationTracker; onOpen calls it
     * right after setDatabase.
     */
    static void initInvalidationTracker(MelSdsDatabase_Impl impl, SupportSQLiteDatabase database) {
        sliceIndex = (sliceMark + 71) % 128;
        impl.internalInitInvalidationTracker(database);
        int i = sliceMark + 51;
        sliceIndex = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
    }

    static List callbacksForCreateCheck(MelSdsDatabase_Impl impl) {
        // Reaches mCallbacks through dispatch2; the last argument is the current time cut to an
        // int.
        return (List) dispatch2(new Object[]{impl}, -479971507, 479971508, (int) System.currentTimeMillis());
    }

    /**
     * Returns mCallbacks, and the delegate treats a null result as no callbacks registered.
     */
    static List callbacksForDropCheck(MelSdsDatabase_Impl impl) {
        int i = sliceMark + 51;
        sliceIndex = i % 128;
        int i1 = i % 2;
        List mCallbacks = impl.mCallbacks;
        if (i1 != 0) {
            int i2 = 92 / 0;
        }
        return mCallbacks;
    }

    /**
     * Double-checked lazy creation: the volatile read skips the lock once the DAO exists, and the
     * second check inside synchronized stops two threads that both saw null from building two
     * instances; the DAO is a MelSdsDatabase2 bound to this database.
     */
    @Override
    public final MelSdsDao getSdsDao() {
        MelSdsDao melSdsDao;
        if (this._melSdsDao != null) {
            melSdsDao = this._melSdsDao;
        } else {
            synchronized (this) {
                if (this._melSdsDao == null) {
                    this._melSdsDao = new MelSdsDatabase2(this);
                }
                melSdsDao = this._melSdsDao;
            }
        }
        return melSdsDao;
    }

    /**
     * Returns mCallbacks for the delegate's one-time size read and steps both counters.
     */
    static List callbacksForDropSize(MelSdsDatabase_Impl impl) {
        int i = sliceIndex = (sliceMark + 93) % 128;
        List mCallbacks = impl.mCallbacks;
        sliceMark = (i + 117) % 128;
        return mCallbacks;
    }

    static List callbacksForCreateSize(MelSdsDatabase_Impl impl) {
        // Reaches mCallbacks through dispatch2, like callbacksForCreateCheck, with different
        // selector arguments.
        return (List) dispatch2(new Object[]{impl}, 1928082673, -1928082671, (int) System.currentTimeMillis());
    }

    /**
     * Byte-string builder: the length is 1 - 2q, the running value starts at 6r + 105, and each
     * further byte adds the next decodeTable entry, with the first read at index 4 - 4p. Every
     * caller passes q = 0, so one byte is produced and the table is not read.
     */
    private static String decodeBytes(int p, int q, int r) {
        int i = 1 - q * 2;
        int i2 = 3 - p * 4;
        byte[] table = decodeTable;
        int i3 = r * 6 + 105;
        byte[] result = new byte[i];
        int idx;
        if (table == null) {
            idx = 0;
            i3 = i2 + i3;
        } else {
            idx = 0;
        }
        while (true) {
            int next = idx + 1;
            result[idx] = (byte) i3;
            if (next == i) {
                return new String(result, 0);
            }
            i2++;
            byte b1 = table[i2];
            idx = next;
            i3 = b1 + i3;
        }
    }

    /**
     * Returns mCallbacks, from which onOpen fetches each entry by index.
     */
    static List callbacksForOpenGet(MelSdsDatabase_Impl impl) {
        int index = sliceIndex;
        sliceMark = (index + 25) % 128;
        List mCallbacks = impl.mCallbacks;
        sliceMark = (index + 123) % 128;
        return mCallbacks;
    }

    /**
     * Returns mCallbacks for onOpen's one-time size read.
     */
    static List callbacksForOpenSize(MelSdsDatabase_Impl impl) {
        int i = sliceMark + 65;
        sliceIndex = i % 128;
        int i1 = i % 2;
        List mCallbacks = impl.mCallbacks;
        if (i1 != 0) {
            throw null;
        }
        return mCallbacks;
    }

    static List callbacksForOpenCheck(MelSdsDatabase_Impl impl) {
        // Reaches mCallbacks through dispatch2; onOpen skips all open callbacks when the result is
        // null.
        return (List) dispatch2(new Object[]{impl}, -1812706359, 1812706359, (int) System.currentTimeMillis());
    }

    static void initStatics() {
        // Called only from the static block, before the counters and keys are set there.
        decodeTable = new byte[]{};
        tableSeed = 196;
    }

    /**
     * Returns mCallbacks, from which onCreate fetches each entry by index.
     */
    static List callbacksForCreateGet(MelSdsDatabase_Impl impl) {
        int index = sliceIndex;
        sliceMark = (index + 65) % 128;
        List mCallbacks = impl.mCallbacks;
        int i = index + 57;
        sliceMark = i % 128;
        if (i % 2 == 0) {
            int i1 = 18 / 0;
        }
        return mCallbacks;
    }

    // Decrypts an encoded string of length i; the result is written to objArr[0].
    private static void decodeString(String str, int i, Object[] objArr) {
        try {
            int i1 = decodeCounter + 121;
            decodeToggle = i1 % 128;
            if (i1 % 2 == 0) {
                throw null;
            }
            // A null str leaves the array null, and the length read below then throws.
            char[] cArrDoDecrypt = (char[]) (str != null ? str.toCharArray() : str);
            ReflectionCache charCipherState = new ReflectionCache();
            char[] cArr = new char[cArrDoDecrypt.length];
            charCipherState.index = 0;
            // cArr2 holds the current pair: input is taken two chars at a time and c + 1 is read
            // without a bounds check, so the input length must be even.
            char[] cArr2 = new char[2];
            l1: while (true) {
                int c = charCipherState.index;
                if (c >= cArrDoDecrypt.length) {
                    break;
                }
                cArr2[0] = cArrDoDecrypt[c];
                c++;
                cArr2[1] = cArrDoDecrypt[c];
                // Each pair gets 16 rounds; the round constant starts at 58224 and drops by 40503
                // per round, giving 17721 after one round and -22782 after two.
                int i2 = 58224;
                int i3 = 0;
                Throwable e;
                while (true) {
                    if (i3 < 16) {
                        decodeCounter = (decodeToggle + 53) % 128;
                        char c1 = cArr2[1];
                        char c2 = cArr2[0];
                        // Java precedence makes this (c2 + i2) ^ ((c2 << 4) + mask), and the
                        // (char)(int) cast keeps only the low 16 bits of the key mixed with the
                        // long constant.
                        int i4 = c2 + i2 ^ (c2 << 4) + (char) (int) (leftKeyMask ^ 0x8245839903f24adaL);
                        int i5 = c2 >>> 5;
                        char i6 = leftKey;
                        Map w;
                        char charValue;
                        try {
                            Object[] os1 = new Object[4];
                            os1[3] = (int) i6;
                            os1[2] = i5;
                            os1[1] = i4;
                            os1[0] = (int) c1;
                            w = ReflectionCache.methodCache;
                            Object o = w.get(-267867185);
                            if (o == null) {
                                Class c3 = (Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 27,
                                        (char) Color.argb(0, 0, 0, 0), Drawable.resolveOpacity(0, 0) + 427);
                                byte b1 = (byte) 0;
                                byte b2 = (byte) b1;
                                String s1 = decodeBytes(b1, b2, (byte) b2);
                                Class[] cs3 = new Class[4];
                                Class<Integer> c4 = int.class;
                                cs3[0] = c4;
                                cs3[1] = c4;
                                cs3[2] = c4;
                                cs3[3] = c4;
                                o = c3.getMethod(s1, cs3);
                                w.put(-267867185, o);
                            }
                            // The helper takes four ints, namely the other char of the pair, the
                            // mixed value, the shifted value and a key, and returns the new char
                            // as a boxed Character.
                            charValue = (Character) ((Method) o).invoke(null, os1);
                        } catch (Throwable e1) {
                            e = e1;
                            break;
                        }
                        cArr2[1] = charValue;
                        char c3 = cArr2[0];
                        // This second half-round uses the second char just produced, so the two
                        // updates inside a round must stay in this order.
                        int i7 = charValue + i2 ^ (charValue << 4) + (char) (int) (rightKeyMask ^ 0x8245839903f24adaL);
                        int i8 = charValue >>> 5;
                        char c4 = rightKey;
                        char charValue1;
                        try {
                            Object[] os1 = new Object[4];
                            os1[3] = (int) c4;
                            os1[2] = i8;
                            os1[1] = i7;
                            os1[0] = (int) c3;
                            Object o = w.get(-267867185);
                            if (o == null) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class c5 = (Class) ReflectionCache.loadClass(28
                                        - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                        (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                        427 - KeyEvent.getDeadChar(0, 0));
                                byte b1 = (byte) 0;
                                byte b2 = (byte) b1;
                                String s1 = decodeBytes(b1, b2, (byte) b2);
                                Class[] cs3 = new Class[4];
                                Class<Integer> c6 = int.class;
                                cs3[0] = c6;
                                cs3[1] = c6;
                                cs3[2] = c6;
                                cs3[3] = c6;
                                o = c5.getMethod(s1, cs3);
                                w.put(-267867185, o);
                            }
                            charValue1 = (Character) ((Method) o).invoke(null, os1);
                        } catch (Throwable e1) {
                            e = e1;
                            break;
                        }
                        cArr2[0] = charValue1;
                        i2 -= 40503;
                        i3++;
                        continue;
                    }
                    // After 16 rounds the pair is written at state.index and state.index + 1; the
                    // loop never moves the index itself, so the helper cached under 1019383188
                    // must advance it.
                    int c1 = charCipherState.index;
                    cArr[c1] = cArr2[0];
                    cArr[c1 + 1] = cArr2[1];
                    try {
                        Object[] os1 = {charCipherState, charCipherState};
                        Map w = ReflectionCache.methodCache;
                        Object o = w.get(1019383188);
                        if (o == null) {
                            int i4 = 19 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                            char c2 = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                            float minVolume = AudioTrack.getMinVolume();
                            Class c3 = (Class) ReflectionCache.loadClass(i4, c2,
                                    857 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1));
                            byte b1 = (byte) 0;
                            byte b2 = (byte) b1;
                            o = c3.getMethod(decodeBytes(b1, b2, (byte) (b2 + 1)), Object.class, Object.class);
                            w.put(1019383188, o);
                        }
                        ((Method) o).invoke(null, os1);
                        continue l1;
                    } catch (Throwable e1) {
                        e = e1;
                    }
                    break;
                }
                // A reflective invoke wraps the helper's exception, so its cause is thrown when
                // present and the caught Throwable otherwise.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            // Only the first i chars become the result, so i must not exceed the decoded length or
            // the String constructor throws StringIndexOutOfBoundsException.
            String str2 = new String(cArr, 0, i);
            int i2 = decodeToggle + 53;
            decodeCounter = i2 % 128;
            if (i2 % 2 != 0) {
                throw null;
            }
            objArr[0] = str2;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Asserts it is not on the main thread, then runs one decoded statement on the writable
     * connection inside a transaction and marks the transaction successful. On both the success
     * and the failure path it then ends the transaction, runs a decoded query and closes its
     * cursor, and runs a further decoded statement only when the connection is no longer inside a
     * transaction. On failure, the original Throwable is rethrown after that cleanup.
     */
    @Override
    public final void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase supportSQLiteDatabaseWritableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            int keyCodeFromString = 20 - KeyEvent.keyCodeFromString("");
            Object[] objArr = new Object[1];
            decodeString("", keyCodeFromString, objArr);
            supportSQLiteDatabaseWritableDatabase.execSQL(((String) objArr[0]).intern());
            super.setTransactionSuccessful();
        } catch (Throwable e) {
            // endTransaction comes first so that the query and statement below run outside this
            // method's transaction; the query's rows are never read, and its cursor is closed at
            // once.
            super.endTransaction();
            int indexOf = 26 - TextUtils.indexOf("", '0', 0);
            Object[] objArr2 = new Object[1];
            decodeString("", indexOf, objArr2);
            supportSQLiteDatabaseWritableDatabase.query(((String) objArr2[0]).intern()).close();
            // inTransaction stays true while an enclosing transaction is still open, and in that
            // case the final statement is skipped.
            if (!supportSQLiteDatabaseWritableDatabase.inTransaction()) {
                float complexToFloat = TypedValue.complexToFloat(0);
                int complexSign = 6 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                Object[] objArr3 = new Object[1];
                decodeString("", complexSign, objArr3);
                supportSQLiteDatabaseWritableDatabase.execSQL(((String) objArr3[0]).intern());
                sliceIndex = (sliceMark + 73) % 128;
            }
            throw e;
        }
        super.endTransaction();
        int red = 27 - Color.red(0);
        Object[] objArr2 = new Object[1];
        decodeString("", red, objArr2);
        supportSQLiteDatabaseWritableDatabase.query(((String) objArr2[0]).intern()).close();
        if (supportSQLiteDatabaseWritableDatabase.inTransaction()) {
            return;
        }
        int edgeSlop = 6 - (ViewConfiguration.getEdgeSlop() >> 16);
        Object[] objArr3 = new Object[1];
        decodeString("", edgeSlop, objArr3);
        supportSQLiteDatabaseWritableDatabase.execSQL(((String) objArr3[0]).intern());
        sliceMark = (sliceIndex + 57) % 128;
    }

    /**
     * Builds the tracker with two empty maps and a single observed table whose name is decoded.
     */
    @Override
    protected final InvalidationTracker createInvalidationTracker() {
        HashMap map = new HashMap(0);
        HashMap map2 = new HashMap(0);
        Object obj = InvalidationTracker.q;
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int iOf = 5 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        String[] tableNames = new String[1];
        Object[] objArr = new Object[1];
        decodeString("", iOf, objArr);
        tableNames[0] = ((String) objArr[0]).intern();
        InvalidationTracker tracker = new InvalidationTracker(this, map, map2, tableNames);
        int i1 = sliceMark + 123;
        sliceIndex = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        return tracker;
    }

    /**
     * Wraps the delegate in a RoomOpenHelper together with two decoded strings. It then asks the
     * configuration's factory for a SupportSQLiteOpenHelper that uses the configured context and
     * name and has the RoomOpenHelper as its callback. Schema creation, validation and the
     * lifecycle hooks therefore reach MelSdsDatabase_Impl$3 through that callback.
     */
    @Override
    protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        MelSdsDatabase_Impl$3 melSdsDatabase_Impl$3 = new MelSdsDatabase_Impl$3(this);
        int iOf = View.combineMeasuredStates(0, 0) + 32;
        Object[] objArr = new Object[1];
        decodeString("", iOf, objArr);
        String strIntern = ((String) objArr[0]).intern();
        int offsetBefore = 32 - TextUtils.getOffsetBefore("", 0);
        Object[] objArr2 = new Object[1];
        decodeString("", offsetBefore, objArr2);
        String strIntern2 = ((String) objArr2[0]).intern();
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, melSdsDatabase_Impl$3, strIntern, strIntern2);
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration
                .builder(configuration.context).name(configuration.name).callback(openHelper).build();
        SupportSQLiteOpenHelper helper = configuration.sqliteOpenHelperFactory.create(helperConfiguration);
        int i2 = sliceMark + 53;
        sliceIndex = i2 % 128;
        if (i2 % 2 != 0) {
            int i3 = 9 / 0;
        }
        return helper;
    }

    /**
     * No auto-migrations: returns an empty fixed-size list and ignores the spec map.
     */
    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        sliceMark = (sliceIndex + 9) % 128;
        List listAsList = Arrays.asList(new Migration[0]);
        sliceIndex = (sliceMark + 45) % 128;
        return listAsList;
    }

    /**
     * Declares no required auto-migration specs by returning a new empty set.
     */
    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet hashSet = new HashSet();
        int i = sliceIndex + 17;
        sliceMark = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return hashSet;
    }

    /**
     * Declares the type converters MelSdsDao needs, taken from
     * MelSdsDatabase2.getRequiredConverters and keyed by the DAO class.
     */
    @Override
    protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        AbstractMap map = new HashMap<>();
        map.put(MelSdsDao.class, MelSdsDatabase2.getRequiredConverters());
        sliceMark = (sliceIndex + 39) % 128;
        return map;
    }

    /**
     * Throws the given Throwable unwrapped through an unchecked cast to T, so checked exceptions
     * pass without a throws clause; callers write throw rethrow(th), and the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
