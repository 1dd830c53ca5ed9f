/*
 * Relays session events from an HceConnectionCallback to one registered HceSessionCallback. It
 * also keeps shared session state in the mobileKeysApi singleton (active flag, opened and closed
 * timestamps) and records unlock statistics. register stores the callback and hands this listener
 * to connectionCallback, which then delivers onHceSessionOpened, onHceSessionInfo and
 * onHceSessionClosed; unregister clears both. Each event logs a debug line whose text is built by
 * decrypt, a two-character table cipher whose helper methods are found by reflection and cached in
 * ReflectionCache. Static counters, shared by every instance, choose between branches in most
 * methods. The event methods call sessionCallback with no null check, so register must run before
 * events arrive.
 */
package hce.session;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;
import com.assaabloy.mobilekeys.api.hce.HceConnectionCallback;
import com.assaabloy.mobilekeys.api.hce.HceConnectionListener;
import hiddenstrings.ReflectionCache;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoReaderConnectionInfoType;
import com.selbevia.origo.logger.OrigoLogger;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.statistics.StatisticsMelEvent;
import com.selbevia.origo.statistics.ble.UnlockEventType;
import com.selbevia.origo.statistics.ble.UnlockMelEventType;

import app.crypto.MobileKeyUtilsKt;
import app.scan.EventStats;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

public class OrigoHceSessionListener implements HceConnectionListener {

    // Encoded data for reflected method names
    private static byte[] nameBytes;
    /**
     * Start data for decodeName, filled by initNameData; decodeName reads nameBytes as a chain of
     * deltas.
     */
    private static int nameSeed;
    // Counters driving the branch choices in decrypt
    private static int cipherRound;
    /**
     * Each update adds a constant and takes the sum modulo 128, and the parity of the sum picks a
     * branch in decrypt.
     */
    private static int cipherStep;
    // Counters driving the branch choices in the instance methods
    private static int flowRound;
    /**
     * Updated the same way by the instance methods; being static, one instance's calls change the
     * branches another instance takes.
     */
    private static int flowStep;
    // Encoded character table and its encoded width for decrypt
    private static char[] alphabet;
    /**
     * Each char here is passed through a reflected int-to-Character method in decrypt, giving the
     * lookup table and the row width of its grid.
     */
    private static char encodedWidth;

    static {
        // Must run before decodeName, which reads nameBytes.
        initNameData();
        cipherRound = 0;
        cipherStep = 1;
        flowRound = 0;
        flowStep = 1;
        // An empty array makes the decoded table in decrypt empty as well.
        alphabet = new char[]{};
        encodedWidth = '\u57e9';
    }

    /**
     * Builds a string of 1 - 2*b bytes. The first byte is 73 - b4 and each later byte is the
     * previous one minus the next delta read from nameBytes, starting at b3*3+4. With b = 0 the
     * array has one slot, and the loop returns after storing the first value without reading
     * nameBytes.
     */
    private static String decodeName(byte b, byte b3, short b4) {
        int value = 73 - b4;
        byte[] data = nameBytes;
        int dataIndex = b3 * 3 + 4;
        int doubled = b * 2;
        byte[] bytes = new byte[1 - doubled];
        int last = 0 - doubled;
        int index = -1;
        // With no data, the start value comes from the index instead of b4, and the index moves on
        // by one.
        if (data == null) {
            int next = dataIndex;
            next++;
            value = dataIndex + -last;
            dataIndex = next;
        }
        while (true) {
            index++;
            bytes[index] = (byte) value;
            if (index == last) {
                // This constructor uses 0 as the high byte of every char, so each byte gives a
                // char from 0 to 255.
                return new String(bytes, 0);
            }
            byte delta = data[dataIndex];
            dataIndex++;
            value += -delta;
        }
    }

    static void initNameData() {
        nameBytes = new byte[]{};
        nameSeed = 106;
    }

    /**
     * Set by register and set to null by unregister.
     */
    private HceSessionCallback sessionCallback;
    private final Logger logger;
    private final OrigoMobileKeysApi mobileKeysApi;
    /**
     * Built from the constructor's Context; register and unregister pass this listener to it and
     * take it back.
     */
    private final HceConnectionCallback connectionCallback;
    /**
     * Fetched once in the constructor and may be null, so each use checks it first.
     */
    private final com.selbevia.origo.statistics.StatisticsRecorder eventRecorder;

