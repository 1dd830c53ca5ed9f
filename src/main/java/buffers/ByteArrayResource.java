/*
 * Holds a non-null byte array as a Glide resource whose size is the array length in bytes.
 * Recycling frees nothing, so the same array stays reachable through get.
 */
package buffers;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

/**
 * A {@link Resource} for byte[]s.
 */
public class ByteArrayResource implements Resource<byte[]> {

  private final byte[] byteArray;

  public ByteArrayResource(byte[] byteArray) {
    // A null array fails here at construction, so get and getSize never see null.
    this.byteArray = (byte[]) Preconditions.checkNotNull(byteArray);
  }

 
  @Override
  public byte[] get() {
    return byteArray;
  }

  @Override
  public int getSize() {
    return byteArray.length;
  }

  @Override
  public void recycle() {
    // Do nothing.
  }
  
  @Override
  public Class<byte[]> getResourceClass() {
    return byte[].class;
  }
}
