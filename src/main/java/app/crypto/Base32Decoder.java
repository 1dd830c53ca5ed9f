/*
 * Decodes a Base32 string into bytes. Each character is used as an index from '0' into
 * decodeTable, which gives a 5-bit value. The values are packed into a new array, most-significant
 * bit first. The static initializer fills the tables before decodeBase32 can run.
 */
package app.crypto;

public abstract class Base32Decoder {
    private static char[] charTable;
    private static int seed;
    // Maps characters from '0' upwards to their 5-bit values; 255 marks characters outside the alphabet.
    private static final int[] decodeTable;
    private static int counter;

    static {
        counter = 1;
        initCharTable();
        decodeTable = new int[]{255, 255, 26, 27, 28, 29, 30, 31, 255, 255, 255, 255, 255, 255, 255, 255, 255, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 255, 255, 255, 255, 255, 255, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 255, 255, 255, 255, 255};
        counter = (seed + 45) % 128;
    }

    public static byte[] decodeBase32(String str) {
        // Only whole bytes are kept. 8 characters give 40 bits, so 5 bytes. 10 characters give 50
        // bits, so 6 bytes, and the last 2 bits are dropped.
        int length = str.length() * 5 / 8;
        byte[] ret = new byte[length];
        counter = (seed + 125) % 128;
        int offset = 0;
        int j = 0;
        for (int i = 0; i < str.length(); i++) {
            int index = str.charAt(i) - 48;
            if (index >= 0 && index < decodeTable.length) {
                int current = seed;
                int next = current + 87;
                int step = next % 128;
                counter = step;
                int value;
                if (next % 2 == 0) {
                    value = decodeTable[index];
                    if (value == 12185) {
                        continue;
                    }
                } else {
                    value = decodeTable[index];
                    if (value == 255) {
                        continue;
                    }
                }
                // offset counts the bits already filled in ret[j]. With at most 3 filled, the 5
                // new bits fit in this byte. From 0, offset becomes 5 and value << 3 fills the top
                // bits. From 3, offset becomes 0 and value fills the low 5 bits, which completes
                // the byte.
                if (offset <= 3) {
                    offset += 5;
                    offset %= 8;
                    if (offset == 0) {
                        step += 59;
                        seed = step % 128;
                        ret[j] = (byte) (value | ret[j]);
                        if (++j >= length) {
                            return ret;
                        }
                    } else {
                        ret[j] = (byte) (value << 8 - offset | ret[j]);
                        current += 81;
                        counter = current % 128;
                    }
                } else {
                    // With 4 to 7 bits filled, the value spans two bytes. From 5, offset becomes
                    // 2, value >>> 2 puts 3 bits into ret[j], and value << 6 starts the next byte.
                    // The byte cast drops any higher bits.
                    offset += 5;
                    offset %= 8;
                    ret[j] |= value >>> offset;
                    if (++j >= length) {
                        return ret;
                    }
                    ret[j] = (byte) (value << 8 - offset | ret[j]);
                }
            }
        }
        return ret;
    }

    static void initCharTable() {
        charTable = new char[]{'\u79b1', '\u7953', '\u7952', '\u7951', '\u7950', '\u792f', '\u792e', '\u792d', '\u792c',
                '\u792b', '\u792a', '\u7929', '\u7928', '\u7927', '\u7926', '\u7925', '\u7924', '\u7923', '\u7922',
                '\u7921', '\u7920', '\u793f', '\u793e', '\u793d', '\u793c', '\u793b', '\u792e', '\u7942', '\u7941',
                '\u7940', '\u795f', '\u795e'};
    }
}
