/*
 * Keeps a user's list of favorite readers and orders the readers that a scanner currently sees.
 * The call to getInstance that finds no instance builds it, caches the scanner from
 * OrigoMobileKeysApi and runs syncFavorites. syncFavorites reads a JSON array from
 * SdsPreferenceStore, rebuilds it as FavoriteReader objects, writes their Gson form through
 * SecurePreferences and deletes the old entry; getFavorites later reads that Gson form back. Every
 * preference key, default value and JSON field name is produced at run time by decodeCharString or
 * decodeLongString, which call static methods found by reflection and cached in
 * ReflectionCache.methodCache. All methods share static counter fields that stay between 0 and
 * 127.
 */
package com.selbevia.origo.api.favoriteReader;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.ReaderScanner;
import com.selbevia.origo.api.ble.ReaderHolder;
import com.selbevia.origo.api.sds.SdsPreferenceStore;
import com.selbevia.origo.api.sds.internal.SecurePreferences;
import com.selbevia.origo.logger.OrigoLogger;
import hiddenstrings.ReflectionCache;
import favorites.FavoriteReader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * Stores favorite readers in preferences and manages them.
 */

public class OrigoFavoriteReaderManager {
    /**
     * Created lazily by getInstance and never reset in this class, so the setup steps in
     * getInstance run only on a call that finds it null.
     */
    private static OrigoFavoriteReaderManager instance;
    /**
     * Shared by every caller; ensureReaderScanner fills it when first needed and getSortedReaders
     * reads the reader list from it.
     */
    private static ReaderScanner readerScanner;
    /**
     * Character table for decodeCharString. Each entry is mapped through a reflective call before
     * use, and the mapped copy is read as rows of width characters, so row r, column c sits at
     * index r * width + c.
     */
    private static char[] cipherTable;
    private static char cipherKey;
    /**
     * Used only by decodeLongString, where it is XORed with a fixed constant and then with each
     * mixed value before the low 16 bits become a character.
     */
    private static long longKey;
    /**
     * Step table for decodeName: each output byte after the first is the previous byte minus the
     * next entry, read from index offset * 3 + 4 onward.
     */
    private static byte[] byteTable;
    private static int byteSeed;
    /**
     * cipherCounter and cipherNext are advanced inside the two string decoders, and controlCounter
     * and controlNext in the other methods. Every update is a non-negative sum taken modulo 128,
     * so from their start values of 0 and 1 they always stay in 0 to 127.
     */
    private static int cipherCounter;
    private static int cipherNext;
    private static int controlCounter;
    private static int controlNext;
    private final Logger logger;

    static {
        // The byte table is filled before the cipher table and before any other method can run.
        // decodeName reads byteTable and decodeCharString reads cipherTable, and the constructor
        // and every public method depend on those decoders.
        initByteTable();
        cipherCounter = 0;
        cipherNext = 1;
        controlCounter = 0;
        controlNext = 1;
        initCipherTable();
        AudioTrack.getMaxVolume();
        View.MeasureSpec.getMode(0);
        ViewConfiguration.getDoubleTapTimeout();
        ViewConfiguration.getScrollBarFadeDuration();
        int counter = controlCounter + 9;
        controlNext = counter % 128;
        if (counter % 2 == 0) {
            int trap = 17 / 0;
        }
    }

