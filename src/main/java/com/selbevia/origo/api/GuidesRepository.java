/*
 * Registers a broadcast receiver for two intent actions whose names are decrypted at run time from
 * packed int arrays, and on each broadcast first obtains a session object array. The array is
 * either reused from a static field of a reflectively loaded class, while a stored timestamp
 * passes a clock check, or freshly built and stored together with the current clock value. Two int
 * slots of that array are then compared, a mismatch is reported to a reflectively named class, and
 * a reflected release method is called with a fourth slot. Finally the listener is notified when
 * the intent's action matches the second registered action. decodeWords, decodeAscii, decodeBytesA
 * and decodeBytesB turn the static tables and round keys into names, and reflected members are
 * cached in ReflectionCache.cache under fixed integer keys so each lookup runs once per process.
 */
package com.selbevia.origo.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import hiddenstrings.ReflectionCache;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds the listener to notify and the context used for registration and for system services;
 * nothing is received until register() is called.
 */
public final class GuidesRepository extends BroadcastReceiver {

  /**
   * Table read by decodeBytesA; it is assigned in the static initializer before any decoding runs.
   */
  private static byte[] bytesF = null;
  private static int offsetF = 0;
  /**
   * Table read by decodeBytesB. onReceive also reads entries 9 and 19 directly to build that
   * method's seed and start arguments.
   */
  private static byte[] bytesH = null;
  private static int offsetH = 0;
  /**
   * Table read by decodeAscii.
   */
  private static byte[] bytesL = null;
  private static int offsetL = 0;
  /**
   * stateJ and stateK, like receiverState and receiverCounter below, are only ever assigned values
   * taken modulo 128, so they stay in 0..127.
   */
  private static int stateJ;
  private static int stateK;
  private static int receiverState;
  private static int receiverCounter;
  /**
   * Eighteen cipher keys: decodeWords uses entries 0..15 as round keys and entries 16 and 17 for
   * the final mixing of each block, after passing every entry through a reflected int-to-int
   * method.
   */
  private static int[] roundKeys;

  /**
   * Notified from onReceive only when the broadcast's action equals the decoded screen-off action.
   */
  private final ScreenOffListener listener;
  private final Context context;

  static {
    // The three byte tables are set here, before any instance exists, so every decode call made by
    // the instance methods finds them non-null.
    initBytesL();
    stateJ = 0;
    stateK = 1;
    initBytesH();
    initBytesF();
    receiverState = 0;
    receiverCounter = 1;
    roundKeys = new int[]{-1566629941, -318216705, 16059801, 539590675, -396459563, 1694035146, -655317297, 204653284,
        791853815, 37722825, 1439552168, 1152499997, -2085893723, -1252812431, 527880628, -1534976185,
        -859948791, -881936436};
  }

  /**
   * Callback fired once per matching broadcast, on whatever thread delivers onReceive.
   */
  public interface ScreenOffListener {
    void onScreenOff();
  }

  /**
   * Stores the collaborators only; call register() to start receiving broadcasts.
   */
  public GuidesRepository(ScreenOffListener listener, Context context) {
    this.listener = listener;
    this.context = context;
  }

  /**
   * Builds a string of 1 - 2*count bytes starting from delta + 68 and adding table steps. Every
   * caller passes count 0, so doubled and last are 0 and the output has one byte. The loop writes
   * that byte and returns on its first pass, before any table entry is read.
   */
  private static String decodeAscii(byte offset, byte delta, byte count) {
    int doubled = count * 2;
    int value = delta + 68;
    byte[] table = GuidesRepository.bytesL;
    int index = offset + 4;
    byte[] out = new byte[1 - doubled];
    int last = 0 - doubled;
    int position;
    // With a null table the start value is shifted by last, which is 0 for the callers here.
    if (table == null) {
      position = 0;
      value = last + value;
    } else {
      position = 0;
    }
    while (true) {
      index++;
      out[position] = (byte) value;
      if (position == last) {
        return new String(out, 0);
      }
      position++;
      value += table[index];
    }
  }