    /**
     * The logger name is a decrypted prefix followed by this class's simple name.
     */
    public OrigoHceSessionListener(Context context) {
        ILoggerFactory loggerFactory = OrigoLogger.getLoggerFactory();
        StringBuilder builder = new StringBuilder();
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // Adds the sign of the boot clock to 10: a positive reading gives 11 and zero gives 10.
        int length = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 10;
        // A pressed-state duration under 65536 shifts down to 0, leaving 39.
        byte b = (byte) (39 - (ViewConfiguration.getPressedStateDuration() >> 16));
        Object[] decryptedStringArray = new Object[1];
        // decrypt writes its result into the single slot of the array.
        decrypt(length, b, "", decryptedStringArray);
        logger = loggerFactory.getLogger(builder.append(((String) decryptedStringArray[0]).intern())
                .append(OrigoHceSessionListener.class.getSimpleName()).toString());
        mobileKeysApi = OrigoMobileKeysApi.getInstance();
        connectionCallback = new HceConnectionCallback(context);
        eventRecorder = mobileKeysApi.getStatisticsRecorder();
    }

    /**
     * Returns true only when more than 2000 ms have passed since the closed-at time stored in
     * mobileKeysApi. For example, closed at 1000 and now 3500 gives 2500 > 2000, so true on the
     * subtracting branch. The branch is chosen by the parity of flowStep + 11, and the odd branch
     * compares the XOR of the two times instead of their difference.
     */
    private boolean isStale() {
        int round = flowStep + 11;
        flowRound = round % 128;
        int parity = round % 2;
        long currentTimeMillis = System.currentTimeMillis();
        if (parity != 0 ? (currentTimeMillis ^ mobileKeysApi.getHceSessionClosedAt()) > 2000L
                : currentTimeMillis - mobileKeysApi.getHceSessionClosedAt() > 2000L) {
            flowRound = (flowStep + 89) % 128;
            return true;
        }
        return false;
    }

    /**
     * The callback is stored before the receiver is registered, so an event delivered right after
     * registration finds it set.
     */
    public void register(HceSessionCallback hceSessionCallback) {
        int round = flowRound + 77;
        flowStep = round % 128;
        if (round % 2 == 0) {
            sessionCallback = hceSessionCallback;
            connectionCallback.registerReceiver(this);
            int unused = 64 / 0;
        } else {
            sessionCallback = hceSessionCallback;
            connectionCallback.registerReceiver(this);
        }
        int nextRound = flowRound + 119;
        flowStep = nextRound % 128;
        if (nextRound % 2 == 0) {
            throw null;
        }
    }

    /**
     * Drops the callback and stops connectionCallback from delivering further events to this
     * listener.
     */
    public void unregister() {
        int round = flowRound + 61;
        flowStep = round % 128;
        if (round % 2 == 0) {
            sessionCallback = null;
            connectionCallback.unregisterReceiver();
            int unused = 32 / 0;
        } else {
            sessionCallback = null;
            connectionCallback.unregisterReceiver();
        }
    }

