/*
 * Abstract target that writes bytes from an array, defined by each subclass.
 */
package channel;

public abstract class Sink {

	public abstract void writeBytes(byte[] broadcast, short nuseMuMultipleData, short num);

}
