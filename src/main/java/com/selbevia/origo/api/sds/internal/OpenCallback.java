/*
 * Supplies the Room open-helper callbacks for the SDS database at schema version 1, acting for the
 * OrigoSdsDatabase_Impl given to the constructor. createAllTables and dropAllTables run SQL text
 * produced by decodeSql. onValidateSchema compares a TableInfo built from decoded names with the
 * one read from the database. onCreate, onOpen and dropAllTables forward to the owner's registered
 * RoomDatabase.Callback list through its access$ methods, and onOpen first stores the database in
 * the owner and initialises its invalidation tracker. Both decoders resolve helper methods by
 * reflection, caching each Method in ReflectionCache.cache under a fixed int key with names built
 * by pack, and most methods rewrite the static slot counters.
 */
package com.selbevia.origo.api.sds.internal;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import roomutil.DBUtil;
import roomutil.TableInfo;

final class OpenCallback extends RoomOpenHelper.Delegate {
  private static short[] dataShorts;
  /**
   * Source bytes for pack; initKeys sets them to an empty array.
   */
  private static byte[] byteTable;
  private static int baseKey;
  // Control-flow counters mixed into the opaque branch conditions.
  private static int slotA;
  private static int slotB;
  private static int slotC;
  private static int slotD;
  private static int offsetKey;
  private static int countKey;
  private static int charKey;
  /**
   * Table that decodeSql reads when its reflective length lookup returns -1; decodeSql transforms
   * it into a new local array each time and never changes it in place.
   */
  private static byte[] dataBytes;
  private static long longKey;
  /**
   * Owning database, passed in by its own createOpenHelper; the callbacks reach its mDatabase,
   * mCallbacks and invalidation tracker only through its access$ methods.
   */
  private OrigoSdsDatabase_Impl impl;

  static {
    // initKeys runs before the other assignments, so byteTable is in place before any decoder can
    // call pack.
    initKeys();
    slotA = 0;
    slotB = 1;
    slotC = 0;
    slotD = 1;
    offsetKey = 1550971961;
    countKey = 1664022084;
    charKey = 1501375795;
    dataBytes = new byte[]{};
    longKey = 2974192735967422364L;
  }

  OpenCallback(OrigoSdsDatabase_Impl impl) {
    // Schema version 1 is handed to RoomOpenHelper.Delegate.
    super(1);
    this.impl = impl;
  }

  // Builds a reflective method name from the byte table.
  private static String pack(short length, byte start, byte base) {
    int value = base + 103;
    int count = length * 2;
    byte[] table = byteTable;
    int position = 3 - start * 2;
    byte[] bs = new byte[count + 1];
    int index = -1;
    if (table == null) {
      value = position + count;
    }
    while (true) {
      index++;
      bs[index] = (byte) value;
      position++;
      if (index == count) {
        // The String(byte[], int) constructor with high byte 0 maps each byte to the character
        // with that unsigned value, so codes stay between 0 and 255.
        return new String(bs, 0);
      }
      value += table[position];
    }
  }

  /**
   * All three int arguments are ignored, so every call reaches handleOpen.
   */
  public static Object dispatch(Object[] args, int first, int second, int third) {
    return handleOpen(args);
  }

  private static Object handleOpen(Object[] args) {
    OpenCallback callback = (OpenCallback) args[0];
    SupportSQLiteDatabase database = (SupportSQLiteDatabase) args[1];
    // The owner's database is stored before the invalidation tracker is initialised, and both
    // steps finish before any callback's onOpen runs.
    OrigoSdsDatabase_Impl.access$17700(callback.impl, database);
    OrigoSdsDatabase_Impl.access$13900(callback.impl, database);
    List list = OrigoSdsDatabase_Impl.access$13100(callback.impl);
    // A null callback list skips notification entirely.
    if (list != null) {
      slotC = (slotD + 37) % 128;
      Iterator iterator = list.iterator();
      slotD = (slotC + 83) % 128;
      // Callbacks are notified in list order, each with the same database.
      while (iterator.hasNext()) {
        int next = slotD + 95;
        slotC = next % 128;
        if (next % 2 != 0) {
          ((RoomDatabase.Callback) iterator.next()).onOpen(database);
          int fail = 33 / 0;
          continue;
        }
        ((RoomDatabase.Callback) iterator.next()).onOpen(database);
      }
    }
    // Returns null because onOpen discards the result.
    return null;
  }