    @Override
    public void onHceSessionClosed(int i) {
        // The current time is cast to int, keeping only its low 32 bits.
        EventStats.INSTANCE.invoke(new Object[0], 1278391329, -1278391329, (int) System.currentTimeMillis());

        Logger logger = this.logger;
        Object[] decryptedStringArray = new Object[1];
        decrypt(28 - KeyEvent.getDeadChar(0, 0), (byte) (86 - Drawable.resolveOpacity(0, 0)), "",
                decryptedStringArray);
        logger.debug(((String) decryptedStringArray[0]).intern(), i);

        // The guard means a close that arrives while no session is marked active is only logged:
        // no callback and no statistics.
        if (mobileKeysApi.isHceSessionActive()) {
            int round = flowRound + 15;
            flowStep = round % 128;
            List mobileKeyIds;
            if (round % 2 == 0) {
                mobileKeysApi.setHceSessionActive(true);
                mobileKeysApi.setHceSessionClosedAt(System.currentTimeMillis());
                // The key id list is fetched once and shared by both recorded events.
                mobileKeyIds = MobileKeyUtilsKt.listMobileKeyIds();
                sessionCallback.onHceSessionClosed(i);
            } else {
                mobileKeysApi.setHceSessionActive(false);
                mobileKeysApi.setHceSessionClosedAt(System.currentTimeMillis());
                mobileKeyIds = MobileKeyUtilsKt.listMobileKeyIds();
                sessionCallback.onHceSessionClosed(i);
            }
            try {
                // With no event recorder, only the MEL recorder below is tried.
                if (eventRecorder != null) {
                    eventRecorder.record(new com.selbevia.origo.statistics.ble.UnlockEvent(UnlockEventType.fromOpeningType(null), null,
                            mobileKeyIds, mobileKeysApi.getMobileKeys().getEndpointInfo(),
                            mobileKeysApi.getMobileKeys().getLastAuthenticationInfo(), false));
                }
                com.selbevia.origo.statistics.MelStatisticsRecorder statisticsMelRecorder = mobileKeysApi.getMelStatisticsRecorder();
                // Returning here skips the counter update at the end of the method.
                if (statisticsMelRecorder == null) {
                    return;
                }
                statisticsMelRecorder.record(new com.selbevia.origo.statistics.ble.UnlockMelEvent(
                        UnlockMelEventType.fromOpeningType(null), null, mobileKeyIds,
                        mobileKeysApi.getMobileKeys().getEndpointInfo(), mobileKeysApi.getMobileKeys().getLastAuthenticationInfo(), false));
            } catch (OrigoMobileKeysException e) {
                Object[] errorStringArray = new Object[1];
                decrypt(34 - TextUtils.getTrimmedLength(""), (byte) (Drawable.resolveOpacity(0, 0) + 104), "",
                        errorStringArray);
                logger.error(((String) errorStringArray[0]).intern(), e.getMessage());
                return;
            }
            flowRound = (flowStep + 119) % 128;
        }
    }

    @Override
    public void onHceSessionInfo(ReaderConnectionInfoType readerConnectionInfoType) {
        EventStats.INSTANCE.invoke(new Object[0], 1278391329, -1278391329, (int) System.currentTimeMillis());
        Logger logger = this.logger;
        Object[] decryptedStringArray = new Object[1];
        decrypt(19 - (ViewConfiguration.getScrollBarSize() >> 8), (byte) (TextUtils.indexOf("", "", 0) + 92), "",
                decryptedStringArray);
        logger.debug(((String) decryptedStringArray[0]).intern(), readerConnectionInfoType);
        if (mobileKeysApi.isHceSessionActive()) {
            int round = flowRound + 119;
            flowStep = round % 128;
            if (round % 2 == 0) {
                mobileKeysApi.setHceSessionActive(true);
            } else {
                mobileKeysApi.setHceSessionActive(false);
            }
            mobileKeysApi.setHceSessionClosedAt(System.currentTimeMillis());
            sessionCallback.onReaderConnectionInfo(
                    OrigoReaderConnectionInfoType.readerConnectionInfoType(readerConnectionInfoType));
        }
        int nextRound = flowStep + 73;
        flowRound = nextRound % 128;
        if (nextRound % 2 != 0) {
            int unused = 56 / 0;
        }
    }

    @Override
    public void onHceSessionOpened() {
        EventStats.INSTANCE.invoke(new Object[0], -610822198, 610822200, (int) System.currentTimeMillis());
        Logger logger = this.logger;
        Object[] decryptedStringArray = new Object[1];
        decrypt(18 - (ViewConfiguration.getScrollBarSize() >> 8),
                (byte) ((ViewConfiguration.getWindowTouchSlop() >> 8) + 47), "", decryptedStringArray);
        logger.debug(((String) decryptedStringArray[0]).intern());
        // An open within 2000 ms of the last stamped close or info time is only logged, with no
        // state change, callback or statistics.
        if (isStale()) {
            flowRound = (flowStep + 21) % 128;
            mobileKeysApi.setHceSessionActive(true);
            mobileKeysApi.setHceSessionOpenedAt(System.currentTimeMillis());
            sessionCallback.onHceSessionOpened();
            com.selbevia.origo.statistics.StatisticsRecorder statisticsEventRecorder = eventRecorder;
            if (statisticsEventRecorder != null) {
                statisticsEventRecorder.onEventStarted(StatisticsEvent.EventType.UNLOCK);
            }
            com.selbevia.origo.statistics.MelStatisticsRecorder statisticsMelRecorder = mobileKeysApi.getMelStatisticsRecorder();
            if (statisticsMelRecorder != null) {
                flowStep = (flowRound + 31) % 128;
                statisticsMelRecorder.onEventStarted(StatisticsMelEvent.EventType.UNLOCK);
            }
        }
    }

