package channel;

/**
 * {@link Input} that also reads from byte arrays.
 */
public interface ChannelReader extends Input {

  /**
   * Adds byte-array operations to the byte and short reads from Input.
   */
  void fill(byte[] content, short indexes);

  byte readAt(byte[] content, short contentOffset);

}