    /**
     * Builds the per-instance logger; getInstance calls it before syncFavorites, which logs
     * through this logger.
     */
    public OrigoFavoriteReaderManager() {
        ILoggerFactory loggerFactory = OrigoLogger.getLoggerFactory();
        StringBuilder builder = new StringBuilder();
        int prefixLength = 10 - ExpandableListView.getPackedPositionChild(0L);
        long uptimeMillis = SystemClock.uptimeMillis();
        byte prefixShift = (byte) (35 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
        Object[] prefix = new Object[1];
        decodeCharString(prefixLength, prefixShift, "", prefix);
        // The logger name is the decoded prefix followed by the simple class name, so renaming the
        // class also renames the logger.
        logger = loggerFactory.getLogger(builder.append(((String) prefix[0]).intern())
                .append(OrigoFavoriteReaderManager.class.getSimpleName()).toString());
    }

    // Builds a name from the byte table, each byte stepping down from the previous one.
    private static String decodeName(short length, int offset, int base) {
        // Every output byte is derived from this starting value. Example with base 0: the first
        // byte is 121, and each later byte subtracts the next table step from it.
        int value = 121 - base;
        int position = offset * 3 + 4;
        // The output holds length * 3 + 1 bytes. Example: length 1 and offset 0 give lastIndex 3
        // and position 4, so four bytes are written, and the steps come from table[4], table[5]
        // and table[6]. Every caller in this class passes length 0, which writes one byte and
        // reads no step.
        int lastIndex = length * 3;
        byte[] table = OrigoFavoriteReaderManager.byteTable;
        byte[] output = new byte[lastIndex + 1];
        fill: {
            int step;
            int next;
            if (table == null) {
                step = lastIndex;
                next = 0;
            } else {
                int index = 0;
                output[index] = (byte) value;
                next = index + 1;
                if (index == lastIndex) {
                    break fill;
                }
                step = table[position];
            }
            while (true) {
                value += -step;
                position++;
                int index = next;
                output[index] = (byte) value;
                next = index + 1;
                if (index == lastIndex) {
                    break;
                }
                step = table[position];
            }
        }
        // The high-byte constructor builds each char as (b & 0xff), so negative bytes become
        // characters 128 to 255 instead of sign-extended values.
        return new String(output, 0);
    }

    /**
     * Order used by sortReaders: readers in range come before readers out of range. When both are
     * in range or both are out, the stronger RSSI comes first.
     */
    private static int compareReaders(ReaderHolder first, ReaderHolder second) {
        controlNext = (controlCounter + 121) % 128;
        if (first.isInRange() && !second.isInRange()) {
            controlCounter = (controlNext + 57) % 128;
            return -1;
        }
        if (!first.isInRange() && second.isInRange()) {
            int counter = controlNext + 3;
            controlCounter = counter % 128;
            if (counter % 2 != 0) {
                throw null;
            }
            return 1;
        }
        // The arguments are swapped to sort by descending signal. Example: first at -50 and second
        // at -70 gives Integer.compare(-70, -50) = -1, so the reader at -50 sorts ahead.
        return Integer.compare(second.getRssi(), first.getRssi());
    }

    private static void ensureReaderScanner() {
        int counter = controlCounter + 123;
        int next = counter % 128;
        controlNext = next;
        if (counter % 2 == 0) {
            throw null;
        }
        // The scanner is fetched from the API singleton only while the field is null; later calls
        // reuse the cached scanner.
        if (readerScanner == null) {
            next += 15;
            controlCounter = next % 128;
            readerScanner = OrigoMobileKeysApi.getInstance().getReaderScanner();
            controlCounter = (controlNext + 59) % 128;
        }
        int exitCounter = controlNext + 15;
        controlCounter = exitCounter % 128;
        if (exitCounter % 2 != 0) {
            throw null;
        }
    }

    /**
     * cipherKey passes through the same reflective character mapping as the table entries, and the
     * result becomes the row width that decodeCharString uses for all index arithmetic.
     */
    static void initCipherTable() {
        cipherTable = new char[]{};
        cipherKey = '\u57e8';
        longKey = 5645574966540214056L;
    }

    /**
     * List.sort reorders the given list in place, so the caller's list object itself changes
     * order.
     */
    private static void sortReaders(List<ReaderHolder> list) {
        int counter = controlCounter + 119;
        controlNext = counter % 128;
        if (counter % 2 == 0) {
            list.sort((first, second) -> compareReaders(first, second));
            throw null;
        }
        list.sort((first, second) -> compareReaders(first, second));
    }

    // Copies the stored favorite readers into secure preferences and removes the old entry.
    private void syncFavorites() {
        int keyLength = KeyEvent.getDeadChar(0, 0) + 17;
        byte keyShift = (byte) (42 - Color.green(0));
        Object[] key = new Object[1];
        decodeCharString(keyLength, keyShift, "", key);
        String storedKey = ((String) key[0]).intern();
        float maxVolume = AudioTrack.getMaxVolume();
        int defaultLength = (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 1;
        byte defaultShift = (byte) (TextUtils.indexOf("", '0', 0, 0) + 9);
        Object[] defaultValue = new Object[1];
        decodeCharString(defaultLength, defaultShift, "", defaultValue);
        // The old JSON text comes from SdsPreferenceStore under a decoded key, with a decoded
        // default passed as the fallback argument.
        String storedJson = SdsPreferenceStore.getString(storedKey, ((String) defaultValue[0]).intern());
        try {
            // If the text is not a JSON array, the constructor throws JSONException and control
            // jumps to the catch. Nothing is copied, but the old entry is still removed
            // afterwards.
            JSONArray array = new JSONArray(storedJson);
            int emptyLength = 2 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            byte emptyShift = (byte) (8 - View.MeasureSpec.getSize(0));
            Object[] emptyValue = new Object[1];
            decodeCharString(emptyLength, emptyShift, "", emptyValue);
            // Copying happens only when the stored text differs from a decoded marker string and
            // the array has at least one element; otherwise nothing is written and the old entry
            // is still removed.
            if (!Objects.equals(storedJson, ((String) emptyValue[0]).intern()) && array.length() > 0) {
                JSONObject firstEntry = array.getJSONObject(0);
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int formatLength = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
                float complexToFloat = TypedValue.complexToFloat(0);
                byte formatShift = (byte) ((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 14);
                Object[] formatField = new Object[1];
                decodeCharString(formatLength, formatShift, "", formatField);
                // The first entry alone picks the layout for the whole array. If it has a
                // non-empty value under one decoded field name, every entry is read with the first
                // set of field names; otherwise every entry is read with the second set.
                if (!firstEntry.optString(((String) formatField[0]).intern(), "").isEmpty()) {
                    List<FavoriteReader> favorites = new ArrayList<>();
                    int index = 0;
                    // The address is required. The first entry whose address is missing or empty
                    // ends the loop, and only the entries before it are saved. Example: with
                    // entries A, an entry without an address, and C, the saved list holds only A.
                    while (index < array.length()) {
                        int counter = controlCounter + 77;
                        controlNext = counter % 128;
                        String address;
                        if (counter % 2 == 0) {
                            JSONObject entry = array.getJSONObject(index);
                            long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int addressSeed = (actionTimeout < 1L ? -1 : actionTimeout == 1L ? 0 : 1) + 51058;
                            Object[] addressField = new Object[1];
                            decodeLongString("", addressSeed, addressField);
                            address = entry.optString(((String) addressField[0]).intern(), "");
                            if (address.isEmpty()) {
                                break;
                            }
                        } else {
                            JSONObject entry = array.getJSONObject(index);
                            long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            int addressSeed = (actionTimeout < 0L ? -1 : actionTimeout == 0L ? 0 : 1) + 51058;
                            Object[] addressField = new Object[1];
                            decodeLongString("", addressSeed, addressField);
                            address = entry.optString(((String) addressField[0]).intern(), "");
                            if (address.isEmpty()) {
                                break;
                            }
                        }
                        JSONObject entry = array.getJSONObject(index);
                        int nameLength = 1 - TextUtils.indexOf("", "", 0, 0);
                        byte nameShift = (byte) ((ViewConfiguration.getPressedStateDuration() >> 16) + 14);
                        Object[] nameField = new Object[1];
                        decodeCharString(nameLength, nameShift, "", nameField);
                        // optString with an empty default means a missing name or type becomes an
                        // empty string instead of failing.
                        String name = entry.optString(((String) nameField[0]).intern(), "");
                        JSONObject typeEntry = array.getJSONObject(index);
                        int typeSeed = TextUtils.indexOf("", "") + 32479;
                        Object[] typeField = new Object[1];
                        decodeLongString("", typeSeed, typeField);
                        String type = typeEntry.optString(((String) typeField[0]).intern(), "");
                        JSONObject timeEntry = array.getJSONObject(index);
                        int timeLength = 1 - (android.os.Process.myPid() >> 22);
                        byte timeShift = (byte) (Color.blue(0) + 110);
                        Object[] timeField = new Object[1];
                        decodeCharString(timeLength, timeShift, "", timeField);
                        // optLong returns 0 when the field is missing or not numeric, so such
                        // entries get a timestamp of 0.
                        long timestamp = timeEntry.optLong(((String) timeField[0]).intern());
                        // The constructor takes its arguments in the order name, address, type,
                        // timestamp; keep this order if the field reads change.
                        favorites.add(new FavoriteReader(name, address, type, timestamp));
                        index++;
                        controlCounter = (controlNext + 57) % 128;
                    }
                    Object[] args = new Object[2];
                    // Gson writes the whole list as one JSON array shaped by FavoriteReader's
                    // fields, the same shape getFavorites reads back.
                    String favoritesJson = new Gson().toJson(favorites);
                    int saveLength = (ViewConfiguration.getScrollBarSize() >> 8) + 17;
                    byte saveShift = (byte) ((ViewConfiguration.getPressedStateDuration() >> 16) + 42);
                    Object[] saveKey = new Object[1];
                    decodeCharString(saveLength, saveShift, "", saveKey);
                    args[0] = ((String) saveKey[0]).intern();
                    args[1] = favoritesJson;
                    // args[0] holds the decoded destination key and args[1] the JSON. The same
                    // dispatch call closes both layout branches.
                    SecurePreferences.dispatch(args, -2076087887, 2076087889, (int) System.currentTimeMillis());
                } else {
                    // Second layout: the same rules apply (address required, name and type default
                    // to empty, timestamp defaults to 0), but every field name is decoded with
                    // different lengths and shifts.
                    List<FavoriteReader> favorites = new ArrayList<>();
                    int index = 0;
                    while (index < array.length()) {
                        int counter = controlNext + 3;
                        controlCounter = counter % 128;
                        String address;
                        if (counter % 2 != 0) {
                            JSONObject entry = array.getJSONObject(index);
                            int addressLength = 70 >> MotionEvent.axisFromString("");
                            byte addressShift = (byte) (62 >>> ImageFormat.getBitsPerPixel(0));
                            Object[] addressField = new Object[1];
                            decodeCharString(addressLength, addressShift, "", addressField);
                            address = entry.optString(((String) addressField[0]).intern(), "");
                            if (address.isEmpty()) {
                                break;
                            }
                        } else {
                            JSONObject entry = array.getJSONObject(index);
                            int addressLength = 6 - MotionEvent.axisFromString("");
                            byte addressShift = (byte) (ImageFormat.getBitsPerPixel(0) + 86);
                            Object[] addressField = new Object[1];
                            decodeCharString(addressLength, addressShift, "", addressField);
                            address = entry.optString(((String) addressField[0]).intern(), "");
                            if (address.isEmpty()) {
                                break;
                            }
                        }
                        JSONObject entry = array.getJSONObject(index);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        int nameSeed = 6248 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
                        Object[] nameField = new Object[1];
                        decodeLongString("", nameSeed, nameField);
                        String name = entry.optString(((String) nameField[0]).intern(), "");
                        JSONObject typeEntry = array.getJSONObject(index);
                        int typeLength = 3 - View.MeasureSpec.getMode(0);
                        byte typeShift = (byte) (TextUtils.indexOf("", '0', 0) + 94);
                        Object[] typeField = new Object[1];
                        decodeCharString(typeLength, typeShift, "", typeField);
                        String type = typeEntry.optString(((String) typeField[0]).intern(), "");
                        JSONObject timeEntry = array.getJSONObject(index);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        int timeLength = 9 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1);
                        byte timeShift = (byte) ((ViewConfiguration.getFadingEdgeLength() >> 16) + 104);
                        Object[] timeField = new Object[1];
                        decodeCharString(timeLength, timeShift, "", timeField);
                        long timestamp = timeEntry.optLong(((String) timeField[0]).intern());
                        favorites.add(new FavoriteReader(name, address, type, timestamp));
                        index++;
                        controlNext = (controlCounter + 97) % 128;
                    }
                    Object[] args = new Object[2];
                    String favoritesJson = new Gson().toJson(favorites);
                    int saveLength = 17 - TextUtils.getOffsetBefore("", 0);
                    byte saveShift = (byte) (Gravity.getAbsoluteGravity(0, 0) + 42);
                    Object[] saveKey = new Object[1];
                    decodeCharString(saveLength, saveShift, "", saveKey);
                    args[0] = ((String) saveKey[0]).intern();
                    args[1] = favoritesJson;
                    SecurePreferences.dispatch(args, -2076087887, 2076087889, (int) System.currentTimeMillis());
                }
            }
        } catch (JSONException e) {
            // Any JSONException from parsing or from getJSONObject lands here, including one
            // thrown when an element is not an object. A partly built list is then never written,
            // and the message and exception are logged.
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int messageLength = 74 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            byte messageShift = (byte) (26 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
            Object[] message = new Object[1];
            decodeCharString(messageLength, messageShift, "", message);
            logger.error(((String) message[0]).intern(), e.getMessage(), e);
        }
        // Runs after the try/catch, so the old entry is removed on every path that reaches here:
        // copied, skipped, or failed with JSONException. Other exception types propagate and skip
        // the removal.
        int removeLength = (ViewConfiguration.getTapTimeout() >> 16) + 17;
        byte removeShift = (byte) (41 - TextUtils.lastIndexOf("", '0', 0));
        Object[] removeKey = new Object[1];
        decodeCharString(removeLength, removeShift, "", removeKey);
        SdsPreferenceStore.remove(((String) removeKey[0]).intern());
    }

    // Decodes a pair-substitution encoded string; the result is placed in out[0].
    private static void decodeCharString(int length, byte shift, String encoded, Object[] out) {
        try {
            int counter = cipherCounter + 31;
            int next = counter % 128;
            cipherNext = next;
            if (counter % 2 == 0) {
                throw null;
            }
            // The encoded text becomes the character array that all pair and odd-character steps
            // index into.
            char[] input;
            if (encoded != null) {
                next += 125;
                cipherCounter = next % 128;
                input = encoded.toCharArray();
                cipherCounter = (cipherNext + 45) % 128;
            } else {
                input = null;
            }
            // state carries the current position and pair characters to the reflective helpers.
            // Rows and columns are read from it only after those helpers run, so their values come
            // from the helper calls.
            ReflectionCache state = new ReflectionCache();
            char[] table = cipherTable;
            Throwable failure;
            decode: {
                // Each table character passes through a static method found by reflection (int in,
                // Character out). The method is looked up once, stored under its key in
                // ReflectionCache.methodCache, and reused by later calls. The mapped copy replaces
                // the table only for this call; cipherTable itself keeps its values.
                if (table != null) {
                    int tableLength = table.length;
                    char[] decodedTable = new char[tableLength];
                    int index = 0;
                    while (index < tableLength) {
                        char entry = table[index];
                        char mapped;
                        try {
                            Object[] args = {(int) entry};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(-1177162800);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(19 - MotionEvent.axisFromString(""),
                                        (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                        916 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                                byte zero = (byte) 0;
                                method = type.getMethod(decodeName(zero, zero, (byte) (zero | 0x31)), int.class);
                                cache.put(-1177162800, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        decodedTable[index] = mapped;
                        index++;
                        cipherCounter = (cipherNext + 23) % 128;
                    }
                    cipherCounter = (cipherNext + 15) % 128;
                    table = decodedTable;
                }
                // cipherKey goes through the same cached mapping method, and its result is the row
                // width for every index computed below.
                char key = cipherKey;
                char width;
                try {
                    Object[] args = {(int) key};
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(-1177162800);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 21,
                                (char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                                915 - android.os.Process.getGidForName(""));
                        byte zero = (byte) 0;
                        method = type.getMethod(decodeName(zero, zero, (byte) (zero | 0x31)), int.class);
                        cache.put(-1177162800, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                char[] output = new char[length];
                int pairedLength;
                // An odd length leaves the last character without a partner, so it is only shifted
                // back. Example: length 5 decodes indexes 0 to 3 as pairs, and output[4] =
                // input[4] - shift.
                if (length % 2 != 0) {
                    pairedLength = length - 1;
                    output[pairedLength] = (char) (input[pairedLength] - shift);
                } else {
                    pairedLength = length;
                }
                // Pairs are decoded only when at least one full pair exists; a length of 1 goes
                // straight to the final XOR.
                if (pairedLength > 1) {
                    int pairCounter = cipherCounter + 33;
                    cipherNext = pairCounter % 128;
                    state.position = 0;
                    while (true) {
                        int position = state.position;
                        if (position >= pairedLength) {
                            break;
                        }
                        char first = input[position];
                        state.firstChar = first;
                        char second = input[position + 1];
                        state.secondChar = second;
                        // A pair of identical characters is not looked up in the table; each
                        // character is just shifted back by shift.
                        if (first == second) {
                            cipherCounter = (cipherNext + 29) % 128;
                            output[position] = (char) (first - shift);
                            output[position + 1] = (char) (second - shift);
                        } else {
                            Map cache;
                            int located;
                            try {
                                Object[] args = {state, state, (int) width, state, state, (int) width, state, state,
                                        (int) width, state, state, (int) width, state};
                                cache = ReflectionCache.methodCache;
                                Object method = cache.get(1545048323);
                                if (method == null) {
                                    int nameLength = Color.blue(0) + 19;
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    Class type = (Class) ReflectionCache.loadClass(nameLength,
                                            (char) (1 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                            (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 609);
                                    byte zero = (byte) 0;
                                    String methodName = decodeName(zero, zero, (byte) (zero | 0x34));
                                    Class<Integer> intType = int.class;
                                    Class[] parameterTypes = {Object.class, Object.class, intType, Object.class,
                                            Object.class, intType, Object.class, Object.class, intType, Object.class,
                                            Object.class, intType, Object.class};
                                    method = type.getMethod(methodName, parameterTypes);
                                    cache.put(1545048323, method);
                                }
                                // This helper receives state and width and returns a value
                                // compared with firstColumn to pick one of the three pair cases
                                // below.
                                located = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            int firstColumn = state.firstColumn;
                            // When the helper's result equals firstColumn, a second cached helper
                            // gives the table index for the first character, and the second
                            // character takes column firstColumn in secondRow.
                            if (located == firstColumn) {
                                int resolved;
                                try {
                                    Object[] args = {state, state, (int) width, (int) width, state, state,
                                            (int) width, (int) width, state, (int) width, state};
                                    Object method = cache.get(-990606189);
                                    if (method == null) {
                                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                        Class type = (Class) ReflectionCache.loadClass((currentThreadTimeMillis < -1L ? -1
                                                : currentThreadTimeMillis == -1L ? 0 : 1) + 19,
                                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                                1161 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                                        byte zero = (byte) 0;
                                        String methodName = decodeName(zero, zero, (byte) (zero | 0x30));
                                        Class<Integer> intType = int.class;
                                        Class[] parameterTypes = {Object.class, Object.class, intType, intType,
                                                Object.class, Object.class, intType, intType, Object.class, intType,
                                                Object.class};
                                        method = type.getMethod(methodName, parameterTypes);
                                        cache.put(-990606189, method);
                                    }
                                    resolved = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decode;
                                }
                                int secondIndex = state.secondRow * width + state.firstColumn;
                                int current = state.position;
                                output[current] = table[resolved];
                                output[current + 1] = table[secondIndex];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // Same row: both columns move one step left and wrap around.
                                // Example with width 5: column 0 becomes (0 + 4) % 5 = 4, and
                                // column 3 becomes 2. The new columns are also written back into
                                // state.
                                if (firstRow == secondRow) {
                                    int secondColumn = state.secondColumn = (state.secondColumn + width - 1) % width;
                                    int shiftedColumn = state.firstColumn = (firstColumn + width - 1) % width;
                                    int current = state.position;
                                    output[current] = table[firstRow * width + shiftedColumn];
                                    output[current + 1] = table[secondRow * width + secondColumn];
                                } else {
                                    // Different rows: each character keeps its own row and column.
                                    // Example with width 5: row 1, column 2 reads table[7].
                                    int secondIndex = secondRow * width + state.secondColumn;
                                    int current = state.position;
                                    output[current] = table[firstRow * width + firstColumn];
                                    output[current + 1] = table[secondIndex];
                                }
                            }
                        }
                        // Advances by one pair; position lives in state so the helpers see the
                        // current pair.
                        state.position += 2;
                    }
                }
                // The XOR applies to every output character, including shifted equal pairs and the
                // odd last character.
                for (int i = 0; i < length; i++) {
                    output[i] ^= 0x359a;
                }
                out[0] = new String(output);
                return;
            }
            // Reflective failures usually arrive wrapped in InvocationTargetException; throwing
            // getCause passes on the helper's own exception instead of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow lets any Throwable, checked or not, leave this method without a throws
            // clause.
            throw rethrow(thrown);
        }
    }

    public static OrigoFavoriteReaderManager getInstance() {
        int counter = controlCounter + 91;
        controlNext = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
        // The order matters: the constructor must run first, because syncFavorites logs through
        // the instance's logger; the scanner is cached before the copy runs. These steps run only
        // on the call that creates the instance.
        if (instance == null) {
            instance = new OrigoFavoriteReaderManager();
            ensureReaderScanner();
            instance.syncFavorites();
            controlCounter = (controlNext + 111) % 128;
        }
        return instance;
    }

    // Decodes a string whose characters are mixed with a per-position key; the result is placed in out[0].
    private static void decodeLongString(String encoded, int seed, Object[] out) {
        try {
            char[] input = encoded != null ? encoded.toCharArray() : null;
            ReflectionCache state = new ReflectionCache();
            // The seed is stored in state because the per-character mixing helper receives state,
            // not the seed itself.
            state.seed = seed;
            int length = input.length;
            long[] values = new long[length];
            state.index = 0;
            Throwable failure;
            decode: {
                // The loop reads state.index again on each pass and never changes it here. It
                // reaches the end only through the second reflective call, which receives state.
                while (true) {
                    int index = state.index;
                    if (index >= input.length) {
                        break;
                    }
                    char current = input[index];
                    Map cache;
                    long mixed;
                    try {
                        Object[] args = {(int) current, state, state};
                        cache = ReflectionCache.methodCache;
                        Object method = cache.get(3800629);
                        if (method == null) {
                            int nameLength = 27 - (ViewConfiguration.getTouchSlop() >> 8);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            Class type = (Class) ReflectionCache.loadClass(nameLength,
                                    (char) (29744 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                    995 - MotionEvent.axisFromString(""));
                            byte zero = (byte) 0;
                            method = type.getMethod(decodeName(zero, zero, (byte) (zero + 5)), int.class, Object.class,
                                    Object.class);
                            cache.put(3800629, method);
                        }
                        mixed = (Long) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    // The full 64-bit value is kept at this point; only its low 16 bits survive
                    // when the character is built in the second loop.
                    values[index] = mixed ^ (longKey ^ 0x3869ca66c53ccf15L);
                    try {
                        Object[] args = {state, state};
                        Object method = cache.get(1049858680);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 20,
                                    (char) (22312 - (ViewConfiguration.getScrollBarSize() >> 8)),
                                    1277 - (KeyEvent.getMaxKeyCode() >> 16));
                            byte zero = (byte) 0;
                            method = type.getMethod(decodeName(zero, zero, zero), Object.class, Object.class);
                            cache.put(1049858680, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                }
                // Second pass: converts the stored values to characters, again stepping through
                // state.index by way of the same reflective call.
                char[] output = new char[length];
                state.index = 0;
                while (true) {
                    int position = state.index;
                    if (position >= input.length) {
                        String result = new String(output);
                        int counter = cipherCounter + 115;
                        cipherNext = counter % 128;
                        if (counter % 2 == 0) {
                            throw null;
                        }
                        out[0] = result;
                        return;
                    }
                    cipherNext = (cipherCounter + 21) % 128;
                    // The casts keep only the low 16 bits. Example: 0x12340041 becomes the
                    // character 0x0041.
                    output[position] = (char) (int) values[position];
                    try {
                        Object[] args = {state, state};
                        Map cache = ReflectionCache.methodCache;
                        Object method = cache.get(1049858680);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(
                                    (ViewConfiguration.getDoubleTapTimeout() >> 16) + 19,
                                    (char) (View.getDefaultSize(0, 0) + 22312),
                                    1277 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                            byte zero = (byte) 0;
                            method = type.getMethod(decodeName(zero, zero, zero), Object.class, Object.class);
                            cache.put(1049858680, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                }
            }
            // As in decodeCharString, the wrapped cause is thrown in place of the reflection
            // wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Called from the static initializer before initCipherTable; decodeName reads byteTable each
     * time it runs.
     */
    static void initByteTable() {
        byteTable = new byte[]{};
        byteSeed = 211;
    }

    /**
     * Reads the favorites written by syncFavorites from SecurePreferences and parses them again on
     * each call, so the returned list is new and changing it does not update storage.
     */
    public List<FavoriteReader> getFavorites() {
        int keyLength = (byte) KeyEvent.getModifierMetaStateMask() + 18;
        byte keyShift = (byte) (Color.blue(0) + 42);
        Object[] key = new Object[1];
        decodeCharString(keyLength, keyShift, "", key);
        String favoritesKey = ((String) key[0]).intern();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        int defaultLength = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1;
        byte defaultShift = (byte) (8 - ExpandableListView.getPackedPositionType(0L));
        Object[] defaultValue = new Object[1];
        decodeCharString(defaultLength, defaultShift, "", defaultValue);
        String favoritesJson = SecurePreferences.getString(favoritesKey, ((String) defaultValue[0]).intern());
        // The TypeToken keeps the element type at run time, so Gson builds FavoriteReader objects
        // instead of generic maps.
        List<FavoriteReader> list = new Gson().fromJson(favoritesJson, new TypeToken<List<FavoriteReader>>() {
        }.getType());
        controlCounter = (controlNext + 49) % 128;
        return list;
    }

    /**
     * Calls ensureReaderScanner itself, so it also works when readerScanner is still null.
     */
    public List<ReaderHolder> getSortedReaders() {
        controlCounter = (controlNext + 5) % 128;
        ensureReaderScanner();
        List<ReaderHolder> readerList = readerScanner.getReaderList();
        // Sorts whatever list getReaderList returns, in place, and returns that same list object.
        sortReaders(readerList);
        controlNext = (controlCounter + 27) % 128;
        return readerList;
    }

    public boolean containsAddress(List<FavoriteReader> list, String address) {
        int counter = controlCounter + 23;
        controlNext = counter % 128;
        if (counter % 2 == 0) {
            list.iterator();
            throw null;
        }
        Iterator<FavoriteReader> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Addresses match regardless of case: "aa:bb" matches "AA:BB". A null address never
            // matches, because equalsIgnoreCase(null) returns false.
            if (iterator.next().readerAddress.equalsIgnoreCase(address)) {
                int exitCounter = controlCounter + 33;
                controlNext = exitCounter % 128;
                return exitCounter % 2 != 0;
            }
        }
        return false;
    }

    /**
     * The unchecked cast to T lets a checked throwable escape without being declared. The
     * RuntimeException return type lets callers write throw rethrow(x), and that outer throw is
     * never reached because this method always throws.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
