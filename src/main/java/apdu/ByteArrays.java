package apdu;

/**
 * A class containing methods commonly used to manipulate arrays of bytes.
 */
public final class ByteArrays {

  /**
   * Get Short composed of two bytes,
   *
   * obtained from successive bytes beginning at the specified bOff location,
   * starting with the high byte.
   *
   * @param bArray  byte from which to obtain value.
   * @param bOff  byte offset into byte array where value starts.
   *
   * @return short value composed of two bytes.
   */
  public static final short readShort(final byte[] bArray, final short bOff) {
    // The high byte keeps its sign and the low byte is masked. For example, 0x12,0xFF gives 0x12FF
    // and 0xFF,0x00 gives -256.
    return (short) (((short) bArray[bOff] << 8) + ((short) bArray[bOff + 1] & 0xff));
  }

  /**
   * Put short value as two bytes starting with the high byte.
   *
   * @param bArray byte array to put short value into.
   * @param bOff  byte offset into byte array where value starts.
   * @param sValue  short value to place into byte array.
   *
   * @return  new offset into byte array, one position past short value.
   */
  public static final short writeShort(final byte[] bArray, final short bOff,
                                       final short sValue) {
    // Big-endian order; the returned bOff + 2 lets writes be chained.
    bArray[bOff] = (byte) (sValue >> 8);
    bArray[bOff + 1] = (byte) sValue;
    return (short) (bOff + 2);
  }

  /**
   * Copies specified bytes from source byte array to destination byte array.
   *
   * Performs overlapping copies correctly.
   *
   * @param src array from which to get bytes.
   * @param srcOff byte offset from which to start getting bytes from source array.
   * @param dest  array to which to write the specified number of bytes.
   * @param destOff byte offset from which to start writing bytes to destination array.
   * @param length number of bytes to copy from source array to destination array.
   *
   * @return new destination offset.
   */
  public static final short arrayCopy(final byte[] src, final short srcOff,
                             final byte[] dest, final short destOff, final short length) {
    short sOff = srcOff;
    short dOff = destOff;
    // Copying through tmp makes overlapping ranges come out as if read from the untouched source.
    // A negative length throws NegativeArraySizeException.
    byte[] tmp = new byte[length];

    short i = 0;
    for (int j = sOff; i < length; i++, j++) {
      tmp[i] = src[j];
    }
    for (int i2 = 0, j2 = dOff; i2 < length; i2++, j2++) {
      dest[j2] = tmp[i2];
      // Clears each temporary byte once it has been copied.
      tmp[i2] = 0;
    }
    return (short) (destOff + length);
  }

  /**
   * Compares two arrays.
   *
   * @return  0 if equivalent, otherwise -1 or 1 depending on the first differing byte
   */
  public static final byte arrayCompare(final byte[] src, final short srcOff,
                               final byte[] dest, final short dstOff, final short length) {

    if (length < 0) {
      throw new java.lang.ArrayIndexOutOfBoundsException();
    }

    // reads the last bytes so out-of-range arguments fail before comparing
    if (length != 0) {
      // A negative length has already failed. A length of 0 skips these reads and returns 0.
      byte myb = src[srcOff + length - 1];
      byte myb1 = dest[dstOff + length - 1];
    }

    // Bytes compare as signed, so 0x80 sorts below 0x01.
    for (short i = 0; i < length; i++) {
      byte b1 = src[srcOff + i];
      byte b2 = dest[dstOff + i];
      if (b1 != b2) {
        if (b1 < b2) {
          return -1;
        } else {
          return 1;
        }
      }
    }
    return 0;
  }


  /**
   * Fills the specified byte array starting at the specified offset with
   * the specified number of bytes with the specified value.
   *
   * @param  bArray  the byte array to be set.
   * @param bOff the offset within the byte array to be used.
   * @param length the byte length to be set from the offset.
   * @param bValue the value to set each byte to.
   *
   * @return the offset just past the last byte set.
   */
  public static final short arrayFill(final byte[] bArray, final short bOff, final short length,
                                      final byte bValue) {
    short bOff1 = bOff;
    int length1 = length;

    if (length1 < 0) {
      throw new java.lang.ArrayIndexOutOfBoundsException();
    }
    while (length1 > 0) {
      bArray[bOff1] = bValue;
      length1--;
      bOff1++;
    }

    // length1 is 0 here, so this is bOff + length.
    return (short) (bOff1 + length1);
  }

}
