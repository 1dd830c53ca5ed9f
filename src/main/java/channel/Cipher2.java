package channel;

import com.app.crypto.keys.CbcMac;
import com.app.crypto.keys.DsaSigner;

public abstract class Cipher2{

	/**
	 * Returns the implementation for {@code name}; unknown codes fail with reason 3.
	 * @param name
	 *   the algorithm code
	 * @return
	 *   an {@code Cipher2} instance for the code
	 */
	public static final Cipher2 forCode(final byte name) {
		// 17, 24 and 9 to 13 give DsaSigner; 1 to 8 and 18 give CbcMac; any other code fails with
		// reason 3.
		if (name != (byte) 17 && name != (byte) 18) {
			if (name == (byte) 24) {
				return new DsaSigner(name);
			} else {
				switch (name) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
					return new CbcMac(name);
				case 9:
				case 10:
				case 11:
				case 12:
				case 13:
					return new DsaSigner(name);
				default:
					ChannelException.fail((short) 3);
					// ChannelException.fail always throws, so this return is never reached.
					return null;
				}
			}
		} else if (name == (byte) 17) {
			return new DsaSigner(name);
		} else {
			return new CbcMac(name);
		}
	}

	public abstract void configure(final Input ct, byte plainText);

	public abstract boolean equalsRange(final byte[] range, final short datapart, final short sinkNo, byte[] mtext, short tmp, short TRANSFORMER);

	public abstract short process(byte[] source, short srcOffset, byte[] destination, short dChannelBufOfset);

	public abstract void finish(byte[] state, short offset, short fooValue);

}