  // Decodes an obfuscated SQL string and stores it in out[0].
  private static void decodeSql(int offset, int charArg, int countArg, short delta, byte mask, Object[] out) {
    try {
      // state carries position, index, current and previous between this method and the reflective
      // helper that sets state.current.
      ReflectionCache state = new ReflectionCache();
      StringBuilder builder = new StringBuilder();
      int count = countKey;
      Throwable error;
      decoding: {
        int length;
        try {
          Object[] args = new Object[2];
          args[1] = count;
          args[0] = countArg;
          Map cache = ReflectionCache.cache;
          // The Method is looked up once under this key and reused, so later calls skip class
          // loading and getMethod.
          Object method = cache.get(-89496303);
          if (method == null) {
            long uptimeMillis = SystemClock.uptimeMillis();
            Class type = (Class) ReflectionCache.loadClass(20 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1),
                (char) (7648 - (ViewConfiguration.getScrollBarSize() >> 8)),
                571 - TextUtils.indexOf("", '0', 0));
            byte zero = (byte) 0;
            byte start = (byte) zero;
            String name = pack(zero, start, (byte) (start + 1));
            Class[] types = new Class[2];
            types[1] = types[0] = int.class;
            method = type.getMethod(name, types);
            cache.put(-89496303, method);
          }
          length = (Integer) ((Method) method).invoke(null, args);
        } catch (Throwable e1) {
          error = e1;
          break decoding;
        }
        int fromTable;
        // Only -1 switches to the table path. Any other value, including 0 or a negative, is used
        // as the length directly, and a non-positive length yields an empty string.
        if (length == -1) {
          slotB = (slotA + 5) % 128;
          fromTable = 1;
        } else {
          fromTable = 0;
        }
        // The transformed copy lives only in the local data; the length below is read from the
        // unmodified dataBytes.
        if (fromTable != 0) {
          byte[] data = dataBytes;
          if (data != null) {
            int dataLength = data.length;
            byte[] decoded = new byte[dataLength];
            int index = 0;
            while (index < dataLength) {
              int next = slotB + 43;
              slotA = next % 128;
              if (next % 2 != 0) {
                byte value = data[index];
                byte byteValue;
                try {
                  Object[] args = {(int) value};
                  Map cache = ReflectionCache.cache;
                  Object method = cache.get(64917061);
                  if (method == null) {
                    int classArg = 27 - Drawable.resolveOpacity(0, 0);
                    char c = (char) (Color.blue(0) + 29692);
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    Class type = (Class) ReflectionCache.loadClass(classArg, c,
                        (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)
                        + 373);
                    byte zero = (byte) 0;
                    byte start = (byte) zero;
                    method = type.getMethod(pack(zero, start, (byte) start), int.class);
                    cache.put(64917061, method);
                  }
                  byteValue = (Byte) ((Method) method).invoke(null, args);
                } catch (Throwable e1) {
                  error = e1;
                  break decoding;
                }
                decoded[index] = byteValue;
                continue;
              }
              byte value = data[index];
              byte byteValue;
              try {
                Object[] args = {(int) value};
                Map cache = ReflectionCache.cache;
                Object method = cache.get(64917061);
                if (method == null) {
                  float complexToFloat = TypedValue.complexToFloat(0);
                  Class type = (Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                      : complexToFloat == 0.0F ? 0 : -1) + 27,
                      (char) (View.getDefaultSize(0, 0) + 29692),
                      373 - android.os.Process.getGidForName(""));
                  byte zero = (byte) 0;
                  byte start = (byte) zero;
                  method = type.getMethod(pack(zero, start, (byte) start), int.class);
                  cache.put(64917061, method);
                }
                byteValue = (Byte) ((Method) method).invoke(null, args);
              } catch (Throwable e1) {
                error = e1;
                break decoding;
              }
              decoded[index] = byteValue;
              index++;
            }
            data = decoded;
          }
          if (data != null) {
            byte[] table = dataBytes;
            int offsetSeed = offsetKey;
            int position;
            try {
              Object[] args = new Object[2];
              args[1] = offsetSeed;
              args[0] = offset;
              Map cache = ReflectionCache.cache;
              Object method = cache.get(-89496303);
              if (method == null) {
                long uptimeMillis = SystemClock.uptimeMillis();
                Class type = (Class) ReflectionCache.loadClass((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)
                    + 18, (char) (Color.red(0) + 7648), TextUtils.lastIndexOf("", '0', 0, 0) + 573);
                byte zero = (byte) 0;
                byte start = (byte) zero;
                String name = pack(zero, start, (byte) (start + 1));
                Class[] types = new Class[2];
                types[1] = types[0] = int.class;
                method = type.getMethod(name, types);
                cache.put(-89496303, method);
              }
              // Same cached int(int, int) helper as the first length lookup, here applied to
              // offset and offsetKey to pick a table position.
              position = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable e1) {
              error = e1;
              break decoding;
            }
            // The outer (byte) cast wraps the sum into -128 to 127, so a byte that lands negative
            // makes the length non-positive and the text empty.
            length = (byte) ((byte) (int) (table[position] ^ 0xbb1dfb05619b404L)
                + (int) (countKey ^ 0xbb1dfb05619b404L));
          } else {
            // Without a byte table the length comes from dataShorts at offset shifted by
            // offsetKey; the (short) cast wraps the sum into -32768 to 32767.
            length = (short) ((short) (int) (dataShorts[offset + (int) (offsetKey ^ 0xbb1dfb05619b404L)]
                ^ 0xbb1dfb05619b404L) + (int) (countKey ^ 0xbb1dfb05619b404L));
            slotA = (slotB + 89) % 128;
          }
        }
        if (length > 0) {
          // This is the start of the backward walk. For example, offset 10, length 5 and an
          // offsetKey adjustment of 0 give 13, and the byte-table path adds one more to start at
          // 14.
          int position = offset + length - 2 + (int) (offsetKey ^ 0xbb1dfb05619b404L);
          int extra;
          if (fromTable != 0) {
            slotB = (slotA + 31) % 128;
            extra = 1;
          } else {
            extra = 0;
          }
          state.position = position + extra;
          int charSeed = charKey;
          Object result;
          try {
            // The helper receives state, charArg, charKey and the builder, stores the first
            // character in state.current and returns a StringBuilder to which that character is
            // appended.
            Object[] args = new Object[4];
            args[3] = builder;
            args[2] = charSeed;
            args[1] = charArg;
            args[0] = state;
            Map cache = ReflectionCache.cache;
            Object method = cache.get(1964651894);
            if (method == null) {
              Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 20,
                  (char) TextUtils.getOffsetAfter("", 0), 1201 - KeyEvent.getDeadChar(0, 0));
              byte zero = (byte) 0;
              byte start = (byte) zero;
              String name = pack(zero, start, (byte) (start + 3));
              Class[] types = new Class[4];
              types[0] = Object.class;
              types[2] = types[1] = int.class;
              types[3] = Object.class;
              method = type.getMethod(name, types);
              cache.put(1964651894, method);
            }
            result = ((Method) method).invoke(null, args);
          } catch (Throwable e1) {
            error = e1;
            break decoding;
          }
          ((StringBuilder) result).append(state.current);
          // Seeding previous here makes the loop's first character relative to the character just
          // appended.
          state.previous = state.current;
          byte[] data = dataBytes;
          if (data != null) {
            int dataLength = data.length;
            byte[] decoded = new byte[dataLength];
            int index = 0;
            while (index < dataLength) {
              int next = slotA + 95;
              slotB = next % 128;
              if (next % 2 == 0) {
                decoded[index] = (byte) (int) (data[index] / 842700553746756612L);
                index %= 0;
                continue;
              }
              decoded[index] = (byte) (int) (data[index] ^ 0xbb1dfb05619b404L);
              index++;
            }
            data = decoded;
          }
          int counter;
          int useTable;
          // useTable fixes, once for all remaining characters, whether they come from dataBytes or
          // from dataShorts.
          if (data != null) {
            counter = 1;
            useTable = 1;
          } else {
            counter = 1;
            useTable = 0;
          }
          // Produces characters 1 to length - 1, so a length of 5 adds four characters to the one
          // seeded above.
          while (true) {
            state.index = counter;
            if (state.index >= length) {
              break;
            }
            if (useTable != 0) {
              int next = slotB + 89;
              slotA = next % 128;
              char previous;
              int shifted;
              if (next % 2 != 0) {
                byte[] table = dataBytes;
                int current = state.position;
                state.position = current >> 1;
                byte value = (byte) (int) (table[current] % 842700553746756612L);
                previous = state.previous;
                shifted = value % delta;
              } else {
                // Reads the current byte and then moves position down by one, so characters come
                // from the table in reverse order.
                byte value = (byte) (int) (dataBytes[state.position--] ^ 0xbb1dfb05619b404L);
                previous = state.previous;
                shifted = value + delta;
              }
              state.current = (char) (previous + ((byte) shifted ^ mask));
            } else {
              // Same chaining over the short table, with the sum cast to short before the mask is
              // applied.
              short value = (short) (int) (dataShorts[state.position--] ^ 0xbb1dfb05619b404L);
              state.current = (char) (state.previous + ((short) (value + delta) ^ mask));
            }
            builder.append(state.current);
            state.previous = state.current;
            counter = state.index + 1;
          }
        }
        out[0] = builder.toString();
        return;
      }
      // Method.invoke wraps a helper's own exception in InvocationTargetException, so the cause is
      // rethrown when present; lookup failures are thrown as they are.
      Throwable cause = error.getCause();
      if (cause != null) {
        throw cause;
      }
      throw error;
    } catch (Throwable undeclared) {
      // sneakyThrow lets checked exceptions leave this method, which declares none.
      throw sneakyThrow(undeclared);
    }
  }

  // Decodes an obfuscated schema string and stores it in out[0].
  private static void decodeText(String text, int key, Object[] out) {
    try {
      int next = slotB + 49;
      slotA = next % 128;
      if (next % 2 != 0) {
        throw null;
      }
      char[] chars = (char[]) (text != null ? text.toCharArray() : text);
      ReflectionCache state = new ReflectionCache();
      // The helpers receive the key only through state, because it is not passed to them as an
      // argument.
      state.key = key;
      int length = chars.length;
      // Holds one long per input char, filled by index in the first loop and read back in the
      // second.
      long[] values = new long[length];
      state.index = 0;
      Throwable error;
      while (true) {
        int index = state.index;
        if (index < chars.length) {
          char c = chars[index];
          Map cache;
          long longValue;
          try {
            Object[] args = new Object[3];
            args[2] = state;
            args[1] = state;
            args[0] = (int) c;
            cache = ReflectionCache.cache;
            Object method = cache.get(3800629);
            if (method == null) {
              Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay() >> 16) + 27,
                  (char) (29743 - (ViewConfiguration.getDoubleTapTimeout() >> 16)),
                  996 - (ViewConfiguration.getWindowTouchSlop() >> 8));
              byte zero = (byte) 0;
              byte start = (byte) zero;
              method = type.getMethod(pack(zero, start, (byte) (start | 0xd)), int.class, Object.class, Object.class);
              cache.put(3800629, method);
            }
            longValue = (Long) ((Method) method).invoke(null, args);
          } catch (Throwable e2) {
            error = e2;
            break;
          }
          values[index] = longValue ^ (longKey ^ 0x3869ca66c53ccf15L);
          try {
            Object[] args = {state, state};
            Object method = cache.get(1049858680);
            if (method == null) {
              Class type = (Class) ReflectionCache.loadClass(19 - TextUtils.indexOf("", ""),
                  (char) ((ViewConfiguration.getJumpTapTimeout() >> 16) + 22312),
                  1277 - KeyEvent.normalizeMetaState(0));
              byte zero = (byte) 0;
              byte start = (byte) zero;
              method = type.getMethod(pack(zero, start, (byte) (start | 0x12)), Object.class, Object.class);
              cache.put(1049858680, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable e2) {
            error = e2;
            break;
          }
          slotB = (slotA + 59) % 128;
          continue;
        }
        char[] result = new char[length];
        state.index = 0;
        slotB = (slotA + 31) % 128;
        while (true) {
          int position = state.index;
          if (position >= chars.length) {
            out[0] = new String(result);
            return;
          }
          // The char cast keeps the low 16 bits, so 0x12345 becomes 0x2345.
          result[position] = (char) (int) values[position];
          try {
            Object[] args = {state, state};
            Map cache = ReflectionCache.cache;
            Object method = cache.get(1049858680);
            if (method == null) {
              Class type = (Class) ReflectionCache.loadClass((byte) KeyEvent.getModifierMetaStateMask() + 20,
                  (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 22312),
                  1276 - ExpandableListView.getPackedPositionChild(0L));
              byte zero = (byte) 0;
              byte start = (byte) zero;
              method = type.getMethod(pack(zero, start, (byte) (start | 0x12)), Object.class, Object.class);
              cache.put(1049858680, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable e3) {
            error = e3;
            break;
          }
        }
        // Reached only when the second loop stopped on a helper failure; its normal end returns
        // from inside the loop.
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

  /**
   * Called from the static initializer before the slot counters are set; it only assigns byteTable
   * and baseKey.
   */
  static void initKeys() {
    byteTable = new byte[]{};
    baseKey = 226;
  }

  @Override
  public final void createAllTables(SupportSQLiteDatabase database) {
    slotC = (slotD + 93) % 128;
    // Each set of five arguments mixes fixed constants with results of platform calls and the
    // signs of readings such as clocks or volume; changing any operand changes what decodeSql
    // receives.
    int offset1 = -174604349 - KeyEvent.normalizeMetaState(0);
    double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
    int charArg1 = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) - 258250996;
    int countArg1 = Color.argb(0, 0, 0, 0) - 892813743;
    short delta1 = (short) (-108 - (ViewConfiguration.getJumpTapTimeout() >> 16));
    byte mask1 = (byte) (83 - (ViewConfiguration.getFadingEdgeLength() >> 16));
    Object[] os = new Object[1];
    decodeSql(offset1, charArg1, countArg1, delta1, mask1, os);
    // intern returns the pooled canonical copy of the decoded text.
    database.execSQL(((String) os[0]).intern());
    float maxVolume = AudioTrack.getMaxVolume();
    int offset2 = -174604204 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
    int charArg2 = Color.red(0) - 258250996;
    float length = PointF.length(0.0F, 0.0F);
    int countArg2 = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) - 892813800;
    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
    short delta2 = (short) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 115);
    byte mask2 = (byte) (TextUtils.indexOf("", "", 0, 0) - 9);
    Object[] os2 = new Object[1];
    decodeSql(offset2, charArg2, countArg2, delta2, mask2, os2);
    database.execSQL(((String) os2[0]).intern());
    int offset3 = -174604118 - TextUtils.getOffsetBefore("", 0);
    long globalActionKeyTimeout1 = ViewConfiguration.getGlobalActionKeyTimeout();
    int charArg3 = (globalActionKeyTimeout1 < 0L ? -1 : globalActionKeyTimeout1 == 0L ? 0 : 1) - 258250991;
    int countArg3 = TextUtils.indexOf("", "", 0) - 892813782;
    short delta3 = (short) ((ViewConfiguration.getEdgeSlop() >> 16) + 73);
    byte mask3 = (byte) ((ViewConfiguration.getPressedStateDuration() >> 16) - 73);
    Object[] os3 = new Object[1];
    decodeSql(offset3, charArg3, countArg3, delta3, mask3, os3);
    database.execSQL(((String) os3[0]).intern());
    int next = slotC + 29;
    slotD = next % 128;
    if (next % 2 == 0) {
      throw null;
    }
  }

  @Override
  public final void dropAllTables(SupportSQLiteDatabase database) {
    slotD = (slotC + 115) % 128;
    int offset = -174604014 - MotionEvent.axisFromString("");
    long elapsedRealtime = SystemClock.elapsedRealtime();
    int charArg = -258250994 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
    int countArg = -892813854 - ExpandableListView.getPackedPositionGroup(0L);
    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
    short delta = (short) (126 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
    byte mask = (byte) (112 - View.combineMeasuredStates(0, 0));
    Object[] os = new Object[1];
    decodeSql(offset, charArg, countArg, delta, mask, os);
    database.execSQL(((String) os[0]).intern());
    List list = OrigoSdsDatabase_Impl.access$18300(impl);
    if (list != null) {
      Iterator iterator = list.iterator();
      int next = slotC + 77;
      while (true) {
        slotD = next % 128;
        if (!iterator.hasNext()) {
          return;
        }
        slotC = (slotD + 61) % 128;
        ((RoomDatabase.Callback) iterator.next()).onDestructiveMigration(database);
        next = slotC + 51;
      }
    }
  }

  @Override
  public final void onCreate(SupportSQLiteDatabase database) {
    int next = slotD + 49;
    slotC = next % 128;
    callbacks: {
      List list;
      if (next % 2 != 0) {
        list = OrigoSdsDatabase_Impl.access$16900(impl);
        int fail = 59 / 0;
        if (list == null) {
          break callbacks;
        }
      } else {
        list = OrigoSdsDatabase_Impl.access$16900(impl);
        if (list == null) {
          break callbacks;
        }
      }
      Iterator iterator = list.iterator();
      while (iterator.hasNext()) {
        slotC = (slotD + 35) % 128;
        ((RoomDatabase.Callback) iterator.next()).onCreate(database);
      }
    }
    int after = slotD + 63;
    slotC = after % 128;
    if (after % 2 != 0) {
      throw null;
    }
  }

  @Override
  public final void onOpen(SupportSQLiteDatabase database) {
    // The args order, this delegate first and the database second, is what handleOpen unpacks.
    dispatch(new Object[]{this, database}, 1662292438, -1662292438, System.identityHashCode(this));
  }

  @Override
  public final void onPostMigrate(SupportSQLiteDatabase database) {
    slotC = (slotD + 103) % 128;
  }

  @Override
  public final void onPreMigrate(SupportSQLiteDatabase database) {
    int next = slotD + 85;
    slotC = next % 128;
    if (next % 2 != 0) {
      DBUtil.dropFtsSyncTriggers(database);
      int fail = 50 / 0;
    } else {
      DBUtil.dropFtsSyncTriggers(database);
    }
    int after = slotD + 51;
    slotC = after % 128;
    if (after % 2 != 0) {
      throw null;
    }
  }

  @Override
  public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
    // Initial capacity 3 matches the three columns put below.
    AbstractMap columns = new HashMap<>(3);
    int offset1 = View.combineMeasuredStates(0, 0) - 174603980;
    long uptimeMillis = SystemClock.uptimeMillis();
    int charArg1 = -258250962 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
    int countArg1 = Color.green(0) - 892813880;
    float complexToFloat = TypedValue.complexToFloat(0);
    short delta1 = (short) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 121);
    byte mask1 = (byte) (-76 - (android.os.Process.myPid() >> 22));
    Object[] os = new Object[1];
    decodeSql(offset1, charArg1, countArg1, delta1, mask1, os);
    String columnKey1 = ((String) os[0]).intern();
    int offset2 = -174603980 - KeyEvent.keyCodeFromString("");
    int charArg2 = -258250963 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
    int countArg2 = -892813880 - (ViewConfiguration.getWindowTouchSlop() >> 8);
    short delta2 = (short) (TextUtils.lastIndexOf("", '0', 0, 0) + 122);
    byte mask2 = (byte) (-76 - View.resolveSize(0, 0));
    Object[] os2 = new Object[1];
    decodeSql(offset2, charArg2, countArg2, delta2, mask2, os2);
    String columnName1 = ((String) os2[0]).intern();
    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
    int offset3 = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) - 174603972;
    int charArg3 = (ViewConfiguration.getFadingEdgeLength() >> 16) - 258250990;
    float complexToFloat1 = TypedValue.complexToFloat(0);
    int countArg3 = -892813881 - (complexToFloat1 > 0.0F ? 1 : complexToFloat1 == 0.0F ? 0 : -1);
    short delta3 = (short) ((android.os.Process.myPid() >> 22) + 11);
    byte mask3 = (byte) (-90 - KeyEvent.getDeadChar(0, 0));
    Object[] os3 = new Object[1];
    decodeSql(offset3, charArg3, countArg3, delta3, mask3, os3);
    String columnType1 = ((String) os3[0]).intern();
    // Only this first column passes 1 as its fourth argument; the other two pass 0.
    columns.put(columnKey1, new TableInfo.Column(columnName1, columnType1, true, 1, null, 1));
    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
    int key4 = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 26106;
    Object[] os4 = new Object[1];
    decodeText("", key4, os4);
    String columnKey2 = ((String) os4[0]).intern();
    int key5 = TextUtils.indexOf("", '0', 0) + 26108;
    Object[] os5 = new Object[1];
    decodeText("", key5, os5);
    String columnName2 = ((String) os5[0]).intern();
    int key6 = 7537 - View.MeasureSpec.getSize(0);
    Object[] os6 = new Object[1];
    decodeText("", key6, os6);
    String columnType2 = ((String) os6[0]).intern();
    columns.put(columnKey2, new TableInfo.Column(columnName2, columnType2, true, 0, null, 1));
    int key7 = Color.argb(0, 0, 0, 0) + 1543;
    Object[] os7 = new Object[1];
    decodeText("", key7, os7);
    String columnKey3 = ((String) os7[0]).intern();
    int key8 = ExpandableListView.getPackedPositionGroup(0L) + 1543;
    Object[] os8 = new Object[1];
    decodeText("", key8, os8);
    String columnName3 = ((String) os8[0]).intern();
    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
    int key9 = 7538 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
    Object[] os9 = new Object[1];
    decodeText("", key9, os9);
    String columnType3 = ((String) os9[0]).intern();
    columns.put(columnKey3, new TableInfo.Column(columnName3, columnType3, true, 0, null, 1));
    HashSet foreignKeys = new HashSet<>(0);
    HashSet indices = new HashSet<>(0);
    int key10 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 49069;
    Object[] os10 = new Object[1];
    decodeText("", key10, os10);
    String tableName = ((String) os10[0]).intern();
    TableInfo expected = new TableInfo(tableName, columns, foreignKeys, indices);
    // key10 and key11 both start from 49069 and are adjusted by different platform calls; one
    // names the expected table and the other the table read back.
    int key11 = 49069 - KeyEvent.keyCodeFromString("");
    Object[] os11 = new Object[1];
    decodeText("", key11, os11);
    TableInfo existing = TableInfo.read(database, ((String) os11[0]).intern());
    if (!expected.equals(existing)) {
      StringBuilder builder = new StringBuilder();
      int offset4 = -174603968 - TextUtils.lastIndexOf("", '0', 0);
      int charArg4 = -275028168 - Color.rgb(0, 0, 0);
      long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
      int countArg4 = -892813816 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
      short delta4 = (short) (-37 - View.getDefaultSize(0, 0));
      byte mask4 = (byte) ((android.os.Process.myPid() >> 22) - 79);
      Object[] os12 = new Object[1];
      decodeSql(offset4, charArg4, countArg4, delta4, mask4, os12);
      StringBuilder builder1 = builder.append(((String) os12[0]).intern()).append(expected);
      int key12 = View.MeasureSpec.makeMeasureSpec(0, 0) + 21139;
      Object[] os13 = new Object[1];
      decodeText("", key12, os13);
      String message = builder1.append(((String) os13[0]).intern()).append(existing).toString();
      return new RoomOpenHelper.ValidationResult(false, message);
    }
    RoomOpenHelper.ValidationResult result = new RoomOpenHelper.ValidationResult(true, null);
    slotD = (slotC + 61) % 128;
    return result;
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
