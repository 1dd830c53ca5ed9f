/*
 * Encodes bytes as text over a 64-character alphabet of '.', '/', digits and letters, and decodes
 * that text back. Each 3-byte group becomes 4 characters, lowest 6 bits first. A final 2 or 1
 * bytes become 3 or 2 characters, and no padding is added.
 */
package codec;

/**
 * Base64 encoding and decoding.
 */
public abstract class Base64Codec {

  private static final char[] ALPHABET =
    "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
    .toCharArray();

  /**
   * Adds each character's 6-bit index at the next higher position, so "/..." gives 1; '.' and
   * characters outside the alphabet count as 0.
   */
  private static final long decodeChunk(byte[] chunk, int i, int len) {
    int shift = 0;
    long value = 0;
    while (len-- > 0) {
      int c = chunk[i++];
      long x = ((c == '/') ? 1 : 0);
      // '0' is two past '.', so digits map to 2 to 11, matching ALPHABET.
      if (c >= '0' && c <= '9') x = c - '.';
      if (c >= 'A' && c <= 'Z') x = c - 'A' + 12;
      if (c >= 'a' && c <= 'z') x = c - 'a' + 38;
      value += (x << shift);
      shift += 6;
    }
    return value;
  }

  private static final String encodeChunk(long value, int len) {
    StringBuffer sb =
      new StringBuffer(len);
    while (len-- > 0) {
      sb.append(ALPHABET[(int) (value & 0x3F)]);
      value >>= 6;
    }
    return sb.toString();
  }

  /**
   * Encode the byte data to Base64
   *
   * @return The Base64-encoded data as a String
   * @param in Array containing binary data to encode.
   */
  public static String encode(byte[] in) {
    int ptr = 0;
    int blocks = in.length;
    StringBuffer sb =
      new StringBuffer(((blocks + 2) / 3) * 4);
    while (blocks >= 3) {
      // The first byte takes the high bits, so bytes 0, 0, 1 give 1 and encode as "/...".
      long triplet = 
        ((in[ptr] & 0xFF) << 16) |
        ((in[ptr + 1] & 0xFF) << 8) |
        (in[ptr + 2] & 0xFF);
      ptr += 3;
      sb.append(encodeChunk(triplet, 4));
      blocks -= 3;
    }
    if (blocks == 2) {
      sb.append(encodeChunk(((in[ptr] & 0xFF) << 8) | (in[ptr + 1] & 0xFF), 3));
    }
    if (blocks == 1) {
      sb.append(encodeChunk(in[ptr] & 0xFF, 2));
    }
    return sb.toString();
  }

  /**
   * Decode Base64 data into octets
   *
   * @return Array containing decoded data.
   * @param base64 String containing Base64 data
   */
  public static byte[] decode(String base64) {
    byte[] chunk = base64.getBytes();
    int offset = 0;
    int blocks = chunk.length;
    // Three bytes per four characters, rounded down, so 7 characters give 5 bytes.
    byte[] out = new byte[blocks * 3 / 4];
    int ptr = 0;
    while (blocks >= 4) {
      long bits24 = decodeChunk(chunk, offset, 4);
      offset += 4;
      blocks -= 4;
      for (int count = 2; count >= 0; count--) {
        out[ptr + count] = (byte) (bits24 & 0xFF);
        bits24 >>= 8;
      }
      ptr += 3;
    }
    // Three leftover characters carry two bytes and two carry one, mirroring encode.
    if (blocks == 3) {
      long bits24 = (decodeChunk(chunk, offset, 3));
      for (int count = 1; count >= 0; count--) {
        out[ptr + count] = (byte) (bits24 & 0xFF);
        bits24 >>= 8;
      }
    }
    if (blocks == 2) {
      long bits24 = (decodeChunk(chunk, offset, 2));
      out[ptr] = (byte) (bits24 & 0xFF);
    }
    return out;
  }
}
