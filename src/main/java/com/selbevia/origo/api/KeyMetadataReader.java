/*
 * Reads a mobile key's numbered metadata slots into strings. Slot 17 is converted to hex and
 * matched against a value decoded at runtime; a match switches slots 13, 14 and 18 to the
 * hash-charset decoder. Slot 12 becomes Base64 and slot 15 becomes hex. Slot 18 is split on a
 * decoded separator into four segments. The result is logged at debug level, and only the hex
 * digest is exposed. Static helpers rebuild strings from a seed, a byte table and reflectively
 * loaded methods. The static initializer sets up that seed and table before any decoding happens.
 */
package com.selbevia.origo.api;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.MobileKey;
import hiddenstrings.ReflectionCache;
import com.selbevia.origo.logger.OrigoLogger;

import java.lang.reflect.Method;
import java.util.Arrays;

import app.crypto.StringCrypto;

import org.bouncycastle.util.encoders.Base64;

public class KeyMetadataReader {
	private final String firstSegment;
	private final String secondSegment;
	private final String thirdSegment;
	private final String fourthSegment;
	private final String publicKey;
	private final String hexDigest;
	private final String userId;
	private final String deviceId;

	/**
	 * Each field ends up non-null, because the helpers below turn an absent slot into an empty
	 * string.
	 */
	public KeyMetadataReader(MobileKey key) {

		boolean cryptedOnServer = false;
		byte[] descriptionHash = key.getAdditionalMetadata(17);
		// With slot 17 absent, cryptedOnServer stays false and the plain decoder is used.
		if (descriptionHash != null) {
			String hex = toHex(descriptionHash);
			Object[] out = new Object[1];
			decryptInto("", Color.red(0), out);
			String expectedHex = ((String) out[0]).intern();
			cryptedOnServer = hex.equals(expectedHex);
		}

		userId = readMetadata(key.getAdditionalMetadata(13), cryptedOnServer);
		deviceId = readMetadata(key.getAdditionalMetadata(14), cryptedOnServer);
		publicKey = toBase64(key.getAdditionalMetadata(12));
		hexDigest = hexFromMetadata(key.getAdditionalMetadata(15));
		// An absent slot 18 gives "", which split turns into one empty element, so all four
		// segments become empty.
		final String metadata = readMetadata(key.getAdditionalMetadata(18), cryptedOnServer);
		Object[] separatorOut = new Object[1];
		decryptInto("", Color.blue(0), separatorOut);
		String dataSeparator = ((String) separatorOut[0]).intern();
		// String.split treats the separator as a regular expression and drops trailing empty
		// strings, so "a<sep>b<sep>" yields just two elements.
		final String[] data = metadata.split(dataSeparator);

		// If split gave two elements, "a" and "b", the segments are "a", "b", "" and "".
		firstSegment = segmentAt(0, data);
		secondSegment = segmentAt(1, data);
		thirdSegment = segmentAt(2, data);
		fourthSegment = segmentAt(3, data);
		float length = PointF.length(0.0F, 0.0F);
		int sign = length > 0.0F ? 1 : length == 0.0F ? 0 : -1;
		// The logger name is a decoded prefix joined to this class's name. The message receives
		// the device id and the full split array.
		OrigoLogger.getLoggerFactory().getLogger(((String) decryptIntoWrap("", ExpandableListView.getPackedPositionGroup(0L)).intern()) + KeyMetadataReader.class.getName()).debug(((String) decryptIntoWrap("", sign).intern()), deviceId, Arrays.toString(data));
	}

	private String hexFromMetadata(byte[] metadata) {
		return toHex(metadata);
	}

	/**
	 * Returns "" when data is null or shorter than segment + 1, so callers never index out of
	 * bounds.
	 */
	private String segmentAt(int segment, String[] data) {
		String segmentString = "";
		if (data != null && data.length > segment) {
			segmentString = data[segment];
		}
		return segmentString;
	}

	/**
	 * A null slot gives ""; otherwise cryptedOnServer picks between the two StringCrypto decoders.
	 */
	private String readMetadata(byte[] rawBytes, boolean cryptedOnServer) {
		String value = "";
		if (rawBytes != null) {
			if (!cryptedOnServer) {
				value = StringCrypto.decodeBytes(rawBytes);
			} else {
				value = StringCrypto.decodeWithHashCharset(rawBytes);
			}
		}
		return value;
	}

	/**
	 * Masking with 0xff turns each byte into a value from 0 to 255 before formatting, so negative
	 * bytes are not sign-extended. A null array yields "".
	 */
	public static String toHex(byte[] in) {
		String hex = "";
		if (in != null) {
			StringBuilder sb = new StringBuilder();
			for (byte aByte : in) {
				sb.append(String.format(decryptIntoWrap("", ViewConfiguration.getLongPressTimeout() >> 16).intern(), aByte & 0xff));
			}
			hex = sb.toString();
		}
		return hex;
	}

	/**
	 * A null key yields "" instead of a Base64 string.
	 */
	private String toBase64(byte[] publicKey) {
		String key = "";
		if (publicKey != null) {
			key = Base64.toBase64String(publicKey);
		}
		return key;
	}

