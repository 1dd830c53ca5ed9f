/*
 * Builds and sends HTTP requests for endpoint objects against a base URL chosen at configuration
 * time, and decodes the text it logs and the endpoint table it picks from. A caller gets the
 * shared instance from getInstance, calls configure with an endpoint index, and only then can use
 * sendAsync. configure asks selectEndpoint for a (base URL, header value) pair from Constants,
 * builds the HTTP client and sets the static initialized flag that sendAsync checks. execute is a
 * blocking path through performRequest, with the client and endpoint passed in an Object array.
 * Encoded text becomes strings through decode and through the decodeChars methods of the nested
 * classes, and each of these resolves helper methods reflectively through ReflectionCache, which
 * caches them by integer key.
 */
package api.client;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import hiddenstrings.ReflectionCache;
import com.selbevia.origo.logger.OrigoLogger;
import com.selbevia.origo.network.apiendpoint.OrigoApiEndpoint;

import environment.EnvironmentProvider;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import network.Call;
import network.Callback;
import network.Headers;
import network.MediaType;
import network.OkHttpClient;
import network.Request;
import network.RequestBody;
import network.RequestInterceptor;

import okhttp3.Response;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

/**
 * getInstance keeps one configured client per process. The initialized flag and the step counters
 * are static, so every instance built through the public constructor shares them.
 */
public final class HttpApiClient {

    /**
     * Assigned once by getInstance while holding the class lock, and null until the first call.
     */
    private static HttpApiClient instance;
    /**
     * Only initSeed writes this. decode XORs it with its own mask before ReflectionCache.transform
     * and passes the raw value to each per-character call.
     */
    private static long cipherSeed;
    /**
     * Byte source that decodeString reads from past its start position. initKeyBytes replaces it
     * during class initialization, before any decoding runs.
     */
    private static byte[] keyBytes = null;
    private static int keyIndex = 0;
    // Step counters of the string protection; their parity picks the branches below.
    private static int decodeStepA;
    private static int decodeStepB;
    /**
     * Besides class initialization, the request paths and toggleReady also advance stepA and
     * stepB. Every write sets one counter to the other plus a constant, modulo 128, so both stay
     * within 0..127.
     */
    private static int stepA;
    private static int stepB;
    /**
     * Gate for sendAsync. markReady sets it at the end of configure, and toggleReady recomputes it
     * from counter parity. While it is true, configure returns early and does not rebuild the
     * client.
     */
    private static boolean initialized = false;
    /**
     * Built by configure and null until then, so execute needs an owner that has already been
     * configured.
     */
    private OkHttpClient client;
    /**
     * Prefix joined directly to each endpoint path with no separator, so either the path or this
     * URL must supply the slash.
     */
    private String baseUrl;
    /**
     * Package-visible so the anonymous callback in sendAsync can log failures through the owner it
     * captures.
     */
    final Logger logger;

    static {
        // Runs before any constructor, so keyBytes and cipherSeed are in place when the
        // constructor calls decode for the logger name. initSeed has to come before that first
        // decode. The block ends with stepA at 4 (stepB of 1 plus 3) and initialized false.
        initKeyBytes();
        decodeStepA = 0;
        decodeStepB = 1;
        stepA = 0;
        stepB = 1;
        initSeed();
        initialized = false;
        int step = stepB + 3;
        stepA = step % 128;
        if (step % 2 != 0) {
            int unused = 46 / 0;
        }
    }

    /**
     * Names the logger by appending the simple class name to a decoded prefix. decode writes its
     * text into result[0], which is read back and interned before the append.
     */
    public HttpApiClient() {
        ILoggerFactory loggerFactory = OrigoLogger.getLoggerFactory();
        StringBuilder builder = new StringBuilder();
        int key = -1 - TextUtils.indexOf("", '0', 0);
        Object[] result = new Object[1];
        decode("", key, result);
        logger = loggerFactory.getLogger(builder.append(((String) result[0]).intern())
                .append(HttpApiClient.class.getSimpleName()).toString());
    }

    /**
     * Returns length*3+1 characters built as a running sum. The first byte comes from base plus
     * 117, and each later byte adds the key byte at the next position, starting from start*2+4.
     * For example, with length 1 and start 0 there are four output bytes, and the last three add
     * key[4], key[5] and key[6] in turn.
     */
    private static String decodeString(short length, byte start, int base) {
        int position = start * 2 + 4;
        int value = base + 117;
        byte[] key = keyBytes;
        int last = length * 3;
        byte[] output = new byte[last + 1];
        int index = 0;
        if (key == null) {
            value = position + value;
            position++;
        }
        while (true) {
            output[index] = (byte) value;
            if (index == last) {
                // The String(byte[], int) constructor puts each byte in the low half of a char
                // with the given high byte, here 0, so negative bytes become chars 0x80 to 0xFF.
                return new String(output, 0);
            }
            index++;
            byte next = key[position];
            position++;
            value = next + value;
        }
    }

    /**
     * Blocking entry point. args[0] must be the HttpApiClient to use and args[1] the endpoint,
     * otherwise performRequest fails with ClassCastException. The result is the Response, or null
     * after an I/O failure.
     */
    public static Object execute(Object[] args, int first, int second, int third) {
        return performRequest(args);
    }

    /**
     * Only writer of cipherSeed. Because the static block calls it before any instance exists,
     * decode always sees the assigned value.
     */
    static void initSeed() {
        cipherSeed = 6739489152962797522L;
    }

