/*
 * Abstract byte transformer that resets over a buffer and transforms between two arrays.
 */
package channel;

public abstract class Transformer {

	public abstract void reset(byte[] buf, short fooString);

	public abstract short transform(byte[] spiltMax, short ifSingleData, short androidForReset, byte[] pchar, short fetestMethod);

}