	public String getHexDigest() {
		return hexDigest;
	}

	/**
	 * keySeed and tables are filled by the static initializer and read by decryptInto and
	 * decodeString respectively.
	 */
	private static long keySeed;
	private static byte[] tables = null;
	private static int tableSize = 0;
	private static int lockIndex = 0;
	private static int lockCount = 1;
	private static int stateA = 0;
	private static int stateB = 1;

	static {

		// The tables and seed must be set before any decode call, including the ones the
		// constructor makes.
		initTables();
		initSeed();
		ViewConfiguration.getGlobalActionKeyTimeout();
		int next = stateB + 51;
		stateA = next % 128;
		if (next % 2 != 0) {
			throw null;
		}
	}

	static void initSeed() {
		keySeed = 7319195887351042496L;
	}

	static void initTables() {
		// An empty table is enough when decodeString is called with last 0: the output length 1 -
		// 4 * last is then 1, and the loop stops before reading the table.
		tables = new byte[] {};
		tableSize = 240;
	}

	/**
	 * Generic erasure lets a checked Throwable be thrown without a throws clause. The
	 * RuntimeException return type lets callers write throw sneakyThrow(t).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

	// Decodes an obfuscated string and stores the result in tmp[0].
	private static void decryptInto(java.lang.String base, int off, Object[] tmp) {
		try {
			int counter = lockCount + 37;
			lockIndex = counter % 128;
			if (counter % 2 != 0) {
				throw null;
			}
			char[] source;
			if (base == null) {
				source = null;
			} else {
				char[] converted = base.toCharArray();
				lockCount = (lockIndex + 77) % 128;
				source = converted;
				lockIndex = (lockCount + 107) % 128;
			}
			char[] input = source;
			int key = 4;
			ReflectionCache crypto = new ReflectionCache();
			// prepare turns the masked seed, the input and the offset into a char array. Its first
			// four chars act as the key that later chars are combined with.
			char[] chars = ReflectionCache.prepare(keySeed ^ 0xCD32C7CD4DC9C78EL, input, off);

			crypto.cursor = key;
			// Each char from index 4 on is XORed with chars[position % 4], then replaced by the
			// transform's result for that value, its offset past the key, and the seed.
			while (crypto.cursor < chars.length) {
				int position = crypto.cursor;
				crypto.offset = position - key;
				long result = chars[position] ^ chars[position % key];
				try {
					// The reflective methods are looked up once and kept in methodCache under
					// fixed int keys, so later calls skip class loading and getMethod.
					Object transform = ReflectionCache.methodCache.get(-1968995427);
					if (transform == null) {
						Class cls = (Class) ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 19, (char) (ViewConfiguration.getKeyRepeatDelay() >> 16), Color.alpha(0) + 553);
						transform = cls.getMethod(decodeString((byte) 0, (byte) 0, (byte) 0), long.class, long.class, long.class);
						ReflectionCache.methodCache.put(-1968995427, transform);
					}
					// The loop body changes crypto.cursor only through the reflective advance
					// call, so the loop ends only if that call moves it forward.
					chars[position] = (Character) ((Method) transform).invoke(null, result, (long) (crypto.offset), (long) (keySeed));
					Object advance = ReflectionCache.methodCache.get(605513958);
					if (advance == null) {
						Class cls = (Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop() >> 8) + 19, (char) (android.os.Process.myTid() >> 22), ExpandableListView.getPackedPositionChild(0L) + 554);
						advance = cls.getMethod(decodeString((byte) (1), (byte) (1 - 1), (byte) (1 - 1)), Object.class, Object.class);
						ReflectionCache.methodCache.put(605513958, advance);
					}
					((Method) advance).invoke(null, crypto, crypto);
				} catch (Throwable e) {
					// Method.invoke wraps failures in InvocationTargetException, so the cause is
					// rethrown to show the underlying error.
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
			}
			char[] chars2 = chars;
			// Skips the four key chars, so the decoded text is whatever remains after them.
			String result = new String(chars2, key, chars2.length - key);
			lockIndex = (lockCount + 3) % 128;
			tmp[0] = result;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Same as decryptInto but returns the result directly, interned.
	 */
	private static String decryptIntoWrap(java.lang.String base, int i) {
		Object[] out = new Object[1];
		decryptInto(base, i, out);
		return ((String) out[0]).intern();
	}

	// Decodes a short obfuscated name from the byte table.
	private static java.lang.String decodeString(short first, short last, byte off) {
		// The table read starts at index 2 * off + 4, and the output length is 1 - 4 * last.
		int j = ((off) << 1) + 4;
		int k = 1 - ((last) << 2);
		java.lang.String s = null;
		int off2 = 0;
		int v = 118 - (first);
		byte[] b = tables;
		byte[] s2 = new byte[k];
		if (b == null) {
			v += j++;
		}
		do {
			s2[off2++] = (byte) v;
			if (off2 == k) {
				// The deprecated String(byte[], int) constructor maps each byte to a char whose
				// high byte is the given value, here 0.
				s = new java.lang.String(s2, 0);
				break;
			}
			v += b[j++];
		} while (true);
		return s;
	}
}
