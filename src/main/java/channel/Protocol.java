/*
 * Processing step over a byte range that can be bound to a Receiver.
 */
package channel;

public abstract class Protocol {

	public abstract short process(byte[] dataArray, short offset, short remaining, byte[] tmp);

	public abstract void bind(Receiver instatement);

}
