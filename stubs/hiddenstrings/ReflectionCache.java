package hiddenstrings;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN, DECODES NOTHING. The code of the key SDK hides its strings and the names of the classes
 * and methods it calls reflectively behind a string-hiding runtime that is not part of this
 * project (its classes were imported as ReflectionCache, CharCipher, DecodeState, CipherState,
 * IndexedState, DecodeCursor, BlockCipher ... under many package names). This one class stands for
 * all of them: the method caches, the state objects the decoders fill in (the fields below) and
 * the decoding steps. It holds no hidden text and restores none: every step that would load a
 * hidden class or decode a hidden string throws {@link UnsupportedOperationException}, so each job
 * that needs a hidden string fails there (the README names them).
 */
public class ReflectionCache {

    public static final Map<Integer, Object> cache = new HashMap<>();
    public static final Map<Integer, Object> methodCache = new HashMap<>();
    public static final Map<Integer, Object> methods = new HashMap<>();

    // The state that the decoding loops of the callers keep in a runtime state object.
    public int index;
    public int position;
    public int offset;
    public int count;
    public int value;
    public int length;
    public int limit;
    public int seed;
    public int key;
    public int shift;
    public int rotation;
    public int sourceIndex;
    public int pos;
    public int cursor;
    public int outputIndex;
    public int offsetIndex;
    public int left;
    public int right;
    public int inv;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
    public char current;
    public char previous;
    public char currentChar;
    public char firstChar;
    public char secondChar;
    public char first;
    public char second;
    public Object output;

    private static UnsupportedOperationException hidden() {
        return new UnsupportedOperationException("hidden strings and class names are not decoded in this build");
    }

    public static Object loadClass(int length, char seed, int offset) {
        throw hidden();
    }

    public static Object resolveClass(int length, char seed, int offset) {
        throw hidden();
    }

    public static int feistel(int half) {
        throw hidden();
    }

    public static int mix(int half) {
        throw hidden();
    }

    public static int roundFunction(int half) {
        throw hidden();
    }

    public static int round(int half) {
        throw hidden();
    }

    public static void reverseKeys(int[] keys) {
        throw hidden();
    }

    public static void mixKeys(int[] keys) {
        throw hidden();
    }

    public static void permuteKeys(int[] keys) {
        throw hidden();
    }

    public static void swapKeys(int[] keys) {
        throw hidden();
    }

    public static void swapKeyOrder(int[] keys) {
        throw hidden();
    }

    public static void prepareKeys(int[] keys) {
        throw hidden();
    }

    public static void reverseOrder(int[] keys) {
        throw hidden();
    }

    public static char[] transform(long key, char[] input, int offset) {
        throw hidden();
    }

    public static char[] decode(long key, char[] input, int offset) {
        throw hidden();
    }

    public static char[] decrypt(long key, char[] input, int offset) {
        throw hidden();
    }

    public static char[] prepare(long key, char[] input, int offset) {
        throw hidden();
    }
}
