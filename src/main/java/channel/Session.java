package channel;

import com.app.crypto.keys.KeyPairBuilder;

/**
 * Runs a key pair builder over a source and a receiver.
 */
public final class Session {

  private KeyPairBuilder handler;

  public Session(final Source source, final Receiver receiver) {
    // The builder is created once; every execute() runs generateKeyPair on that same builder.
    handler = new KeyPairBuilder(source, receiver);
  }

  public final void execute() {
    handler.generateKeyPair();
  }

}