  // Decrypts packed words with a 16-round Feistel cipher keyed by roundKeys; the text goes to result[0].
  private static void decodeWords(int[] words, int length, Object[] result) {
    try {
      // The state object carries the word position and the two 32-bit block halves across the
      // rounds and the reflected helper calls.
      ReflectionCache state = new ReflectionCache();
      char[] block = new char[4];
      // Each 32-bit word yields two 16-bit chars, so 16 words give room for 32 chars, of which
      // only the first length are kept.
      char[] chars = new char[words.length * 2];
      int[] keys = GuidesRepository.roundKeys;
      Throwable failure;
      decode: {
        // Each key is passed through a reflected method; the length of the result sizes the
        // schedule below.
        if (keys != null) {
          int keyCount = keys.length;
          int[] mapped = new int[keyCount];
          for (int index = 0; index < keyCount; index++) {
            int key = keys[index];
            int value;
            try {
              Object[] args = {key};
              Map cache = ReflectionCache.cache;
              // Looked up once and cached under a fixed key, so later decodes skip the class load
              // and getMethod call.
              Object method = cache.get(-541361559);
              if (method == null) {
                Class owner = (Class) ReflectionCache.loadClass(MotionEvent.axisFromString("") + 19,
                    (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 41419),
                    186 - View.combineMeasuredStates(0, 0));
                byte seed = (byte) -1;
                method = owner.getMethod(decodeAscii(seed, (byte) (seed & 0x33), (byte) 0), int.class);
                cache.put(-541361559, method);
              }
              value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              failure = thrown;
              // Any reflective failure leaves the labelled block and reaches the tail, which
              // rethrows the wrapped cause.
              break decode;
            }
            mapped[index] = value;
          }
          keys = mapped;
        }
        int keyCount = keys.length;
        int[] schedule = new int[keyCount];
        // A second mapping of the same keys produces the values copied into the schedule. Both
        // arrays come from roundKeys, so their lengths match the copy.
        int[] source = GuidesRepository.roundKeys;
        if (source != null) {
          int sourceCount = source.length;
          int[] mapped = new int[sourceCount];
          for (int index = 0; index < sourceCount; index++) {
            stateK = (stateJ + 17) % 128;
            int key = source[index];
            int value;
            try {
              Object[] args = {key};
              Map cache = ReflectionCache.cache;
              Object method = cache.get(-541361559);
              if (method == null) {
                Class owner = (Class) ReflectionCache.loadClass(18 - TextUtils.indexOf("", "", 0),
                    (char) (41418 - TextUtils.lastIndexOf("", '0')),
                    (android.os.Process.getThreadPriority(0) + 20 >> 6) + 186);
                byte seed = (byte) -1;
                method = owner.getMethod(decodeAscii(seed, (byte) (seed & 0x33), (byte) 0), int.class);
                cache.put(-541361559, method);
              }
              value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              failure = thrown;
              break decode;
            }
            mapped[index] = value;
          }
          source = mapped;
        }
        System.arraycopy(source, 0, schedule, 0, keyCount);
        state.position = 0;
        // Each pass decrypts one 64-bit block made from the words at position and position+1.
        // state.position is advanced only by the reflected call after the block's chars are
        // written. The loop ends once it reaches words.length, and the string is cut to length.
        rounds: while (true) {
          int position = state.position;
          if (position >= words.length) {
            result[0] = new String(chars, 0, length);
            return;
          }
          stateJ = (stateK + 1) % 128;
          int word = words[position];
          // Each word is split into its high and low 16-bit halves. left is rebuilt from the first
          // word and right from the second.
          char high1 = block[0] = (char) (word >> 16);
          char low1 = block[1] = (char) word;
          char high2 = block[2] = (char) (words[position + 1] >> 16);
          position++;
          char low2 = block[3] = (char) words[position];
          state.left = (high1 << 16) + low1;
          state.right = (high2 << 16) + low2;
          // Applied to the schedule before the rounds and again after them, so each block sees the
          // schedule in the same state.
          ReflectionCache.reverseOrder(schedule);
          for (int round = 0; round < 16; round++) {
            // Each round XORs left with its round key and passes the mixed value and the state to
            // a reflected method. The old right becomes left and the returned value becomes right.
            int mixed = ReflectionCache.feistel(state.left ^= schedule[round]);
            int value;
            try {
              Object[] args = new Object[4];
              args[3] = state;
              args[2] = state;
              args[1] = mixed;
              args[0] = state;
              Map cache = ReflectionCache.cache;
              Object method = cache.get(-1302511430);
              if (method == null) {
                Class owner = (Class) ReflectionCache.loadClass(KeyEvent.normalizeMetaState(0) + 20,
                    (char) (14110 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                    ImageFormat.getBitsPerPixel(0) + 937);
                byte seed = (byte) -1;
                method = owner.getMethod(decodeAscii(seed, (byte) (seed & 0x34), (byte) 0), Object.class, int.class,
                    Object.class, Object.class);
                cache.put(-1302511430, method);
              }
              value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable thrown) {
              failure = thrown;
              break rounds;
            }
            state.left = state.right;
            state.right = value;
          }
          int left = state.left;
          int right = state.right;
          // After 16 rounds, keys 16 and 17 are XORed in and the halves are swapped.
          int newRight = left ^ schedule[16];
          state.right = newRight;
          int newLeft = right ^ schedule[17];
          state.left = newLeft;
          // The new halves are emitted high char first. For position 0 they fill chars[0..3], and
          // for position 2 they fill chars[4..7].
          block[0] = (char) (newLeft >>> 16);
          block[1] = (char) newLeft;
          block[2] = (char) (newRight >>> 16);
          block[3] = (char) newRight;
          ReflectionCache.reverseOrder(schedule);
          int offset = state.position;
          chars[offset * 2] = block[0];
          chars[offset * 2 + 1] = block[1];
          chars[offset * 2 + 2] = block[2];
          chars[offset * 2 + 3] = block[3];
          try {
            Object[] args = {state, state};
            Map cache = ReflectionCache.cache;
            Object method = cache.get(-1353484797);
            if (method == null) {
              Class owner = (Class) ReflectionCache.loadClass(ExpandableListView.getPackedPositionType(0L) + 19,
                  (char) (22798 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)),
                  (ViewConfiguration.getLongPressTimeout() >> 16) + 665);
              byte seed = (byte) -1;
              byte zero = (byte) (seed + 1);
              method = owner.getMethod(decodeAscii(seed, zero, (byte) zero), Object.class, Object.class);
              cache.put(-1353484797, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            failure = thrown;
            break;
          }
          // Bookkeeping counter; it does not affect the decrypted text.
          stateK = (stateJ + 51) % 128;
        }
      }
      // Unwraps InvocationTargetException-style wrappers so the caller sees the underlying
      // throwable.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      // Rethrows checked and unchecked throwables alike without declaring them.
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Produces count*3 + 1 bytes, starting at base + 99 and subtracting successive table entries
   * from index start*3 + 5. Callers pass count 0, so the result is the single byte base + 99.
   * Bases 0 and 1 therefore give two different one-byte field names.
   */
  private static void decodeBytesA(byte base, byte start, byte count, Object[] result) {
    int index = start * 3 + 4;
    byte[] table = GuidesRepository.bytesF;
    int last = count * 3;
    int value = base + 99;
    byte[] out = new byte[last + 1];
    int position = -1;
    // With a null table the start value and index are recomputed from last and index instead of
    // base.
    if (table == null) {
      value = last + -index;
      index++;
      position = -1;
    }
    while (true) {
      position++;
      out[position] = (byte) value;
      if (position == last) {
        result[0] = new String(out, 0);
        return;
      }
      value += -table[index];
      index++;
    }
  }

  /**
   * Output length is 43 - 3*lengthSeed and the first byte is 3*base + 99; each later byte adds
   * table[index] - 6. The onReceive call passes base and lengthSeed 0 (table[9] - 1) and start -1
   * (table[19]). That gives 43 bytes, with index running from 4 to 45, the last entry of the
   * 46-byte table.
   */
  private static void decodeBytesB(short base, byte lengthSeed, byte start, Object[] result) {
    int index = start + 4;
    int size = 43 - lengthSeed * 3;
    int value = base * 3 + 99;
    byte[] table = GuidesRepository.bytesH;
    byte[] out = new byte[size];
    int position;
    if (table == null) {
      position = 0;
      // With a null table the first value comes from the index and size instead of base.
      value = index + size - 6;
    } else {
      position = 0;
    }
    while (true) {
      index++;
      int next = position + 1;
      out[position] = (byte) value;
      if (next == size) {
        result[0] = new String(out, 0);
        return;
      }
      byte step = table[index];
      position = next;
      value = value + step - 6;
    }
  }

  /**
   * Both action arrays share their first 14 words and differ in the last two. The first string is
   * cut to 31 chars, since the sign of PointF.length(0, 0) is 0, and the second to 32 -
   * Drawable.resolveOpacity(0, 0).
   */
  private static IntentFilter createScreenFilter() {
    IntentFilter intentFilter = new IntentFilter();
    int[] firstAction = {236702813, 639645020, -1409514760, 353103255, 168762943, -580949583, -1774683777, -1204760835,
        -744079813, 886648286, -396507535, -1237824870, -2043885132, 1425867186, -1578608817, -1578177635};
    float zeroLength = PointF.length(0.0F, 0.0F);
    int firstLength = (zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1) + 31;
    Object[] firstDecoded = new Object[1];
    decodeWords(firstAction, firstLength, firstDecoded);
    // Interned strings are added so the filter compares against the same instances later produced
    // by decodeWords in onReceive.
    intentFilter.addAction(((String) firstDecoded[0]).intern());
    int[] secondAction = {236702813, 639645020, -1409514760, 353103255, 168762943, -580949583, -1774683777, -1204760835,
        -744079813, 886648286, -396507535, -1237824870, -2043885132, 1425867186, -513211857, 308244609};
    int secondLength = 32 - Drawable.resolveOpacity(0, 0);
    Object[] secondDecoded = new Object[1];
    decodeWords(secondAction, secondLength, secondDecoded);
    // The second action uses the same words as screenOffAction in onReceive, so it is the action
    // that reaches the listener.
    intentFilter.addAction(((String) secondDecoded[0]).intern());
    int next = receiverState + 109;
    receiverCounter = next % 128;
    if (next % 2 == 0) {
      int unused = 4 / 0;
    }
    return intentFilter;
  }

  static void initBytesF() {
    bytesF = new byte[]{106, 22, -57, 62};
    offsetF = 234;
  }

  static void initBytesH() {
    bytesH = new byte[]{80, 116, 119, 87, 18, 4, -57, 64, 7, 1, -48, 71, 9, -3, 4, 14, -59, 57, 21, -1, -53, 58, 16, -1,
        -49, 39, 41, -3, 4, 14, -26, 39, -5, 15, 1, 11, -1, -13, 36, -3, 4, 6, 4, 19, -72, 71};
    offsetH = 196;
  }

  static void initBytesL() {
    bytesL = new byte[]{43, -121, -5, 95};
    offsetL = 80;
  }

  public final void register() {
    int next = receiverState + 49;
    receiverCounter = next % 128;
    // On API 33 and above, or when the counter is even, the three-argument overload is used with
    // RECEIVER_EXPORTED; otherwise the two-argument overload is used.
    if (next % 2 == 0 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      receiverState = (receiverCounter + 53) % 128;
      context.registerReceiver(this, createScreenFilter(), Context.RECEIVER_EXPORTED);
    } else {
      context.registerReceiver(this, createScreenFilter());
    }
  }

  /**
   * Decrypts four words (room for 8 chars) and keeps 5 chars, since the sign of complexToFloat(0)
   * is 0. It fetches that system service, casts it to PowerManager, and returns isInteractive().
   */
  public final boolean isScreenInteractive() {
    receiverCounter = (receiverState + 65) % 128;
    Context context = this.context;
    int[] serviceName = {-320801985, 2020477021, 69218037, 907578997};
    float zeroFloat = TypedValue.complexToFloat(0);
    int nameLength = 5 - (zeroFloat > 0.0F ? 1 : zeroFloat == 0.0F ? 0 : -1);
    Object[] decoded = new Object[1];
    decodeWords(serviceName, nameLength, decoded);
    boolean interactive = ((PowerManager) context.getSystemService(((String) decoded[0]).intern())).isInteractive();
    int next = receiverState + 99;
    receiverCounter = next % 128;
    if (next % 2 == 0) {
      throw null;
    }
    return interactive;
  }

  /**
   * Runs for each broadcast matching the registered filter. A failure in any reflective step is
   * rethrown unchecked, after unwrapping one level of cause, instead of being swallowed.
   */
  @Override
  public final void onReceive(Context context, Intent intent) {
    try {
      // The class holding the stored timestamp. Its static long field, named by decodeBytesA with
      // base 0, reads -1 when no session has been stored.
      Class mSdkInt = (Class) ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() >> 8) + 19,
          (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 43309),
          (byte) KeyEvent.getModifierMetaStateMask() + 276);
      byte zero = (byte) 0;
      byte zeroStart = (byte) zero;
      byte zeroCount = (byte) zeroStart;
      Object[] stampFieldName = new Object[1];
      decodeBytesA(zero, zeroStart, zeroCount, stampFieldName);
      long isCompatVersion = mSdkInt.getField((String) stampFieldName[0]).getLong(null);
      Throwable failure;
      handle: {
        Object[] remoteWaveController;
        refreshed: {
          // A stored session is reused while its timestamp is still recent enough.
          if (isCompatVersion != -1L) {
            int[] clockClass = {236702813, 639645020, -1409514760, 353103255, -1515426761, 271057333, -558147611,
                -1408071991, -1871358745, 1681899840, 563592220, 33487319};
            int clockClassLength = 22 - ExpandableListView.getPackedPositionType(0L);
            Object[] clockClassName = new Object[1];
            decodeWords(clockClass, clockClassLength, clockClassName);
            // The same class and method names are decrypted again when writing the new timestamp,
            // so both reads use the same clock.
            Class<?> clock = Class.forName(((String) clockClassName[0]).intern());
            int[] clockMethod = {1308363230, 1099681651, 309886580, 222226640, -1841001100, 1655060853, 551492081,
                -727501702};
            float maxVolume = AudioTrack.getMaxVolume();
            int clockMethodLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 14;
            Object[] clockMethodName = new Object[1];
            decodeWords(clockMethod, clockMethodLength, clockMethodName);
            // Reuse happens only when the stored stamp plus this constant is at least the current
            // clock value; otherwise control falls through to building a fresh session.
            if (isCompatVersion + 4611686018427387911L
                >= ((Long) clock.getDeclaredMethod(((String) clockMethodName[0]).intern()).invoke(null)).longValue()) {
              int next = receiverCounter + 117;
              receiverState = next % 128;
              Object copy;
              // Both branches load the same holder and read the field named by decodeBytesA with
              // base 1. They then call the cached method "e"(Object[], int, int) under key
              // 828060271 with arguments (stored, 1754438750, 0). The branches differ only in the
              // platform calls used for the numeric arguments.
              if (next % 2 != 0) {
                Class holder = (Class) ReflectionCache.loadClass(19 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                    (char) (TextUtils.indexOf("", '0') + 43310),
                    275 - Drawable.resolveOpacity(0, 0));
                byte one = (byte) 1;
                byte none = (byte) (one - 1);
                Object[] sessionFieldName = new Object[1];
                decodeBytesA(one, none, (byte) none, sessionFieldName);
                Object stored = holder.getField((String) sessionFieldName[0]).get(null);
                try {
                  Object[] args = new Object[3];
                  args[2] = 0;
                  args[1] = 1754438750;
                  args[0] = stored;
                  Map cache = ReflectionCache.cache;
                  Object method = cache.get(828060271);
                  if (method == null) {
                    int classLength = 19 - KeyEvent.getDeadChar(0, 0);
                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    float zeroFloat = TypedValue.complexToFloat(0);
                    Class owner = (Class) ReflectionCache.loadClass(classLength,
                        (char) (48392 - (packedPosition < 0L ? -1
                            : packedPosition == 0L ? 0 : 1)),
                        1432 - (zeroFloat > 0.0F ? 1 : zeroFloat == 0.0F ? 0 : -1));
                    Class[] types = new Class[3];
                    types[0] = Object[].class;
                    types[2] = types[1] = int.class;
                    method = owner.getMethod("e", types);
                    cache.put(828060271, method);
                  }
                  copy = ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                  failure = thrown;
                  break handle;
                }
              } else {
                int classLength = ExpandableListView.getPackedPositionChild(0L) + 20;
                float zeroLength = PointF.length(0.0F, 0.0F);
                Class holder = (Class) ReflectionCache.loadClass(classLength,
                    (char) (43309 - (zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1)),
                    TextUtils.getOffsetAfter("", 0) + 275);
                byte one = (byte) 1;
                byte none = (byte) (one - 1);
                Object[] sessionFieldName = new Object[1];
                decodeBytesA(one, none, (byte) none, sessionFieldName);
                Object stored = holder.getField((String) sessionFieldName[0]).get(null);
                try {
                  Object[] args = new Object[3];
                  args[2] = 0;
                  args[1] = 1754438750;
                  args[0] = stored;
                  Map cache = ReflectionCache.cache;
                  Object method = cache.get(828060271);
                  if (method == null) {
                    float volume = AudioTrack.getMaxVolume();
                    Class owner = (Class) ReflectionCache.loadClass((volume > 0.0F ? 1
                            : volume == 0.0F ? 0 : -1) + 18,
                        (char) ((android.os.Process.myPid() >> 22) + 48393),
                        ExpandableListView.getPackedPositionChild(0L) + 1433);
                    Class[] types = new Class[3];
                    types[0] = Object[].class;
                    types[2] = types[1] = int.class;
                    method = owner.getMethod("e", types);
                    cache.put(828060271, method);
                  }
                  copy = ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                  failure = thrown;
                  break handle;
                }
              }
              try {
                // The cast raises ClassCastException if "e" returned anything other than an
                // Object[], which ends the handler through the failure path.
                remoteWaveController = (Object[]) copy;
                break refreshed;
              } catch (Throwable thrown) {
                failure = thrown;
                break handle;
              }
            }
          }
          // Establish a new session and store it together with the current timestamp.
          int[] helperClass = {-422623746, 1210682641, 899472688, -88375176, 174808797, -1485076171, 1439339710,
              -359052571};
          int helperClassLength = 15 - TextUtils.lastIndexOf("", '0');
          Object[] helperClassName = new Object[1];
          decodeWords(helperClass, helperClassLength, helperClassName);
          // The helper's one-argument method receives this receiver and must return an Integer,
          // which becomes the token.
          Class<?> helper = Class.forName(((String) helperClassName[0]).intern());
          int[] helperMethod = {1973948327, 2060022420, 233659977, 807254441, 1592526271, 981609041, -2122309540,
              -1787420997};
          int helperMethodLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 16;
          Object[] helperMethodName = new Object[1];
          decodeWords(helperMethod, helperMethodLength, helperMethodName);
          int token = ((Integer) helper.getMethod(((String) helperMethodName[0]).intern(), Object.class).invoke(null, this))
              .intValue();
          Object instance;
          try {
            // Constructor is cached under its own key, so only the first fresh session pays for
            // the lookup.
            Object[] args = {970400814};
            Map cache = ReflectionCache.cache;
            Object constructor = cache.get(1356851911);
            if (constructor == null) {
              constructor = ((Class) ReflectionCache.loadClass(19 - KeyEvent.getDeadChar(0, 0),
                  (char) TextUtils.indexOf("", "", 0, 0), Color.argb(0, 0, 0, 0) + 256))
                  .getDeclaredConstructor(int.class);
              cache.put(1356851911, constructor);
            }
            instance = ((Constructor) constructor).newInstance(args);
          } catch (Throwable thrown) {
            failure = thrown;
            break handle;
          }
          // The returned array is read below as four slots: [0] and [1] hold int[] values to
          // compare, [2] a String, and [3] an int[] whose first entry is passed to the release
          // call.
          remoteWaveController = SessionEstablishmentResult.b$2d4ca080(token, instance);
          int holderLength = 19 - (ViewConfiguration.getFadingEdgeLength() >> 16);
          char holderKey = (char) (View.resolveSize(0, 0) + 43309);
          double zeroDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
          Class holder = (Class) ReflectionCache.loadClass(holderLength, holderKey,
              (zeroDegrees > 0.0 ? 1 : zeroDegrees == 0.0 ? 0 : -1) + 275);
          byte one = (byte) 1;
          byte none = (byte) (one - 1);
          Object[] sessionFieldName = new Object[1];
          decodeBytesA(one, none, (byte) none, sessionFieldName);
          // Written to the same static field that the reuse path reads, so the next broadcast can
          // pick this array up.
          holder.getField((String) sessionFieldName[0]).set(null, remoteWaveController);
          long now;
          try {
            int[] clockClass = {236702813, 639645020, -1409514760, 353103255, -1515426761, 271057333, -558147611,
                -1408071991, -1871358745, 1681899840, 563592220, 33487319};
            int clockClassLength = TextUtils.getCapsMode("", 0, 0) + 22;
            Object[] clockClassName = new Object[1];
            decodeWords(clockClass, clockClassLength, clockClassName);
            Class<?> clock = Class.forName(((String) clockClassName[0]).intern());
            int[] clockMethod = {1308363230, 1099681651, 309886580, 222226640, -1841001100, 1655060853, 551492081,
                -727501702};
            int clockMethodLength = 15 - Drawable.resolveOpacity(0, 0);
            Object[] clockMethodName = new Object[1];
            decodeWords(clockMethod, clockMethodLength, clockMethodName);
            // Any exception here is replaced by a RuntimeException without a message or cause.
            now = ((Long) clock.getDeclaredMethod(((String) clockMethodName[0]).intern()).invoke(null)).longValue();
          } catch (Exception exception) {
            throw new RuntimeException();
          }
          Long boxedNow = now;
          Class stampHolder = (Class) ReflectionCache.loadClass(19 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
              (char) (TextUtils.indexOf("", "") + 43309), (ViewConfiguration.getEdgeSlop() >> 16) + 275);
          Object[] stampName = new Object[1];
          decodeBytesA(zero, zeroStart, zeroCount, stampName);
          // The stamp is written after the session, so a later reader that sees a fresh stamp also
          // finds the session field already set.
          stampHolder.getField((String) stampName[0]).set(null, boxedNow);
        }
        // Only the first element of each int[] slot is compared.
        int expected = ((int[]) remoteWaveController[1])[0];
        int actual = ((int[]) remoteWaveController[0])[0];
        if (actual == expected) {
          // On a match, the release method "e" is called with the array, slot 3's first value and
          // 0.
          int release = ((int[]) remoteWaveController[3])[0];
          try {
            Object[] args = new Object[3];
            args[2] = 0;
            args[1] = release;
            args[0] = remoteWaveController;
            Map cache = ReflectionCache.cache;
            Object method = cache.get(828060271);
            if (method == null) {
              Class owner = (Class) ReflectionCache.loadClass(18 - TextUtils.lastIndexOf("", '0'),
                  (char) (KeyEvent.normalizeMetaState(0) + 48393),
                  1432 - (ViewConfiguration.getJumpTapTimeout() >> 16));
              Class[] types = new Class[3];
              types[0] = Object[].class;
              types[2] = types[1] = int.class;
              method = owner.getMethod("e", types);
              cache.put(828060271, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            failure = thrown;
            break handle;
          }
          receiverState = (receiverCounter + 91) % 128;
        } else {
          new ArrayList<>().add((String) remoteWaveController[2]);
          // The XOR of two ints is sign-extended to long before the mask. For example, expected 5
          // and actual 3 give 6, so code is 0xe66321bf00000006L.
          long code = expected ^ actual ^ 0xe66321bf00000000L;
          try {
            Object[] args = new Object[2];
            args[1] = -429710915L;
            args[0] = code;
            byte[] table = GuidesRepository.bytesH;
            byte seed = (byte) (table[9] - 1);
            byte start = (byte) table[19];
            Object[] reporterClassName = new Object[1];
            // The reporter's class name comes from decodeBytesB, and its method name comes from
            // two words decrypted and cut to 3 chars (-1 + 4).
            decodeBytesB(seed, (byte) seed, start, reporterClassName);
            Class<?> reporter = Class.forName((String) reporterClassName[0]);
            int[] reportMethod = {290597003, -904660109};
            int reportMethodLength = TextUtils.lastIndexOf("", '0', 0) + 4;
            Object[] reportMethodName = new Object[1];
            decodeWords(reportMethod, reportMethodLength, reportMethodName);
            String methodName = ((String) reportMethodName[0]).intern();
            Class[] types = new Class[2];
            types[1] = types[0] = long.class;
            // Called statically with (code, -429710915L). A failure here is rethrown directly, so
            // the release call below is then skipped.
            reporter.getMethod(methodName, types).invoke(null, args);
          } catch (Throwable thrown) {
            Throwable cause = thrown.getCause();
            if (cause != null) {
              throw cause;
            }
            throw thrown;
          }
          // The release call matches the equal case, so both outcomes of the comparison end with
          // the same release step.
          int release = ((int[]) remoteWaveController[3])[0];
          try {
            Object[] args = new Object[3];
            args[2] = 0;
            args[1] = release;
            args[0] = remoteWaveController;
            Map cache = ReflectionCache.cache;
            Object method = cache.get(828060271);
            if (method == null) {
              Class owner = (Class) ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 19,
                  (char) (48393 - View.resolveSizeAndState(0, 0, 0)),
                  ExpandableListView.getPackedPositionGroup(0L) + 1432);
              Class[] types = new Class[3];
              types[0] = Object[].class;
              types[2] = types[1] = int.class;
              method = owner.getMethod("e", types);
              cache.put(828060271, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            failure = thrown;
            break handle;
          }
        }
        // A broadcast with no action makes the equals call below throw, which propagates through
        // the outer catch.
        String action = intent.getAction();
        int[] screenOffAction = {236702813, 639645020, -1409514760, 353103255, 168762943, -580949583, -1774683777,
            -1204760835, -744079813, 886648286, -396507535, -1237824870, -2043885132, 1425867186,
            -513211857, 308244609};
        int actionLength = 32 - (ViewConfiguration.getKeyRepeatDelay() >> 16);
        Object[] decodedAction = new Object[1];
        decodeWords(screenOffAction, actionLength, decodedAction);
        // These words and this length rule match the second filter action, so only that action
        // reaches the listener; the first registered action still runs the session handling above.
        if (action.equals(((String) decodedAction[0]).intern())) {
          listener.onScreenOff();
        }
        return;
      }
      // Reached only through break handle; one level of wrapping is removed before rethrowing.
      Throwable cause = failure.getCause();
      if (cause != null) {
        throw cause;
      }
      throw failure;
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * T is erased at run time, so the cast is unchecked and the original throwable is thrown
   * unchanged. The RuntimeException return type only lets callers write throw in front of the
   * call.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
