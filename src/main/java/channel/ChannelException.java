package channel;

import apdu.CardException;

/**
 * Exception raised by the channel classes.
 */
public final class ChannelException extends CardException {

  /**
   * Creates an {@code ChannelException} instance.
   *
   * @param reason
   *   the status of the exception
   * @see #fail(short)
   */
  private ChannelException(final short reason) {
    // Private, so instances come only from fail.
    super(reason);
  }

  /**
   * Throws an {@code ChannelException} initialized with the provided
   * {@code reason}.
   *
   * @param reason
   *   the status of the exception
   * @throws ChannelException
   */
  public static void fail(final short reason) {
    // Always throws; fail never returns normally.
    throw new ChannelException(reason);
  }

}
