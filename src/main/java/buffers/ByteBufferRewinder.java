/*
 * Lets Glide read a ByteBuffer again from its start. Each rewindAndGet call moves the same buffer
 * back to position 0 and returns it. The nested factory makes one rewinder per buffer, and cleanup
 * releases nothing.
 */
package buffers;

import com.bumptech.glide.load.data.DataRewinder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * A {@link DataRewinder} implementation for {@link java.nio.ByteBuffer}s.
 */
public class ByteBufferRewinder implements DataRewinder<ByteBuffer> {

  private final ByteBuffer buffer;

  public ByteBufferRewinder(ByteBuffer buffer) {
    this.buffer = buffer;
  }

  @Override
  public ByteBuffer rewindAndGet() {
    ((Buffer) buffer).position(0);
    // Only the position is reset and the limit is left alone, so a later read covers the same
    // range as the first one did.
    return buffer;
  }

  @Override
  public void cleanup() {
    // Do nothing.
  }  

/**
   * Factory for producing {@link ByteBufferRewinder}s from {@link ByteBuffer}s.
   */
  public static class ByteBufferRewinderFactory implements DataRewinder.Factory<ByteBuffer> {
    @Override
    public DataRewinder<ByteBuffer> build(ByteBuffer data) {
      return new ByteBufferRewinder(data);
    }

    @Override
    public Class<ByteBuffer> getDataClass() {
      return ByteBuffer.class;
    }
  }
}
