/*
 * Wraps a ReaderConnectionController so callers can scan for readers, list them with favorite
 * marks, open one and switch HCE on or off. Scanning is tracked as a bit set of requesting sources
 * (1 and 2 appear here), saved to SecurePreferences after each change: adding a source starts
 * scanning, and clearing the last one posts a stop to the main thread. Log tags, messages and
 * preference keys come from decryptString, which decodes character pairs through round and advance
 * methods that are found by reflection and cached in ReflectionCache.methodCache.
 */
package com.selbevia.origo.api;

import android.app.Notification;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.selbevia.origo.api.ble.OrigoOpeningType;
import com.selbevia.origo.api.ble.ReaderHolder;
import com.selbevia.origo.api.favoriteReader.OrigoFavoriteReaderManager;
import com.selbevia.origo.api.sds.internal.SecurePreferences;
import com.selbevia.origo.logger.OrigoLogger;
import hiddenstrings.ReflectionCache;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class ReaderScanner {
    /**
     * The logger name is a decoded prefix joined to the simple class name. The second
     * decryptString argument sets how many decoded chars are kept.
     */
    private final Logger logger = OrigoLogger.getLoggerFactory().getLogger(decryptString("", 11 - (ViewConfiguration.getPressedStateDuration() >> 16)) + ReaderScanner.class.getSimpleName());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ReaderConnectionController connectionController;

    /**
     * Restores the source set saved by an earlier instance, or 0 if none was saved.
     */
    private int scanFlags = SecurePreferences.getInt(decryptString("", 16 - View.MeasureSpec.getSize(0)), 0);

    public ReaderScanner(ReaderConnectionController connectionController) {
        this.connectionController = connectionController;

    }


    public boolean isScanning() {
        logger.debug(decryptString("", 10 - TextUtils.indexOf("", "", 0)));

        return connectionController.isScanning();
    }

    /**
     * The favorite list is fetched once per call. Holders are only marked when that list is
     * non-empty; otherwise they keep ReaderHolder's default. An empty reader list gives an empty
     * result.
     */
    public List<ReaderHolder> getReaderList() {
        List<Reader> readerList = connectionController.listReaders();
        List<ReaderHolder> sdsInfoList = new ArrayList<ReaderHolder>();
        List<String> favoriteAddressList = OrigoFavoriteReaderManager.getInstance().getFavorites();
        for (Reader reader : readerList) {
            ReaderHolder holder = new ReaderHolder(reader);
            if (!favoriteAddressList.isEmpty()) {
                //If Reader is Favorite Reader then make it favorite
                holder.setFavorite(OrigoFavoriteReaderManager.getInstance().containsAddress(favoriteAddressList, holder.getAddress()));
            }
            sdsInfoList.add(holder);
        }

        logger.debug(decryptString("", TextUtils.lastIndexOf("", '0', 0) + 15), readerList.size());

        return sdsInfoList;
    }

    /**
     * A null holder is logged with an empty address, reported as an error, and nothing is opened.
     * Otherwise the opening type's AAMS reference is passed to the controller with the reader.
     */
    public void openReader(ReaderHolder readerHolder, OrigoOpeningType origoOpeningType) {
        logger.debug(decryptString("", 39 - Long.compare(SystemClock.currentThreadTimeMillis(), -1L)), readerHolder == null ? "" : readerHolder.getAddress(), origoOpeningType);
        if (readerHolder != null) {
            connectionController.openReader(readerHolder.getReader(), origoOpeningType.getAamsRef());
        } else {
            logger.error(decryptString("", 28 - TextUtils.indexOf("", '0', 0, 0)));
        }
    }

    public void startScanningInForeground(Notification notification) {
        logger.debug(decryptString("", View.resolveSize(0, 0) + 23));
        // Foreground scans are registered under source 1, the same bit that startScanning uses.
        startForegroundScanning(1, notification);
    }

    public void startScanning() {
        logger.debug(decryptString("", 13 - KeyEvent.getDeadChar(0, 0)));
        addScanFlag(1);
    }


    /**
     * Source 1 always asks the controller to start scanning. Other sources only start it when no
     * scan is running. The bit is then ORed in and saved, e.g. flags 2 plus source 1 gives 3.
     */
    public void addScanFlag(int source) {
        if (source == 1 || !isScanning()) {
            connectionController.startScanning();
        }

        scanFlags |= source;
        SecurePreferences.putInt(decryptString("", 15 - TextUtils.indexOf("", '0', 0, 0)), scanFlags);
    }

    public void updateScanFlags(int source) {
        // When only source 2 holds the scan, a stop from source 1 is ignored and the flags stay as
        // they are, so source 2's scan keeps running.
        if (scanFlags == 2 && (source == 1)) {
            return;
        }

        int scanFlag = 0;
        if (source == 1) {
            // Clears bit 1 with AND NOT, e.g. 3 & ~1 = 2, which leaves the scan running.
            scanFlag = scanFlags & ~source;
        } else {
            // Other sources are removed by XOR, e.g. flags 3 with source 2 gives 1.
            scanFlag = source ^ scanFlags;
        }

        if (scanFlag == 0) {
            // The stop runs later on the main looper, not within this call. scanFlags is already 0
            // by the time it runs.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    connectionController.stopScanning();
                }
            });
        }

        scanFlags = scanFlag;
        SecurePreferences.putInt(decryptString("", 16 - TextUtils.indexOf("", "")), scanFlags);
    }

    public void stopScanning() {
        logger.debug(decryptString("", 12 - View.getDefaultSize(0, 0)));
        // Releases source 1 through the same rules as any other source.
        updateScanFlags(1);
    }

    public void startForegroundScanning(int source, Notification notification) {

        // Same start rule as addScanFlag, but it starts a foreground scan that is shown with the
        // given notification.
        if (source == 1) {

            connectionController.startForegroundScanning(notification);

        } else if (!isScanning()) {

            connectionController.startForegroundScanning(notification);

        }

        scanFlags |= source;

        SecurePreferences.putInt(decryptString("", (ViewConfiguration.getPressedStateDuration() >> 16) + 16), scanFlags);
    }

    public void disableHce() {
        connectionController.disableHce();
    }

    public void enableHce() {
        connectionController.enableHce();
    }

    /**
     * initKey sets key to an empty array in the static block, before any decode can run.
     */
    private static byte[] key = null;
    private static int keySize = 0;

    static {
        initKey();
    }

    static void initKey() {
        byte[] keyTemp = new byte[]{};
        key = keyTemp;
        keySize = 187;
    }

    /**
     * Builds a byte array that starts at 6*k+105, each later byte lowering the running value by a
     * key byte, then makes a String with high byte 0. For s = 0 the array holds one byte and the
     * loop returns before reading the key. So k = 0 and k = 1 give two different one-character
     * names.
     */
    private static String buildString(short s, int j, int k) {
        int i = 105;
        byte keyTemp[] = key;
        // With no key, the starting value is negated instead.
        if (keyTemp == null) {
            int value = s * 3;
            j = 3 - j * 3;
            i = -(6 * k + 105) + (0 - value);
            s = 0;
            byte bytes[] = new byte[1 - value];
            for (; ; ) {
                bytes[s] = (byte) i;
                if (s == 0 - value) {
                    return new String(bytes, 0);
                }
                ++s;
                j++;
                i += -keyTemp[j];
            }
        }
        int value = s * 3;
        j = 3 - j * 3;
        i = 6 * k + 105;
        s = 0;
        byte bytes[] = new byte[1 - value];
        for (; ; ) {
            bytes[s] = (byte) i;
            if (s == 0 - value) {
                return new String(bytes, 0);
            }
            ++s;
            j++;
            i += -keyTemp[j];
        }
    }

    /**
     * The result is interned, so repeated decodes of the same text share one String.
     */
    private static String decryptString(String s, int length) {
        Object[] result = new Object[1];
        decryptInto(s, length, result);
        return ((String) result[0]).intern();
    }

    // Decodes the input two chars at a time in 16 rounds; the round and advance functions are looked up by reflection and cached
    private static void decryptInto(String s, int length, Object arg[]) {
        char[] input = s != null ? s.toCharArray() : null;
        ReflectionCache state = new ReflectionCache();
        char output[] = new char[input.length];
        state.position = 0;
        char pair[] = new char[2];
        decodeSlot = (decodeBase + 113) % 128;
        while (state.position < input.length) {
            pair[0] = input[state.position];
            pair[1] = input[state.position + 1];

            decodeSlot = (decodeBase + 113) % 128;
            try {
                Map methods = ReflectionCache.methodCache;
                int i = 58224;
                // Sixteen rounds; the counter i starts at 58224 and drops by 40503 after each
                // round. In each round pair[1] is updated from pair[0] first, then pair[0] from
                // the new pair[1], so the order must not change.
                for (int k = 0; k < 16; k++) {
                    char left = pair[0];
                    // Arguments are the other half, (left + i) XOR (left << 4 plus key C masked to
                    // a char), left >>> 5, and key D.
                    Object[] roundArgs = {(int) pair[1], left + i ^ (left << 4) + (char) (int) (charKeyC ^ 0x8245839903f24adaL), left >>> 5, (int) charKeyD};
                    // Cached under a fixed int key. On first use, the class is resolved and its
                    // method named buildString(0,0,0) with four int parameters is stored.
                    Object method = methods.get(-267867185);
                    if (method == null) {
                        Class roundClass = (Class) ReflectionCache.resolveClass(View.getDefaultSize(0, 0) + 27,
                                (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                426 - Long.compare(ExpandableListView.getPackedPositionForChild(0, 0), 0L));
                        method = roundClass.getMethod(buildString((short) 0, 0, 0), int.class, int.class, int.class, int.class);
                        methods.put(-267867185, method);
                    }
                    pair[1] = (Character) ((Method) method).invoke(null, roundArgs);

                    char right = pair[1];
                    // The second half-step mirrors the first, using the new pair[1] with keys A
                    // and B.
                    roundArgs = new Object[]{(int) pair[0], right + i ^ (right << 4) + (char) (int) (charKeyA ^ 0x8245839903f24adaL), right >>> 5, (int) charKeyB};
                    method = methods.get(-267867185);
                    if (method == null) {
                        Class roundClass = (Class) ReflectionCache.resolveClass(TextUtils.lastIndexOf("", '0', 0) + 28,
                                (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                426 - TextUtils.lastIndexOf("", '0', 0));
                        method = roundClass.getMethod(buildString((short) 0, 0, 0), int.class, int.class, int.class, int.class);
                        methods.put(-267867185, method);
                    }
                    pair[0] = (Character) ((Method) method).invoke(null, roundArgs);
                    i -= 40503;
                }

                // The decoded pair overwrites the same two positions in the output.
                output[state.position] = pair[0];
                output[state.position + 1] = pair[1];
                methods = ReflectionCache.methodCache;
                // The advance method is the only shown code that changes state.position, so the
                // while loop relies on it to move forward and end.
                Object advance = methods.get(1019383188);
                if (advance == null) {
                    float maxVolume = AudioTrack.getMaxVolume();
                    Class advanceClass = (Class) ReflectionCache.resolveClass((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 18,
                            (char) (android.os.Process.myPid() >> 22),
                            857 - Long.compare(ExpandableListView.getPackedPositionForGroup(0), 0L));
                    advance = advanceClass.getMethod(buildString((short) 0, 0, 1), Object.class, Object.class);
                    methods.put(1019383188, advance);
                }
                ((Method) advance).invoke(null, state, state);
            } catch (Throwable e) {
                // Reflection wraps exceptions from the invoked method in
                // InvocationTargetException. Its cause is rethrown unchecked when present.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw ReaderScanner.<RuntimeException>sneakyThrow(cause);
                }
                throw ReaderScanner.<RuntimeException>sneakyThrow(e);
            }
        }
        // Only the first length chars are kept. A length greater than the input length makes the
        // String constructor throw.
        arg[0] = (new String(output, 0, length));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static int decodeSlot = 0;
    private static int decodeBase = 1;


    private static int stateIndex = 0;
    private static int stateNext = 1;

    /**
     * Each key is XORed with the same long constant and cut to a char before use. A and B feed the
     * update of pair[0], and C and D feed the update of pair[1].
     */
    private static char charKeyA = 18548;
    private static char charKeyB = 35356;
    private static char charKeyC = 15194;
    private static char charKeyD = 27764;
}
