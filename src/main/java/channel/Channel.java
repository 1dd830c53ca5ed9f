/*
 * A Transport that is also a Source, adding byte sending and length receiving.
 */
package channel;

public interface Channel extends Transport, Source {

  void sendBytes(byte[] sendBytes, short gotDataBlock);

  short receiveLength(byte[] grabFixLVLNeurasmia, short subject);

}
