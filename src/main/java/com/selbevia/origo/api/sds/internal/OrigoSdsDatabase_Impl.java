/*
 * Implements the Room database for the SDS store: it builds the open helper around an
 * OpenCallback, creates the invalidation tracker, clears its table and hands out one lazily
 * created SecureDataDaoImpl. getDao and access$13100 both go through dispatch, whose integer
 * arguments pick createDao or getCallbacks. The other access$ methods let OpenCallback read
 * mCallbacks, set mDatabase and initialise the invalidation tracker. All SQL text, the tracked
 * table name and the identity hashes are produced at call time by decode, which resolves helper
 * methods by reflection and caches them in ReflectionCache.cache.
 */
package com.selbevia.origo.api.sds.internal;

import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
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

import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OrigoSdsDatabase_Impl extends OrigoSdsDatabase {
  /**
   * Source bytes for pack; initKeys sets them to an empty array.
   */
  private static byte[] keyBytes = null;
  private static int baseKey;
  // Control-flow counters mixed into the opaque branch conditions.
  private static int slotC;
  private static int slotD;
  static int slotA;
  static int slotB;
  /**
   * Table that decode maps its input through; the reflective transform yields a new local array on
   * each call and leaves this one unchanged.
   */
  private static char[] charTable;
  private static int seedValue;
  private static boolean useForward;
  /**
   * Set true in the static initializer and not reassigned in this class, so decode takes its
   * byte-input path.
   */
  private static boolean skipDecode;
  /**
   * Declared volatile so that a DAO published by createDao is seen fully constructed by threads
   * that read it outside the lock.
   */
  private volatile SdsDao dao;

  static {
    // initKeys runs first, so keyBytes exists before decode can call pack.
    initKeys();
    slotC = 0;
    slotD = 1;
    slotA = 0;
    slotB = 1;
    charTable = new char[]{};
    seedValue = 1585976029;
    useForward = true;
    skipDecode = true;
  }

  /**
   * The unlocked read returns an existing DAO cheaply, and the second check under the instance
   * lock ensures only one SecureDataDaoImpl is built when threads race on the first call.
   */
  private static Object createDao(Object[] args) {
    OrigoSdsDatabase_Impl impl = (OrigoSdsDatabase_Impl) args[0];
    if (impl.dao != null) {
      return impl.dao;
    }
    SdsDao dao;
    synchronized (impl) {
      if (impl.dao == null) {
        impl.dao = new SecureDataDaoImpl(impl);
      }
      dao = impl.dao;
    }
    return dao;
  }

  // Builds a reflective method name from the key bytes.
  private static String pack(int base, short length, short start) {
    int count = length * 2;
    int value = base * 3 + 112;
    int position = start * 3 + 4;
    byte[] table = keyBytes;
    byte[] bs = new byte[count + 1];
    int index = -1;
    if (table == null) {
      int nextPosition = position;
      nextPosition++;
      value = position + count;
      position = nextPosition;
    }
    while (true) {
      index++;
      bs[index] = (byte) value;
      if (index == count) {
        return new String(bs, 0);
      }
      byte step = table[position];
      position++;
      value += step;
    }
  }

  static void initKeys() {
    keyBytes = new byte[]{};
    baseKey = 250;
  }

  // Routes to the DAO getter or to the callbacks getter depending on the mixed keys.
  public static Object dispatch(Object[] args, int first, int second, int third) {
    // The expression reduces to first + second. The first group takes, bit by bit, second where
    // third is set and first elsewhere, and the second group minus neither takes the opposite, so
    // together they sum to first + second and the 370 multiples cancel. getDao passes -509334121
    // and 509334122, which sum to 1 and call createDao. access$13100 passes a pair summing to 0,
    // which calls getCallbacks, and third never affects the choice.
    int notSecond = ~second;
    int notThird = ~third;
    int notFirst = ~first;
    int neither = ~(first | second);
    return first * 371 + second * 371 + (~(notSecond | notThird) | ~(notFirst | third)) * -370
        + (~(third | notSecond) | ~(notThird | notFirst) | neither) * -370 + neither * 370
        != 1 ? getCallbacks(args) : createDao(args);
  }

  /**
   * Gives OpenCallback.handleOpen the registered callback list by way of dispatch.
   */
  static List access$13100(OrigoSdsDatabase_Impl impl) {
    return (List) dispatch(new Object[]{impl}, 757078884, -757078884, (int) System.currentTimeMillis());
  }

  private static Object getCallbacks(Object[] args) {
    OrigoSdsDatabase_Impl database = (OrigoSdsDatabase_Impl) args[0];
    int next = slotB + 75;
    slotA = next % 128;
    int parity = next % 2;
    List callbacks = database.mCallbacks;
    if (parity != 0) {
      throw null;
    }
    return callbacks;
  }

  /**
   * Lets OpenCallback run internalInitInvalidationTracker on the opened database; handleOpen calls
   * it right after access$17700.
   */
  static void access$13900(OrigoSdsDatabase_Impl impl, SupportSQLiteDatabase database) {
    int next = slotB + 51;
    slotA = next % 128;
    int parity = next % 2;
    impl.internalInitInvalidationTracker(database);
    if (parity != 0) {
      int fail = 14 / 0;
    }
    int after = slotB + 61;
    slotA = after % 128;
    if (after % 2 != 0) {
      int fail = 13 / 0;
    }
  }

  /**
   * Callback list used by OpenCallback.onCreate.
   */
  static List access$16900(OrigoSdsDatabase_Impl impl) {
    int next = slotB + 63;
    slotA = next % 128;
    int parity = next % 2;
    List callbacks = impl.mCallbacks;
    if (parity != 0) {
      throw null;
    }
    return callbacks;
  }

  /**
   * Stores the database in mDatabase and returns the same reference; handleOpen calls this first
   * when the database opens.
   */
  static SupportSQLiteDatabase access$17700(OrigoSdsDatabase_Impl impl, SupportSQLiteDatabase database) {
    int next = slotB + 37;
    slotA = next % 128;
    int parity = next % 2;
    impl.mDatabase = database;
    if (parity != 0) {
      throw null;
    }
    return database;
  }

  /**
   * Callback list used by OpenCallback.dropAllTables; unlike the other accessors, it steps slotB
   * from slotA.
   */
  static List access$18300(OrigoSdsDatabase_Impl impl) {
    int next = slotA + 75;
    slotB = next % 128;
    int parity = next % 2;
    List callbacks = impl.mCallbacks;
    if (parity == 0) {
      throw null;
    }
    return callbacks;
  }

  // Decodes an obfuscated string and stores it in out[0].
  private static void decode(String chars, int offset, int[] codes, String bytes, Object[] out) {
    try {
      byte[] byteData = (byte[]) (bytes != null ? bytes.getBytes("") : bytes);
      char[] charData = (char[]) (chars != null ? chars.toCharArray() : chars);
      // cursor holds the length and index; the reflective helper given it twice is what advances
      // the index on the paths that do not increment it themselves.
      ReflectionCache cursor = new ReflectionCache();
      char[] table = charTable;
      Throwable error;
      decoding: {
        if (table != null) {
          int length = table.length;
          char[] decodedTable = new char[length];
          slotC = (slotD + 87) % 128;
          for (int index = 0; index < length; index++) {
            char c = table[index];
            char charValue;
            try {
              Object[] args = {(int) c};
              Map cache = ReflectionCache.cache;
              Object method = cache.get(-682636429);
              if (method == null) {
                method = ((Class) ReflectionCache.loadClass(19 - (ViewConfiguration.getJumpTapTimeout() >> 16),
                    (char) (35112 - View.getDefaultSize(0, 0)),
                    1394 - TextUtils.getOffsetBefore("", 0))).getMethod("", int.class);
                cache.put(-682636429, method);
              }
              charValue = (Character) ((Method) method).invoke(null, args);
            } catch (Throwable e1) {
              error = e1;
              break decoding;
            }
            decodedTable[index] = charValue;
          }
          table = decodedTable;
        }
        int seed = seedValue;
        int key;
        try {
          Object[] args = {seed};
          Map cache = ReflectionCache.cache;
          Object method = cache.get(-1269009082);
          if (method == null) {
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            Class type = (Class) ReflectionCache.loadClass(21
                - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                (char) (-1 - TextUtils.lastIndexOf("", '0')), 1101 - TextUtils.indexOf("", ""));
            byte one = (byte) 1;
            byte zero = (byte) (one - 1);
            method = type.getMethod(pack(one, zero, (byte) zero), int.class);
            cache.put(-1269009082, method);
          }
          key = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable e1) {
          error = e1;
          break decoding;
        }
        // With skipDecode false, useForward picks chars as the input; otherwise the codes array is
        // used.
        if (!skipDecode) {
          if (useForward) {
            int next = slotC + 43;
            slotD = next % 128;
            int parity = next % 2;
            char[] result = new char[cursor.length = charData.length];
            cursor.index = 0;
            while (true) {
              int index = cursor.index;
              int end = cursor.length;
              if (index >= end) {
                String text = new String(result);
                int after = slotD + 41;
                slotC = after % 128;
                if (after % 2 != 0) {
                  int fail = 72 / 0;
                  out[0] = text;
                  return;
                }
                out[0] = text;
                return;
              }
              end--;
              // end is length - 1 here, so end - index walks the input backwards.
              result[index] = (char) (table[charData[end - index] - offset] - key);
              try {
                Object[] args = {cursor, cursor};
                Map cache = ReflectionCache.cache;
                Object method = cache.get(1793570052);
                if (method == null) {
                  float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                  int classArg = 19 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                  char c = (char) (2982 - TextUtils.indexOf("", "", 0, 0));
                  long elapsedRealtime = SystemClock.elapsedRealtime();
                  Class type = (Class) ReflectionCache.loadClass(classArg, c,
                      (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1220);
                  byte zero = (byte) 0;
                  byte start = (byte) zero;
                  method = type.getMethod(pack(zero, start, (byte) start), Object.class, Object.class);
                  cache.put(1793570052, method);
                }
                ((Method) method).invoke(null, args);
              } catch (Throwable e1) {
                error = e1;
                break decoding;
              }
            }
          }
          char[] result = new char[cursor.length = codes.length];
          cursor.index = 0;
          while (true) {
            int index = cursor.index;
            int end = cursor.length;
            if (index >= end) {
              break;
            }
            end--;
            result[index] = (char) (table[codes[end - index] - offset] - key);
            // Unlike the chars path, this loop advances the index itself without a reflective
            // call.
            index++;
            cursor.index = index;
          }
          out[0] = new String(result);
          return;
        }
        int next = slotD + 115;
        slotC = next % 128;
        char[] result;
        if (next % 2 != 0) {
          result = new char[cursor.length = byteData.length];
          cursor.index = 1;
        } else {
          result = new char[cursor.length = byteData.length];
          cursor.index = 0;
        }
        while (true) {
          int index = cursor.index;
          int end = cursor.length;
          if (index >= end) {
            out[0] = new String(result);
            return;
          }
          int step = slotC + 95;
          slotD = step % 128;
          if (step % 2 == 0) {
            result[index] = (char) (table[byteData[end >> index] % offset] << key);
            try {
              Object[] args = {cursor, cursor};
              Map cache = ReflectionCache.cache;
              Object method = cache.get(1793570052);
              if (method == null) {
                int classArg = 19 - (ViewConfiguration.getLongPressTimeout() >> 16);
                char c = (char) (ExpandableListView.getPackedPositionChild(0L) + 2983);
                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                Class type = (Class) ReflectionCache.loadClass(classArg, c,
                    1221 - (convertQuartSecToDecDegrees > 0.0 ? 1
                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                byte zero = (byte) 0;
                byte start = (byte) zero;
                method = type.getMethod(pack(zero, start, (byte) start), Object.class, Object.class);
                cache.put(1793570052, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable e1) {
              error = e1;
              break;
            }
          } else {
            end--;
            // Same reverse read over the byte input, with offset added to the byte before the
            // table lookup.
            result[index] = (char) (table[byteData[end - index] + offset] - key);
            try {
              Object[] args = {cursor, cursor};
              Map cache = ReflectionCache.cache;
              Object method = cache.get(1793570052);
              if (method == null) {
                Class type = (Class) ReflectionCache.loadClass((KeyEvent.getMaxKeyCode() >> 16) + 19,
                    (char) (View.combineMeasuredStates(0, 0) + 2982),
                    1221 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                byte zero = (byte) 0;
                byte start = (byte) zero;
                method = type.getMethod(pack(zero, start, (byte) start), Object.class, Object.class);
                cache.put(1793570052, method);
              }
              ((Method) method).invoke(null, args);
            } catch (Throwable e1) {
              error = e1;
              break;
            }
          }
        }
      }
      // The wrapped cause from Method.invoke is rethrown when present.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public final void clearAllTables() {
    slotB = (slotA + 59) % 128;
    super.assertNotMainThread();
    SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      float maxVolume = AudioTrack.getMaxVolume();
      int offset = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 126;
      Object[] os = new Object[1];
      decode(null, offset, null, "", os);
      writableDatabase.execSQL(((String) os[0]).intern());
      super.setTransactionSuccessful();
    } catch (Throwable e) {
      // endTransaction comes first, so the follow-up query and statement run outside the
      // transaction that just ended.
      super.endTransaction();
      int offset = 127 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
      Object[] os = new Object[1];
      decode(null, offset, null, "", os);
      writableDatabase.query(((String) os[0]).intern()).close();
      // When a caller's outer transaction is still active, this last statement is skipped.
      if (!writableDatabase.inTransaction()) {
        int vacuumOffset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 127;
        Object[] os1 = new Object[1];
        decode(null, vacuumOffset, null, "", os1);
        writableDatabase.execSQL(((String) os1[0]).intern());
        slotA = (slotB + 21) % 128;
      }
      // The original failure is rethrown after the cleanup, so callers still see it.
      throw e;
    }
    super.endTransaction();
    long uptimeMillis = SystemClock.uptimeMillis();
    int offset = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 126;
    Object[] os = new Object[1];
    decode(null, offset, null, "", os);
    // The cursor is closed immediately; only running the query matters.
    writableDatabase.query(((String) os[0]).intern()).close();
    if (!writableDatabase.inTransaction()) {
      int next = slotA + 15;
      slotB = next % 128;
      Object sql;
      if (next % 2 == 0) {
        int vacuumOffset = View.MeasureSpec.getSize(0) + 124;
        Object[] os1 = new Object[1];
        decode(null, vacuumOffset, null, "", os1);
        sql = os1[0];
      } else {
        int vacuumOffset = View.MeasureSpec.getSize(0) + 127;
        Object[] os1 = new Object[1];
        decode(null, vacuumOffset, null, "", os1);
        sql = os1[0];
      }
      writableDatabase.execSQL(((String) sql).intern());
      return;
    }
  }

  @Override
  protected final InvalidationTracker createInvalidationTracker() {
    HashMap shadowTables = new HashMap<>(0);
    HashMap viewTables = new HashMap<>(0);
    Object trackerField = InvalidationTracker.q;
    int offset = (ViewConfiguration.getTapTimeout() >> 16) + 127;
    String[] tableNames = new String[1];
    Object[] os = new Object[1];
    decode(null, offset, null, "", os);
    tableNames[0] = ((String) os[0]).intern();
    InvalidationTracker tracker = new InvalidationTracker(this, shadowTables, viewTables, tableNames);
    int next = slotB + 49;
    slotA = next % 128;
    if (next % 2 != 0) {
      int fail = 27 / 0;
    }
    return tracker;
  }

  @Override
  protected final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    OpenCallback openCallback = new OpenCallback(this);
    int offset = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 127;
    Object[] os = new Object[1];
    decode(null, offset, null, "", os);
    String identityHash = ((String) os[0]).intern();
    int legacyOffset = 127 - (ViewConfiguration.getFadingEdgeLength() >> 16);
    Object[] os1 = new Object[1];
    decode(null, legacyOffset, null, "", os1);
    String legacyHash = ((String) os1[0]).intern();
    RoomOpenHelper roomOpenHelper = new RoomOpenHelper(configuration, openCallback, identityHash, legacyHash);
    SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration
        .builder(configuration.context).name(configuration.name)
        .callback(roomOpenHelper).build();
    SupportSQLiteOpenHelper helper = configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    slotB = (slotA + 1) % 128;
    return helper;
  }

  @Override
  public final List getAutoMigrations(Map map) {
    ArrayList list = new ArrayList<>();
    slotA = (slotB + 67) % 128;
    return list;
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    HashSet set = new HashSet<>();
    slotA = (slotB + 69) % 128;
    return set;
  }

  @Override
  protected final Map getRequiredTypeConverters() {
    AbstractMap map = new HashMap<>();
    map.put(SdsDao.class, SecureDataDaoImpl.getRequiredConverters());
    int next = slotA + 33;
    slotB = next % 128;
    if (next % 2 == 0) {
      throw null;
    }
    return map;
  }

  @Override
  public final SdsDao getDao() {
    return (SdsDao) dispatch(new Object[]{this}, -509334121, 509334122,
        System.identityHashCode(this));
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