    /**
     * Double-checked creation under the class lock. The unlocked check skips locking once the
     * instance exists, and the check inside the lock stops two threads that both saw null from
     * each building a client. The instance comes back unconfigured, so configure must still run
     * before sendAsync.
     */
    public static HttpApiClient getInstance() {
        if (instance == null) {
            synchronized (HttpApiClient.class) {
                if (instance == null) {
                    instance = new HttpApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a configuration index and the current environment name to a (base URL, header value)
     * pair from Constants. Indices 8 to 12 and 101 each test the environment against four literals
     * in order and return the first match. The nth test in every case draws from a matching block:
     * first tests from G to L, second from M to R, third from A to F, fourth from S to X. Index 7
     * falls to default, and index 8 with no match breaks out to the final return, so both give
     * pairA.
     */
    private static Pair selectEndpoint(int index) {
        // Read once per call. configure calls this method twice, so both reads must agree for
        // baseUrl and the header value to come from the same pair.
        String env = EnvironmentProvider.getEnvironment();
        switch (index) {
            // Candidates for index 8, in test order: pairG, pairM, pairA, pairS.
            case 8: {
                if (env.equals("")) {
                    int step = stepA + 19;
                    stepB = step % 128;
                    Pair pair;
                    if (step % 2 == 0) {
                        pair = Constants.pairG;
                        int unused = 76 / 0;
                    } else {
                        pair = Constants.pairG;
                    }
                    return pair;
                }
                if (env.equals("")) {
                    return Constants.pairM;
                }
                if (env.equals("")) {
                    int step = stepB + 121;
                    stepA = step % 128;
                    if (step % 2 != 0) {
                        Pair unusedPair = Constants.pairA;
                        throw null;
                    }
                    return Constants.pairA;
                }
                if (env.equals("")) {
                    return Constants.pairS;
                }
                break;
            }
            // Candidates for index 9, in test order: pairH, pairN, pairB, pairT.
            case 9: {
                if (env.equals("")) {
                    int step = stepA + 11;
                    stepB = step % 128;
                    Pair pair;
                    if (step % 2 == 0) {
                        pair = Constants.pairH;
                        int unused = 97 / 0;
                    } else {
                        pair = Constants.pairH;
                    }
                    return pair;
                }
                if (env.equals("")) {
                    return Constants.pairN;
                }
                if (env.equals("")) {
                    return Constants.pairB;
                }
                if (env.equals("")) {
                    stepB = (stepA + 99) % 128;
                    return Constants.pairT;
                }
                break;
            }
            // Candidates for index 10, in test order: pairI, pairO, pairC, pairU.
            case 10: {
                if (env.equals("")) {
                    return Constants.pairI;
                }
                if (env.equals("")) {
                    return Constants.pairO;
                }
                if (env.equals("")) {
                    int step = stepA + 103;
                    stepB = step % 128;
                    if (step % 2 == 0) {
                        Pair pair = Constants.pairC;
                        int unused = 98 / 0;
                        return pair;
                    }
                    return Constants.pairC;
                }
                if (env.equals("")) {
                    return Constants.pairU;
                }
                break;
            }
            // Candidates for index 11, in test order: pairJ, pairP, pairD, pairV.
            case 11: {
                if (env.equals("")) {
                    return Constants.pairJ;
                }
                if (env.equals("")) {
                    return Constants.pairP;
                }
                if (env.equals("")) {
                    stepA = (stepB + 67) % 128;
                    return Constants.pairD;
                }
                if (env.equals("")) {
                    stepB = (stepA + 89) % 128;
                    return Constants.pairV;
                }
                break;
            }
            // Candidates for index 12, in test order: pairK, pairQ, pairE, pairW.
            case 12: {
                if (env.equals("")) {
                    return Constants.pairK;
                }
                if (env.equals("")) {
                    return Constants.pairQ;
                }
                if (env.equals("")) {
                    return Constants.pairE;
                }
                if (env.equals("")) {
                    int step = stepB + 5;
                    stepA = step % 128;
                    if (step % 2 != 0) {
                        Pair pair = Constants.pairW;
                        int unused = 21 / 0;
                        return pair;
                    }
                    return Constants.pairW;
                }
                break;
            }
            // Candidates for index 101, in test order: pairL, pairR, pairF, pairX. All four use
            // the single base URL decoded as sharedUrl in Constants and differ only in header
            // value.
            case 101: {
                if (env.equals("")) {
                    int step = stepA + 53;
                    stepB = step % 128;
                    if (step % 2 == 0) {
                        Pair unusedPair = Constants.pairA;
                        throw null;
                    }
                    return Constants.pairL;
                }
                if (env.equals("")) {
                    return Constants.pairR;
                }
                if (env.equals("")) {
                    int step = stepA + 7;
                    stepB = step % 128;
                    if (step % 2 == 0) {
                        Pair pair = Constants.pairF;
                        int unused = 38 / 0;
                        return pair;
                    }
                    return Constants.pairF;
                }
                if (env.equals("")) {
                    return Constants.pairX;
                }
                break;
            }
            default:
                return Constants.pairA;
        }
        // A known index whose environment tests all miss ends here, with the same fallback as the
        // default branch.
        return Constants.pairA;
    }

    /**
     * Recomputes initialized from counter parity instead of assigning it directly. With stepA at 0
     * the step is 69, which is odd, so the flag becomes false. With stepA at 1 the step is 70 and
     * the flag becomes true. Clearing the flag makes sendAsync log and drop requests, and lets the
     * next configure rebuild the client.
     */
    public static void toggleReady() {
        int step = stepA + 69;
        stepB = step % 128;
        initialized = step % 2 == 0;
    }

    /**
     * Synchronous counterpart of sendAsync. It builds the URL as baseUrl plus path, chooses a
     * body, copies the headers, then executes on the owner's client on the calling thread. Unlike
     * sendAsync, it does not check initialized, and a GET with empty body text gets a null body
     * whatever its content type.
     */
    private static Object performRequest(Object[] args) {
        // Argument layout fixed by execute: index 0 holds the owner and index 1 the endpoint.
        HttpApiClient owner = (HttpApiClient) args[0];
        OrigoApiEndpoint endpoint = (OrigoApiEndpoint) args[1];
        Request.Builder requestBuilder = new Request.Builder()
                .url(new StringBuilder().append(owner.baseUrl).append(endpoint.getPath()).toString());
        RequestBody body;
        if (endpoint.getHttpMethod() == OrigoApiEndpoint.HttpMethod.GET) {
            int step = stepB + 49;
            stepA = step % 128;
            if (step % 2 != 0) {
                ((String) OrigoApiEndpoint.getBody(new Object[]{endpoint}, 158747966, -158747966,
                        System.identityHashCode(endpoint))).isEmpty();
                throw null;
            }
            // The body text is fetched again for this test and again to build the body, so the
            // endpoint's getBody runs up to twice per request. A GET whose text is empty sends no
            // body.
            if (((String) OrigoApiEndpoint.getBody(new Object[]{endpoint}, 158747966, -158747966,
                    System.identityHashCode(endpoint))).isEmpty()) {
                body = null;
            } else {
                body = RequestBody.create((String) OrigoApiEndpoint.getBody(new Object[]{endpoint}, 158747966,
                        -158747966, System.identityHashCode(endpoint)), MediaType.parse(endpoint.getContentType()));
            }
        } else {
            // Every method other than GET gets a body, even for empty text, typed by the
            // endpoint's content type.
            body = RequestBody.create((String) OrigoApiEndpoint.getBody(new Object[]{endpoint}, 158747966,
                    -158747966, System.identityHashCode(endpoint)), MediaType.parse(endpoint.getContentType()));
        }
        // Null and empty header lists both skip the loop. Otherwise each pair is added in list
        // order, with its first element as the header name and its second as the value.
        if (endpoint.getHeaders() != null && !endpoint.getHeaders().isEmpty()) {
            Iterator iterator = endpoint.getHeaders().iterator();
            stepA = (stepB + 95) % 128;
            while (iterator.hasNext()) {
                Pair headerPair = (Pair) iterator.next();
                requestBuilder.addHeader((String) headerPair.getFirst(), (String) headerPair.getSecond());
            }
        }
        // The enum constant's name is sent as the HTTP verb, for example GET, so the constant
        // names must match the verbs the server expects.
        requestBuilder.method(endpoint.getHttpMethod().name(), body);
        Request request = requestBuilder.build();
        // An I/O failure is logged at debug level and becomes a null result. Any other exception
        // propagates to the caller of execute.
        try {
            return owner.client.newCall(request).execute();
        } catch (IOException e) {
            owner.logger.debug(e.getMessage());
            return null;
        }
    }

    /**
     * Sets the flag that sendAsync requires and that makes later configure calls return early,
     * then derives stepA from stepB plus 113, modulo 128.
     */
    private static void markReady() {
        int previous = stepB;
        initialized = true;
        int step = previous + 113;
        stepA = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
    }

    /**
     * Converts an encoded literal to text in stages. ReflectionCache.transform first turns the
     * input into a char array, using the masked seed and the key. Each character from index 4 on
     * is then replaced by a reflective call that receives the character XORed with chars[position
     * % 4], its offset from index 4, and the raw seed. A second reflective call on the cipher
     * state follows each replacement. The first four characters only feed the XOR and are left out
     * of result[0].
     */
    private static void decode(String encoded, int key, Object[] result) {
        try {
            decodeStepA = (decodeStepB + 57) % 128;
            // A null input passes a null array on to transform.
            char[] input = encoded != null ? encoded.toCharArray() : null;
            ReflectionCache cipher = new ReflectionCache();
            char[] chars = ReflectionCache.transform(cipherSeed ^ 0xcd32c7cd4dc9c78eL, input, key);
            // Decoding starts past the four leading characters that serve as the rolling key.
            // cipher.offset then tracks the zero-based position within the result.
            cipher.position = 4;
            while (true) {
                int position = cipher.position;
                // The loop ends only when cipher.position reaches the array end. Nothing in the
                // loop body writes position, so the second reflective call is what advances it.
                if (position >= chars.length) {
                    break;
                }
                decodeStepB = (decodeStepA + 51) % 128;
                int offset = cipher.offset = position - 4;
                // Worked example: at position 6 the XOR partner is chars[2] (6 % 4 is 2), and the
                // offset passed on is 2.
                long mixed = chars[position] ^ chars[position % 4];
                long offsetValue = offset;
                long seed = cipherSeed;
                Map methods;
                char decoded;
                try {
                    Object[] methodArgs = {mixed, offsetValue, seed};
                    methods = ReflectionCache.methods;
                    // Methods are cached in ReflectionCache.methods under fixed integer keys. The
                    // class load and method lookup therefore happen only on the first miss, and
                    // later characters reuse the cached Method.
                    Object method = methods.get(-1968995427);
                    if (method == null) {
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        // The class to load and the method name are derived from platform values
                        // and decodeString. The method must be static, since invoke gets a null
                        // receiver, and must take three longs.
                        Class type = (Class) ReflectionCache.loadClass(
                                (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 18,
                                (char) (ViewConfiguration.getPressedStateDuration() >> 16),
                                Color.rgb(0, 0, 0) + 16777769);
                        byte zero = (byte) 0;
                        method = type.getMethod(decodeString(zero, zero, (byte) (zero + 1)),
                                long.class, long.class, long.class);
                        methods.put(-1968995427, method);
                    }
                    // The call returns a boxed Character, which is unboxed into the replacement
                    // character.
                    decoded = (Character) ((Method) method).invoke(null, methodArgs);
                } catch (Throwable thrown) {
                    // Reflection wraps an error thrown by the target method in an exception whose
                    // cause is the real error. Unwrapping it lets callers see the original
                    // throwable, and a throwable without a cause is rethrown unchanged.
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
                // Only positions from 4 on are overwritten, so every later XOR still uses the four
                // leading characters exactly as transform produced them.
                chars[position] = decoded;
                try {
                    // Same cache pattern, for a static method that takes two Objects. Both
                    // arguments are the same cipher state.
                    Object[] methodArgs = {cipher, cipher};
                    Object method = methods.get(605513958);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass(
                                19 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                (char) KeyEvent.normalizeMetaState(0), AndroidCharacter.getMirror('0') + 505);
                        byte zero = (byte) 0;
                        method = type.getMethod(decodeString(zero, zero, zero), Object.class, Object.class);
                        methods.put(605513958, method);
                    }
                    ((Method) method).invoke(null, methodArgs);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw thrown;
                }
            }
            // Drops the four leading characters, so an array of exactly four yields an empty
            // string.
            result[0] = new String(chars, 4, chars.length - 4);
        } catch (Throwable thrown) {
            // Checked throwables from reflection leave through rethrow without a throws clause on
            // decode.
            throw rethrow(thrown);
        }
    }

    /**
     * Installs the byte source that decodeString reads. The static block calls this first, so it
     * runs before any decoding.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        keyIndex = 179;
    }

    /**
     * Sets up the client for one endpoint index. If initialized is already true on the path that
     * checks it, it only marks ready again and returns, keeping the earlier baseUrl and client.
     * Otherwise it picks the pair, logs the base URL, builds a client with a request interceptor,
     * fixed timeouts and a default header keyed by host, and marks the instance ready. Calling it
     * again with a different index has no effect until toggleReady clears the flag.
     */
    public final void configure(int config) {
        int step = stepA + 103;
        stepB = step % 128;
        if (step % 2 == 0) {
            boolean ready = initialized;
            int unused = 2 / 0;
            if (ready) {
                markReady();
                return;
            }
        } else if (initialized) {
            markReady();
            return;
        }
        // selectEndpoint is evaluated twice, once for the URL and once for the header value, with
        // the same index each time.
        baseUrl = (String) selectEndpoint(config).getFirst();
        String password = (String) selectEndpoint(config).getSecond();
        // If the URL cannot be parsed, hostname keeps this initial literal and is still used as
        // the header name below.
        String hostname = "";
        try {
            // URL.getHost returns only the host part, without scheme, port or path.
            hostname = new URL(baseUrl).getHost();
            Object[] result = new Object[1];
            decode("", ViewConfiguration.getWindowTouchSlop() >> 8, result);
            // The decoded text is passed to slf4j as a format string, with baseUrl as its single
            // argument.
            logger.debug(((String) result[0]).intern(), baseUrl);
            stepB = (stepA + 43) % 128;
        } catch (MalformedURLException e) {
            Object[] result = new Object[1];
            decode("", android.os.Process.myPid() >> 22, result);
            logger.error(((String) result[0]).intern(), e.getMessage());
        }

        // Each full configure builds a fresh client with its own RequestInterceptor, replacing
        // whatever the client field held before.
        OkHttpClient.Builder builder = new OkHttpClient()
                .newBuilder()
                .addInterceptor(new RequestInterceptor());
        TimeUnit unit = TimeUnit.MILLISECONDS;
        // All timeouts are in milliseconds: 6 s to connect, 15 s to read and 5 s to write.
        client = builder
                .connectTimeout(6000L, unit)
                .readTimeout(15000L, unit)
                .writeTimeout(5000L, unit)
                .headers(new Headers.Builder().add(hostname, password).build())
                .build();

        // On this path the ready flag is set only after client and baseUrl have been assigned.
        markReady();
    }

    /**
     * Hands one request to the client's enqueue and reports the outcome through callback. When
     * initialized is false, it only logs an error and callback is never invoked, so callers
     * waiting on a result must make sure configure has run.
     */
    public final void sendAsync(OrigoApiEndpoint endpoint, final ResponseCallback callback) {
        if (initialized) {
            final Request request;
            // Joined without a separator, as in performRequest.
            String url = baseUrl + endpoint.getPath();
            Request.Builder requestBuilder = new Request.Builder().url(url);

            // The body is null only when all three conditions hold: the method is GET, the body
            // text is empty, and the content type equals the endpoint's default. For example, a
            // GET with empty text but a non-default content type still gets an empty body typed
            // with that content type.
            RequestBody body = endpoint.getHttpMethod() == OrigoApiEndpoint.HttpMethod.GET
                    && ((String) OrigoApiEndpoint.getBody(new Object[]{endpoint}, 158747966, -158747966,
                    System.identityHashCode(endpoint))).isEmpty()
                    && endpoint.getContentType().equals(endpoint.getDefaultContentType())
                    ? null
                    : RequestBody.create((String) OrigoApiEndpoint.getBody(new Object[]{endpoint}, 158747966,
                            -158747966, System.identityHashCode(endpoint)), MediaType.parse(endpoint.getContentType()));

            // Header copying works as in performRequest: pairs are added in list order, first
            // element as name and second as value, and null or empty lists are skipped.
            if (endpoint.getHeaders() != null && !endpoint.getHeaders().isEmpty()) {
                int step = stepB + 57;
                stepA = step % 128;
                Iterator iterator;
                if (step % 2 != 0) {
                    iterator = endpoint.getHeaders().iterator();
                    int unused = 21 / 0;
                } else {
                    iterator = endpoint.getHeaders().iterator();
                }
                while (iterator.hasNext()) {
                    stepB = (stepA + 69) % 128;
                    Pair headerPair = (Pair) iterator.next();
                    requestBuilder.addHeader((String) headerPair.getFirst(), (String) headerPair.getSecond());
                    stepB = (stepA + 83) % 128;
                }
            }

            requestBuilder.method(endpoint.getHttpMethod().name(), body);
            request = requestBuilder.build();
            // Captured so the callback can log through this instance's logger after sendAsync has
            // returned.
            final HttpApiClient owner = this;

            // The anonymous Callback turns completion into a ResponseCallback.onResult call, and
            // carries its own decoding tables for the failure log message.
            this.client.newCall(request).enqueue(new Callback() {
                private static byte[] keyBytes = null;
                private static int keyIndex = 0;
                private static int decodeStepA;
                private static int decodeStepB;
                private static int callStepA;
                private static int callStepB;
                // Source table for decodeChars, indexed from the offset argument and assigned in
                // the static block.
                private static char[] charTable;
                // Passed unchanged as the seed input of the combining call in decodeChars.
                private static long seedLong;

                static {
                    // Tables and counters are set when the anonymous class is initialized, before
                    // onFailure can call decodeChars.
                    initKeyBytes();
                    decodeStepA = 0;
                    decodeStepB = 1;
                    callStepA = 0;
                    callStepB = 1;
                    charTable = new char[]{};
                    seedLong = 7758595216064370117L;
                }

                // Returns half*2+1 characters built as a running difference. The first byte is 113
                // minus base, and each later byte subtracts the key byte at the next position,
                // starting from 4 - start*3. With half 0 it returns one character and reads no key
                // bytes.
                private static String decodeString(byte base, short start, short half) {
                    int position = 4 - start * 3;
                    int last = half * 2;
                    int value = 113 - base;
                    byte[] key = keyBytes;
                    byte[] output = new byte[last + 1];
                    int index = -1;
                    if (key == null) {
                        value += -last;
                        position++;
                    }
                    while (true) {
                        index++;
                        output[index] = (byte) value;
                        if (index == last) {
                            return new String(output, 0);
                        }
                        value += -key[position];
                        position++;
                    }
                }

                // Decodes length entries of charTable, starting at offset, into result[0] in two
                // passes. In the first pass, each entry's char code goes to a mapping call that
                // returns a Long. A combining call then merges that value with the entry's index,
                // seedLong and key, and a third call on the cipher state moves the loop forward.
                // The second pass keeps the low 16 bits of each long as a char.
                private static void decodeChars(char key, int length, int offset, Object[] result) {
                    try {
                        ReflectionCache cipherState = new ReflectionCache();
                        // Holds the combined longs between the two passes. A length of 0 skips
                        // both loops and yields an empty string.
                        long[] values = new long[length];
                        cipherState.index = 0;
                        while (true) {
                            int index = cipherState.index;
                            // Nothing else in the loop writes cipherState.index, so the loop ends
                            // only because the third reflective call advances it.
                            if (index >= length) {
                                break;
                            }
                            decodeStepA = (decodeStepB + 101) % 128;
                            // Reads charTable[offset + index], so offset + length must not exceed
                            // the table's size.
                            char encoded = charTable[offset + index];
                            Map methods;
                            Long mixed;
                            try {
                                Object[] methodArgs = {(int) encoded};
                                methods = ReflectionCache.methods;
                                Object method = methods.get(-1277208112);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(
                                            20 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                            (char) (TextUtils.lastIndexOf("", '0', 0) + 1),
                                            (byte) KeyEvent.getModifierMetaStateMask() + 1142);
                                    // The arguments used to build this method name come from the
                                    // key table's size, so keyBytes must be in place before the
                                    // first cache miss.
                                    byte base = (byte) keyBytes.length;
                                    byte start = (byte) (base - 4);
                                    method = type.getMethod(decodeString(base, start, start), int.class);
                                    methods.put(-1277208112, method);
                                }
                                mixed = (Long) ((Method) method).invoke(null, methodArgs);
                                mixed.longValue();
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            long position = cipherState.index;
                            long seed = seedLong;
                            long decoded;
                            try {
                                // Inputs to the combining call: the mapped value, the index
                                // widened to long, seedLong, and the key widened to int.
                                Object[] methodArgs = {mixed, position, seed, (int) key};
                                Object method = methods.get(-1943066621);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(
                                            19 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                            (char) (2982 - View.MeasureSpec.getSize(0)),
                                            TextUtils.getOffsetAfter("", 0) + 1221);
                                    byte base = (byte) keyBytes[0];
                                    byte start = (byte) (base - 3);
                                    method = type.getMethod(decodeString(base, start, start),
                                            long.class, long.class, long.class, int.class);
                                    methods.put(-1943066621, method);
                                }
                                decoded = (Long) ((Method) method).invoke(null, methodArgs);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            values[index] = decoded;
                            try {
                                Object[] methodArgs = {cipherState, cipherState};
                                Object method = methods.get(-142090235);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(
                                            ExpandableListView.getPackedPositionType(0L) + 19,
                                            (char) (2983 - Long.signum(android.os.Process.getElapsedCpuTime())),
                                            (ViewConfiguration.getWindowTouchSlop() >> 8) + 1221);
                                    byte zero = (byte) 0;
                                    method = type.getMethod(decodeString(zero, zero, zero), Object.class, Object.class);
                                    methods.put(-142090235, method);
                                }
                                ((Method) method).invoke(null, methodArgs);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                        }

                        // Second pass: the (char)(int) cast keeps only the low 16 bits, so a value
                        // of 0x10041 becomes 0x0041.
                        char[] decodedChars = new char[length];
                        cipherState.index = 0;
                        while (true) {
                            int index = cipherState.index;
                            if (index >= length) {
                                // Written only after every position has been filled, so result[0]
                                // stays untouched if any call fails partway.
                                result[0] = new String(decodedChars);
                                return;
                            }
                            int step = decodeStepA + 29;
                            decodeStepB = step % 128;
                            if (step % 2 == 0) {
                                decodedChars[index] = (char) (int) values[index];
                                try {
                                    Object[] methodArgs = {cipherState, cipherState};
                                    Map methods = ReflectionCache.methods;
                                    Object method = methods.get(-142090235);
                                    if (method == null) {
                                        int first = 19 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                        char second = (char) (TextUtils.lastIndexOf("", '0', 0, 0) + 2983);
                                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        Class type = (Class) ReflectionCache.loadClass(first, second,
                                                (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 1221);
                                        byte zero = (byte) 0;
                                        method = type.getMethod(decodeString(zero, zero, zero), Object.class, Object.class);
                                        methods.put(-142090235, method);
                                    }
                                    ((Method) method).invoke(null, methodArgs);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                throw null;
                            }
                            decodedChars[index] = (char) (int) values[index];
                            try {
                                Object[] methodArgs = {cipherState, cipherState};
                                Map methods = ReflectionCache.methods;
                                Object method = methods.get(-142090235);
                                if (method == null) {
                                    float complexValue = TypedValue.complexToFloat(0);
                                    int first = 19 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
                                    char second = (char) ((ViewConfiguration.getEdgeSlop() >> 16) + 2982);
                                    Class type = (Class) ReflectionCache.loadClass(first, second,
                                            Long.signum(ViewConfiguration.getGlobalActionKeyTimeout()) + 1220);
                                    byte zero = (byte) 0;
                                    method = type.getMethod(decodeString(zero, zero, zero), Object.class, Object.class);
                                    methods.put(-142090235, method);
                                }
                                ((Method) method).invoke(null, methodArgs);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                        }
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                // Installs this class's own key bytes, separate from the outer class's table.
                static void initKeyBytes() {
                    keyBytes = new byte[]{};
                    keyIndex = 250;
                }

                @Override
                public final void onFailure(Call call, IOException e) {
                    callback.onResult(-1, null, e.getMessage());
                    Logger ownerLogger = owner.logger;
                    StringBuilder builder = new StringBuilder();
                    Object[] result = new Object[1];
                    decodeChars((char) (37952 - (ViewConfiguration.getWindowTouchSlop() >> 8)),
                            ExpandableListView.getPackedPositionChild(0L) + 10,
                            ViewConfiguration.getMaximumFlingVelocity() >> 16, result);
                    ownerLogger.error(builder.append(((String) result[0]).intern()).append(e.getMessage()).toString());
                    callStepB = (callStepA + 103) % 128;
                }

                @Override
                public final void onResponse(Call call, Response response) {
                    callStepB = (callStepA + 11) % 128;
                    callback.onResult(response.code(), response, response.message());
                    int step = callStepB + 125;
                    callStepA = step % 128;
                    if (step % 2 != 0) {
                        throw null;
                    }
                }
            });
            // Returning here keeps the not-configured error log below from running after a request
            // has been enqueued.
            return;
        }
        // Reached only when initialized is false. The request is dropped, an error is logged, and
        // the callback is not invoked.
        Object[] result = new Object[1];
        decode("", TextUtils.indexOf("", ""), result);
        logger.error(((String) result[0]).intern());
    }

    /**
     * Throws any Throwable, checked or not, without a throws clause, because the cast to T is
     * erased at run time. The RuntimeException return type lets callers write throw rethrow(t) so
     * the compiler sees the path end. The method itself never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Completion contract for sendAsync. On success it receives the HTTP status code, the Response
     * and the status message; on failure it receives -1, null and the exception message.
     */
    public interface ResponseCallback {
        void onResult(int code, Response response, String body);
    }

    // Endpoint pairs of base URL and the value pinned for its host.
    abstract static class Constants {
        private static byte[] keyBytes = null;
        private static int keyIndex;
        /**
         * All encoded text for this class: 1117 chars filled by initCharMap. Each decodeChars call
         * reads the slice given by its offset and length.
         */
        private static char[] charTable;
        /**
         * Assigned together with charTable in initCharMap, and passed unchanged as the seed input
         * of the combining call.
         */
        private static long seedLong;
        private static int stateC;
        private static int stateD;
        private static int stateA;
        private static int stateB;
        /**
         * Fallback pair. selectEndpoint returns it for unknown indices, and for known indices when
         * no environment test matches.
         */
        static final Pair pairA;
        static final Pair pairB;
        static final Pair pairC;
        static final Pair pairD;
        static final Pair pairE;
        static final Pair pairF;
        static final Pair pairG;
        static final Pair pairH;
        static final Pair pairI;
        static final Pair pairJ;
        static final Pair pairK;
        static final Pair pairL;
        /**
         * pairM through pairW, except pairS, pair their URL with a fixed literal instead of a
         * decoded header value. pairS gets its own decoded value.
         */
        static final Pair pairM;
        static final Pair pairN;
        static final Pair pairO;
        static final Pair pairP;
        static final Pair pairQ;
        static final Pair pairR;
        static final Pair pairS;
        static final Pair pairT;
        static final Pair pairU;
        static final Pair pairV;
        static final Pair pairW;
        static final Pair pairX;

        static {
            // Order matters here. initKeyBytes and initCharMap must run before the first
            // decodeChars, which reads keyBytes when resolving methods and charTable for its
            // input. Shared header values and the shared URL are decoded first so the pairs below
            // can reuse them.
            keyIndex = 0;
            initKeyBytes();
            stateC = 0;
            stateD = 1;
            stateA = 0;
            stateB = 1;
            initCharMap();

            Object[] result = new Object[1];
            decodeChars((char) (TextUtils.getTrimmedLength("") + 51659), View.combineMeasuredStates(0, 0) + 51,
                    255 - Color.red(0), result);
            // Header value for pairA, pairB and pairC.
            String credentialOne = ((String) result[0]).intern();

            result = new Object[1];
            decodeChars((char) (49275 - TextUtils.indexOf("", "", 0)),
                    (ViewConfiguration.getWindowTouchSlop() >> 8) + 22,
                    Long.signum(SystemClock.elapsedRealtime()) + 305, result);
            // Base URL shared by pairF, pairL, pairR and pairX, which are exactly the candidates
            // for index 101.
            String sharedUrl = ((String) result[0]).intern();

            result = new Object[1];
            // Worked example of the arguments. getPackedPositionType(0L) is 0 (a group position),
            // Long.signum of the positive zoom controls timeout is 1, and Color.red(0) is 0. This
            // call therefore reads 51 entries starting at index 51, with key 0.
            decodeChars((char) ExpandableListView.getPackedPositionType(0L),
                    Long.signum(ViewConfiguration.getZoomControlsTimeout()) + 50, Color.red(0) + 51, result);
            // Header value for pairF, pairJ, pairK, pairL and pairX.
            String credentialTwo = ((String) result[0]).intern();

            result = new Object[1];
            decodeChars((char) Color.argb(0, 0, 0, 0), 99 - AndroidCharacter.getMirror('0'),
                    TextUtils.indexOf("", "") + 102, result);
            // Header value for pairG, pairH and pairI.
            String credentialThree = ((String) result[0]).intern();

            ViewConfiguration.getScrollDefaultDelay();
            TextUtils.lastIndexOf("", '0');
            android.os.Process.myTid();
            SystemClock.currentThreadTimeMillis();
            AudioTrack.getMinVolume();
            SystemClock.elapsedRealtimeNanos();
            AudioTrack.getMaxVolume();
            Color.red(0);
            ViewConfiguration.getGlobalActionKeyTimeout();
            ViewConfiguration.getMaximumFlingVelocity();
            TextUtils.getOffsetAfter("", 0);
            ViewConfiguration.getZoomControlsTimeout();
            ViewConfiguration.getGlobalActionKeyTimeout();
            ViewConfiguration.getPressedStateDuration();
            ImageFormat.getBitsPerPixel(0);
            ViewConfiguration.getJumpTapTimeout();
            ViewConfiguration.getTouchSlop();
            TextUtils.indexOf("", "", 0, 0);
            Color.blue(0);
            ViewConfiguration.getEdgeSlop();
            ViewConfiguration.getZoomControlsTimeout();
            android.os.Process.getGidForName("");
            ViewConfiguration.getPressedStateDuration();
            TextUtils.getOffsetAfter("", 0);
            ViewConfiguration.getKeyRepeatTimeout();
            ExpandableListView.getPackedPositionForChild(0, 0);
            KeyEvent.getDeadChar(0, 0);
            Color.alpha(0);
            ViewConfiguration.getFadingEdgeLength();
            android.os.Process.myPid();
            ViewConfiguration.getScrollBarSize();
            KeyEvent.getDeadChar(0, 0);
            TypedValue.complexToFloat(0);
            Color.rgb(0, 0, 0);
            SystemClock.elapsedRealtime();
            ViewConfiguration.getMaximumDrawingCacheSize();
            ExpandableListView.getPackedPositionType(0L);
            Color.alpha(0);
            ViewConfiguration.getMinimumFlingVelocity();
            View.MeasureSpec.makeMeasureSpec(0, 0);
            android.os.Process.myTid();
            TextUtils.indexOf("", '0', 0, 0);
            KeyEvent.getModifierMetaStateMask();
            View.MeasureSpec.getMode(0);
            SystemClock.elapsedRealtime();
            TypedValue.complexToFloat(0);
            ExpandableListView.getPackedPositionGroup(0L);
            TextUtils.getOffsetAfter("", 0);
            KeyEvent.normalizeMetaState(0);
            ViewConfiguration.getKeyRepeatDelay();
            ViewConfiguration.getTapTimeout();
            TextUtils.indexOf("", "", 0);
            TextUtils.getOffsetBefore("", 0);
            View.MeasureSpec.getSize(0);
            ViewConfiguration.getGlobalActionKeyTimeout();
            ExpandableListView.getPackedPositionForGroup(0);
            View.MeasureSpec.getSize(0);
            ExpandableListView.getPackedPositionChild(0L);
            KeyEvent.getModifierMetaStateMask();
            Color.argb(0, 0, 0, 0);
            ViewConfiguration.getMaximumDrawingCacheSize();
            ViewConfiguration.getMaximumFlingVelocity();
            TextUtils.indexOf("", "");
            TextUtils.indexOf("", '0');
            TextUtils.indexOf("", "", 0, 0);
            SystemClock.uptimeMillis();
            android.os.Process.getElapsedCpuTime();
            ViewConfiguration.getWindowTouchSlop();
            KeyEvent.getModifierMetaStateMask();

            result = new Object[1];
            // The offset works out to 1083: Color.rgb(0, 0, 0) is opaque black, 0xFF000000 or
            // -16777216, and -16776133 minus that is 1083.
            decodeChars((char) View.MeasureSpec.getMode(0), 34 - TextUtils.getTrimmedLength(""),
                    -16776133 - Color.rgb(0, 0, 0), result);
            String urlA = ((String) result[0]).intern();
            pairA = new Pair(urlA, credentialOne);

            float scrollFriction = ViewConfiguration.getScrollFriction();
            result = new Object[1];
            decodeChars((char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                    (android.os.Process.myPid() >> 22) + 39, View.combineMeasuredStates(0, 0) + 1044, result);
            String urlB = ((String) result[0]).intern();
            pairB = new Pair(urlB, credentialOne);

            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            result = new Object[1];
            decodeChars((char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                    41 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                    1003 - KeyEvent.normalizeMetaState(0), result);
            String urlC = ((String) result[0]).intern();
            pairC = new Pair(urlC, credentialOne);

            result = new Object[1];
            decodeChars((char) TextUtils.indexOf("", "", 0), Gravity.getAbsoluteGravity(0, 0) + 37,
                    966 - (ViewConfiguration.getFadingEdgeLength() >> 16), result);
            String urlD = ((String) result[0]).intern();

            result = new Object[1];
            decodeChars((char) (58510 - KeyEvent.keyCodeFromString("")),
                    (ViewConfiguration.getScrollBarSize() >> 8) + 51,
                    205 - Long.signum(SystemClock.elapsedRealtimeNanos()), result);
            String credentialD = ((String) result[0]).intern();
            // pairD takes a header value decoded just for it, and no other pair reuses that value.
            pairD = new Pair(urlD, credentialD);

            float complexValue = TypedValue.complexToFloat(0);
            result = new Object[1];
            decodeChars((char) (11907 - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1)),
                    (android.os.Process.myTid() >> 22) + 37,
                    929 - (ViewConfiguration.getScrollBarFadeDuration() >> 16), result);
            String urlE = ((String) result[0]).intern();

            result = new Object[1];
            decodeChars((char) View.combineMeasuredStates(0, 0), 50 - TextUtils.lastIndexOf("", '0', 0, 0),
                    153 - (ViewConfiguration.getFadingEdgeLength() >> 16), result);
            String credentialE = ((String) result[0]).intern();
            pairE = new Pair(urlE, credentialE);
            // pairF reuses the decoded sharedUrl and credentialTwo rather than decoding new text.
            pairF = new Pair(sharedUrl, credentialTwo);

            result = new Object[1];
            decodeChars((char) (ViewConfiguration.getEdgeSlop() >> 16), TextUtils.getTrimmedLength("") + 37,
                    android.os.Process.getGidForName("") + 893, result);
            String urlG = ((String) result[0]).intern();
            pairG = new Pair(urlG, credentialThree);

            result = new Object[1];
            decodeChars((char) (64412 - (ViewConfiguration.getWindowTouchSlop() >> 8)), 42 - Color.blue(0),
                    KeyEvent.keyCodeFromString("") + 850, result);
            String urlH = ((String) result[0]).intern();
            pairH = new Pair(urlH, credentialThree);

            float fractionI = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            result = new Object[1];
            decodeChars((char) (24001 - (fractionI > 0.0F ? 1 : fractionI == 0.0F ? 0 : -1)),
                    44 - (ViewConfiguration.getDoubleTapTimeout() >> 16), View.MeasureSpec.getSize(0) + 806, result);
            String urlI = ((String) result[0]).intern();
            pairI = new Pair(urlI, credentialThree);

            float maxVolume = AudioTrack.getMaxVolume();
            result = new Object[1];
            decodeChars((char) (8697 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1)),
                    ExpandableListView.getPackedPositionGroup(0L) + 38,
                    Long.signum(SystemClock.uptimeMillis()) + 767, result);
            String urlJ = ((String) result[0]).intern();
            pairJ = new Pair(urlJ, credentialTwo);

            result = new Object[1];
            decodeChars((char) ((ViewConfiguration.getEdgeSlop() >> 16) + 56576),
                    (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 40,
                    Long.signum(ExpandableListView.getPackedPositionForGroup(0)) + 728, result);
            String urlK = ((String) result[0]).intern();
            pairK = new Pair(urlK, credentialTwo);
            pairL = new Pair(sharedUrl, credentialTwo);

            float complexValueM = TypedValue.complexToFloat(0);
            result = new Object[1];
            decodeChars((char) (complexValueM > 0.0F ? 1 : complexValueM == 0.0F ? 0 : -1),
                    AndroidCharacter.getMirror('0') - 8, 688 - ExpandableListView.getPackedPositionGroup(0L), result);
            String urlM = ((String) result[0]).intern();
            pairM = new Pair(urlM, "");

            result = new Object[1];
            decodeChars((char) (TextUtils.getCapsMode("", 0, 0) + 59430), 45 - View.MeasureSpec.getMode(0),
                    Color.alpha(0) + 643, result);
            String urlN = ((String) result[0]).intern();
            pairN = new Pair(urlN, "");

            result = new Object[1];
            decodeChars((char) (ViewConfiguration.getEdgeSlop() >> 16), 47 - KeyEvent.getDeadChar(0, 0),
                    596 - View.resolveSizeAndState(0, 0, 0), result);
            String urlO = ((String) result[0]).intern();
            pairO = new Pair(urlO, "");

            result = new Object[1];
            decodeChars((char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 10565),
                    42 - Long.signum(SystemClock.uptimeMillis()), 555 - KeyEvent.normalizeMetaState(0), result);
            String urlP = ((String) result[0]).intern();
            pairP = new Pair(urlP, "");

            result = new Object[1];
            decodeChars((char) (64871 - Gravity.getAbsoluteGravity(0, 0)), -16777173 - Color.rgb(0, 0, 0),
                    (ViewConfiguration.getFadingEdgeLength() >> 16) + 512, result);
            String urlQ = ((String) result[0]).intern();
            pairQ = new Pair(urlQ, "");
            pairR = new Pair(sharedUrl, "");

            long uptime = SystemClock.uptimeMillis();
            double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            result = new Object[1];
            decodeChars((char) (14446 - Long.signum(uptime)),
                    (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 33,
                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 479, result);
            String urlS = ((String) result[0]).intern();

            result = new Object[1];
            decodeChars((char) (51599 - (ViewConfiguration.getJumpTapTimeout() >> 16)),
                    TextUtils.indexOf("", "", 0) + 51, AndroidCharacter.getMirror('0') - 48, result);
            String credentialS = ((String) result[0]).intern();
            pairS = new Pair(urlS, credentialS);

            result = new Object[1];
            decodeChars((char) (Color.alpha(0) + 30613), 38 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                    (ViewConfiguration.getScrollBarSize() >> 8) + 441, result);
            String urlT = ((String) result[0]).intern();
            pairT = new Pair(urlT, "");

            result = new Object[1];
            decodeChars((char) (24607 - (ViewConfiguration.getJumpTapTimeout() >> 16)), View.resolveSize(0, 0) + 41,
                    401 - Long.signum(ViewConfiguration.getZoomControlsTimeout()), result);
            String urlU = ((String) result[0]).intern();
            pairU = new Pair(urlU, "");

            char keyV = (char) (android.os.Process.getGidForName("") + 32796);
            int lengthV = 35 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
            float maxVolumeV = AudioTrack.getMaxVolume();
            result = new Object[1];
            decodeChars(keyV, lengthV, 366 - (maxVolumeV > 0.0F ? 1 : maxVolumeV == 0.0F ? 0 : -1), result);
            String urlV = ((String) result[0]).intern();
            pairV = new Pair(urlV, "");

            result = new Object[1];
            decodeChars((char) (-16777216 - Color.rgb(0, 0, 0)), TextUtils.lastIndexOf("", '0', 0) + 38,
                    328 - Color.argb(0, 0, 0, 0), result);
            String urlW = ((String) result[0]).intern();
            pairW = new Pair(urlW, "");
            // pairX holds the same URL and header value as pairF and pairL, so index 101 gives
            // identical settings whichever of those three matches.
            pairX = new Pair(sharedUrl, credentialTwo);

            int step = stateB + 33;
            stateA = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
        }

        /**
         * Returns half*2+1 characters. The first byte is base plus 109, and each later byte
         * subtracts the key byte at the next position, starting one past start+4. With half 1 it
         * reads key[start+5] and key[start+6] for the two further bytes.
         */
        private static String decodeString(int base, byte half, byte start) {
            byte[] key = keyBytes;
            int last = half * 2;
            int position = start + 4;
            int value = base + 109;
            byte[] decodedBytes = new byte[last + 1];
            int index = 0;
            if (key == null) {
                value += -last;
            }
            while (true) {
                decodedBytes[index] = (byte) value;
                if (index == last) {
                    return new String(decodedBytes, 0);
                }
                position++;
                byte next = key[position];
                index++;
                value += -next;
            }
        }

        /**
         * Same two-pass scheme as the callback's decodeChars, but reading this class's charTable
         * and seedLong. For each entry it makes a mapping call, a combining call with index, seed
         * and key, and a state-advancing call. A second pass then truncates each long to a char.
         */
        private static void decodeChars(char key, int length, int offset, Object[] resultHolder) {
            try {
                ReflectionCache cipherState = new ReflectionCache();
                // Holds the outputs of the combining call, one per entry, for the second pass.
                long[] encryptedChars = new long[length];
                cipherState.index = 0;
                while (true) {
                    int index = cipherState.index;
                    // The loop depends on the state-advancing call to move cipherState.index
                    // forward, because nothing else in the body writes it.
                    if (index >= length) {
                        break;
                    }
                    char encoded = charTable[offset + index];
                    Map methods;
                    Long mixed;
                    try {
                        Object[] methodArgs = {(int) encoded};
                        methods = ReflectionCache.methods;
                        Object method = methods.get(-1277208112);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(Long.signum(SystemClock.uptimeMillis()) + 19,
                                    (char) KeyEvent.getDeadChar(0, 0), TextUtils.lastIndexOf("", '0') + 1142);
                            byte zero = (byte) 0;
                            method = type.getMethod(decodeString(zero, zero, (byte) (zero - 1)), int.class);
                            methods.put(-1277208112, method);
                        }
                        mixed = (Long) ((Method) method).invoke(null, methodArgs);
                        mixed.longValue();
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    long position = cipherState.index;
                    long seed = seedLong;
                    long decoded;
                    try {
                        // Inputs to the combining call: the mapped value, the entry index as a
                        // long, seedLong, and the key widened to int.
                        Object[] methodArgs = {mixed, position, seed, (int) key};
                        Object method = methods.get(-1943066621);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(19 - View.resolveSizeAndState(0, 0, 0),
                                    (char) (2981 - Long.signum(ExpandableListView.getPackedPositionForChild(0, 0))),
                                    1221 - TextUtils.getTrimmedLength(""));
                            byte half = (byte) (keyIndex & 3);
                            byte start = (byte) (half - 1);
                            method = type.getMethod(decodeString(half, start, (byte) (start - 1)),
                                    long.class, long.class, long.class, int.class);
                            methods.put(-1943066621, method);
                        }
                        decoded = (Long) ((Method) method).invoke(null, methodArgs);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    encryptedChars[index] = decoded;
                    try {
                        Object[] methodArgs = {cipherState, cipherState};
                        Object method = methods.get(-142090235);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(19 - View.resolveSize(0, 0),
                                    (char) (TextUtils.getOffsetAfter("", 0) + 2982),
                                    (ViewConfiguration.getTouchSlop() >> 8) + 1221);
                            byte half = (byte) keyBytes.length;
                            byte start = (byte) (half - 4);
                            method = type.getMethod(decodeString(half, start, (byte) (start - 1)),
                                    Object.class, Object.class);
                            methods.put(-142090235, method);
                        }
                        ((Method) method).invoke(null, methodArgs);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }

                // Second pass: copies each long into a char, keeping its low 16 bits.
                char[] decodedChars = new char[length];
                cipherState.index = 0;
                while (true) {
                    int index = cipherState.index;
                    if (index >= length) {
                        String decodedString = new String(decodedChars);
                        stateC = (stateD + 59) % 128;
                        // The result is stored only after the last character is filled, so a
                        // failure partway leaves resultHolder[0] unchanged.
                        resultHolder[0] = decodedString;
                        return;
                    }
                    int step = stateD + 21;
                    stateC = step % 128;
                    if (step % 2 != 0) {
                        decodedChars[index] = (char) (int) encryptedChars[index];
                        try {
                            Object[] methodArgs = {cipherState, cipherState};
                            Map methods = ReflectionCache.methods;
                            Object method = methods.get(-142090235);
                            if (method == null) {
                                int first = 19 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class type = (Class) ReflectionCache.loadClass(first,
                                        (char) (2983 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1221);
                                byte half = (byte) keyBytes.length;
                                byte start = (byte) (half - 4);
                                method = type.getMethod(decodeString(half, start, (byte) (start - 1)),
                                        Object.class, Object.class);
                                methods.put(-142090235, method);
                            }
                            ((Method) method).invoke(null, methodArgs);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        throw null;
                    }
                    // The (char)(int) cast drops all but the low 16 bits of each long.
                    decodedChars[index] = (char) (int) encryptedChars[index];
                    try {
                        Object[] methodArgs = {cipherState, cipherState};
                        Map methods = ReflectionCache.methods;
                        Object method = methods.get(-142090235);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.loadClass(
                                    Long.signum(android.os.Process.getElapsedCpuTime()) + 18,
                                    (char) (2981 - TextUtils.indexOf("", '0')),
                                    1221 - View.MeasureSpec.getSize(0));
                            byte half = (byte) keyBytes.length;
                            byte start = (byte) (half - 4);
                            method = type.getMethod(decodeString(half, start, (byte) (start - 1)),
                                    Object.class, Object.class);
                            methods.put(-142090235, method);
                        }
                        ((Method) method).invoke(null, methodArgs);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                }
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        /**
         * Fills the 1117-entry table by reading the byte data as 16-bit chars in big-endian order,
         * which is ByteBuffer's default, two bytes per entry. It therefore needs at least 2234
         * bytes. A shorter array makes get throw BufferUnderflowException, which rethrow passes
         * on, failing the initialization of Constants.
         */
        static void initCharMap() {
            try {
                char[] chars = new char[1117];
                byte[] byteData = "".getBytes("");
                ByteBuffer.wrap(byteData).asCharBuffer().get(chars, 0, 1117);
                charTable = chars;
                // seedLong is assigned only after the table has been filled, and decodeChars reads
                // both.
                seedLong = 2004780487264903272L;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        /**
         * Runs first in the static block. The keyIndex value set here feeds the method-name
         * arguments that decodeChars computes on a cache miss.
         */
        static void initKeyBytes() {
            keyBytes = new byte[]{};
            keyIndex = 181;
        }

        /**
         * Same unchecked-throw helper as the outer class's rethrow, private to Constants.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
            throw (T) e;
        }
    }
}
