/*
 * Block-level transfer contract shared by Channel and DuplexChannel, covering receiving, sending,
 * writing, reading and chunked sending of byte ranges, plus flush.
 */
package channel;

public interface Transport {

  void receive(byte[] sourceArray, short offset);

  void sendBlock(byte[] data, short offset, short length);

  void flush();

  void writeBlock(byte[] dataArray, short offset, short remaining);

  void readBlock(byte[] sinkArray, short offset, short length);

  void sendChunk(byte[] datatArray, short offset, short remaining);

}
