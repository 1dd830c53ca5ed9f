/*
 * Adds an HMAC-SHA256 signature header to outgoing API requests. intercept lets any request whose
 * URL does not contain the configured base URL pass through unchanged. For API requests it builds
 * a message from the prefix "v6/", the URL with the base part removed, a "|" separator and the
 * body read as UTF-8. It keys the HMAC with the string from the native getAppSecret and sends the
 * lowercase hex digest in the "Request-sign" header. The native library must load in the static
 * initializer before getAppSecret can be called.
 */
package eu.dralania.core.utility;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import app.client.base.common.ServerConfig;
import app.common.ui.loading.LoadingIndicator;

public class SecureHmacInterceptor implements Interceptor {

    static {
        // Loads the library that implements getAppSecret; if it cannot be found, class
        // initialization fails.
        System.loadLibrary("native-lib");
    }

    public native static String getAppSecret();

    /**
     * Each byte is masked with 0xFF to give 0..255 and padded to two hex digits: byte 0x0A gives
     * "a" and then "0a", so a 32-byte digest yields 64 lowercase characters.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hexString = Integer.toHexString(0xFF & bytes[i]);
            if (hexString.length() == 1) {
                sb.append('0');
            }
            sb.append(hexString);
        }

        return sb.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String baseUrl = ServerConfig.getInstance().getBaseUrl();

        Request request = chain.request();
        // The full URL, including any query string, is used, so query parameters become part of
        // the signed message.
        String requestPath = request.url().toString();
        if (!requestPath.contains(baseUrl)) {
            // proceeds but just don't sign non-api calls
            return chain.proceed(request);
        }

        String message = "";
        // Example: with base URL B, the URL B + "events?id=3" gives "v6/events?id=3|", and the
        // body is then appended after the bar.
        message +=
                "v6/" +
                requestPath.replace(baseUrl, "") +
                "|";

        RequestBody requestBody = request.body();
        String requestBodyString = "";
        if (requestBody != null) {
            try {
                final Buffer buffer = new Buffer();
                // Copies the body into an in-memory buffer so it can be read as a string; if
                // writing fails, the body part of the message stays empty.
                requestBody.writeTo(buffer);
                requestBodyString = buffer.readUtf8();
            }
            catch (final IOException e) {

            }
        }

        message += requestBodyString;
        LoadingIndicator.log();
        // getBytes without a charset uses the platform default encoding, for both the message and
        // the key.
        byte[] messageBytes = message.getBytes();
        byte[] keyBytes = getAppSecret().getBytes();

        String hmacString = "";

        try {

            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA256");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(signingKey);

            byte[] rawHmac = mac.doFinal(messageBytes);

            hmacString = bytesToHex(rawHmac);
        }
        catch (NoSuchAlgorithmException flyingCallHomePerson) {
        }
        catch (InvalidKeyException annoyingFlyingCallHomePerson) {
        }

        // header() replaces any existing Request-sign value instead of adding a second one.
        Request newRequest = request.newBuilder().header("Request-sign", hmacString).build();

        return chain.proceed(newRequest);
    }
}
