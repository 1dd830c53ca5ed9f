/*
 * A Transport that is also a Receiver, adding receiving into a byte array.
 */
package channel;

public interface DuplexChannel extends Transport, Receiver {

  void receiveBytes(byte[] broker, short num);

}