    /**
     * Decodes an encoded string with a pair-wise table cipher and stores the result in {@code out[0]}.
     */
    private static void decrypt(int length, byte skip, String encoded, Object[] out) {
        try {
            Object source;
            // A null string passes through as null, and input is then null too.
            if (encoded != null) {
                int round = cipherRound + 69;
                cipherStep = round % 128;
                if (round % 2 == 0) {
                    encoded.toCharArray();
                    throw null;
                }
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] input = (char[]) source;
            // Holds the pair index, the current characters and their rows and columns, and is
            // passed to the reflected helpers as several of their arguments.
            ReflectionCache state = new ReflectionCache();
            char[] table = alphabet;
            Throwable failure;
            decode: {
                // The table is decoded again on every call, one char at a time; decoded tables are
                // not kept between calls.
                if (table != null) {
                    int round = cipherStep + 123;
                    cipherRound = round % 128;
                    int tableLength;
                    char[] decodedTable;
                    if (round % 2 != 0) {
                        tableLength = table.length;
                        decodedTable = new char[tableLength];
                    } else {
                        tableLength = table.length;
                        decodedTable = new char[tableLength];
                    }
                    for (int index = 0; index < tableLength; index++) {
                        char encodedChar = table[index];
                        char decodedChar;
                        try {
                            Object[] args = {(int) encodedChar};
                            Map methodCache = ReflectionCache.methodCache;
                            // The first lookup loads the class and resolves the method, then
                            // stores it under this fixed key for reuse. The width lookup below
                            // uses the same key, so whichever runs first fills the entry for both.
                            Object method = methodCache.get(-1177162800);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(19 - TextUtils.indexOf("", '0'),
                                        (char) (ViewConfiguration.getTouchSlop() >> 8),
                                        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 916);
                                byte zero = (byte) 0;
                                byte nameOffset = (byte) zero;
                                method = type.getMethod(decodeName(zero, nameOffset, (byte) (nameOffset + 1)),
                                        int.class);
                                methodCache.put(-1177162800, method);
                            }
                            decodedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            // Leaving the labelled block skips building the result and goes to the
                            // exception handling at its end.
                            break decode;
                        }
                        decodedTable[index] = decodedChar;
                    }
                    table = decodedTable;
                }
                // width is the row length of the table grid: the cell at row r and column c is at
                // index r*width + c.
                char widthChar = encodedWidth;
                char width;
                try {
                    Object[] args = {(int) widthChar};
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(-1177162800);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(View.resolveSize(0, 0) + 20,
                                (char) View.MeasureSpec.getMode(0), 916 - (android.os.Process.myPid() >> 22));
                        byte zero = (byte) 0;
                        byte nameOffset = (byte) zero;
                        method = type.getMethod(decodeName(zero, nameOffset, (byte) (nameOffset + 1)), int.class);
                        methodCache.put(-1177162800, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decode;
                }
                // The output length comes from the caller's length argument, not from the encoded
                // string's length.
                char[] result = new char[length];
                int pairEnd;
                // An odd length leaves the last char outside any pair, and it is only shifted down
                // by skip. For length 11, pairEnd is 10, so pairs 0-1 to 8-9 are processed and
                // index 10 stands alone.
                if (length % 2 != 0) {
                    pairEnd = length - 1;
                    result[pairEnd] = (char) (input[pairEnd] - skip);
                } else {
                    pairEnd = length;
                }
                if (pairEnd > 1) {
                    state.index = 0;
                    while (true) {
                        int position = state.index;
                        if (position >= pairEnd) {
                            break;
                        }
                        char first = input[position];
                        state.firstChar = first;
                        char second = input[position + 1];
                        state.secondChar = second;
                        // A pair of equal chars is not looked up in the table; each one is just
                        // lowered by skip.
                        if (first == second) {
                            result[position] = (char) (first - skip);
                            position++;
                            result[position] = (char) (second - skip);
                        } else {
                            Map methodCache;
                            int column;
                            try {
                                // The returned int is compared with state.secondColumn below to
                                // pick the same-column case.
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) width;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) width;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) width;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                methodCache = ReflectionCache.methodCache;
                                Object method = methodCache.get(1545048323);
                                if (method == null) {
                                    int classIndex = 19 - TextUtils.getCapsMode("", 0, 0);
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    Class type = (Class) ReflectionCache.loadClass(classIndex,
                                            (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                            608 - ImageFormat.getBitsPerPixel(0));
                                    byte zero = (byte) 0;
                                    String methodName = decodeName(zero, (byte) zero, (byte) nameBytes.length);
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
                                    method = type.getMethod(methodName, parameterTypes);
                                    methodCache.put(1545048323, method);
                                }
                                column = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            int secondColumn = state.secondColumn;
                            // Same column: the first output char comes from the index the helper
                            // returns, and the second from the second char's own row and column.
                            if (column == secondColumn) {
                                int shiftedIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) width;
                                    args[8] = state;
                                    args[7] = (int) width;
                                    args[6] = (int) width;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) width;
                                    args[2] = (int) width;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = methodCache.get(-990606189);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass(
                                                19 - TextUtils.lastIndexOf("", '0', 0, 0),
                                                (char) Gravity.getAbsoluteGravity(0, 0),
                                                1160 - TextUtils.indexOf("", '0', 0));
                                        byte zero = (byte) 0;
                                        byte nameOffset = (byte) zero;
                                        String methodName = decodeName(zero, nameOffset, (byte) nameOffset);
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
                                        method = type.getMethod(methodName, parameterTypes);
                                        methodCache.put(-990606189, method);
                                    }
                                    shiftedIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    failure = t;
                                    break decode;
                                }
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                int current = state.index;
                                result[current] = table[shiftedIndex];
                                result[current + 1] = table[secondIndex];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // Same row: both columns move one step back and wrap, since (c +
                                // width - 1) % width with width 5 turns column 0 into 4 and column
                                // 3 into 2.
                                if (firstRow == secondRow) {
                                    // Same row: shift both columns by one
                                    int firstColumn = state.firstColumn = (state.firstColumn + width - 1) % width;
                                    int shiftedSecondColumn = state.secondColumn = (secondColumn + width - 1) % width;
                                    int current = state.index;
                                    result[current] = table[firstRow * width + firstColumn];
                                    result[current + 1] = table[secondRow * width + shiftedSecondColumn];
                                    cipherStep = (cipherRound + 117) % 128;
                                } else {
                                    // Rectangle: swap the columns
                                    int secondIndex = secondRow * width + state.firstColumn;
                                    int current = state.index;
                                    result[current] = table[firstRow * width + secondColumn];
                                    result[current + 1] = table[secondIndex];
                                }
                            }
                        }
                        // The pair index lives in state, so the helpers see the same position on
                        // the next pair.
                        state.index += 2;
                    }
                }
                // cipherStep does not change inside this loop, so one branch holds for the whole
                // pass: either every char is XORed with 0x359a, or every 26th char is XORed with
                // 0x72b6.
                int position = 0;
                while (position < length) {
                    int round = cipherStep + 9;
                    cipherRound = round % 128;
                    if (round % 2 != 0) {
                        result[position] ^= 0x72b6;
                        position += 26;
                        continue;
                    }
                    result[position] ^= 0x359a;
                    position++;
                }
                // The caller reads the string from out[0] and interns it.
                out[0] = new String(result);
                return;
            }
            // Method.invoke wraps a helper's exception in another throwable, so its cause is
            // rethrown when present, letting callers see the helper's own exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Passes any throwable on unchanged, including checked ones, though decrypt declares
            // none.
            throw sneakyThrow(thrown);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
