package channel;

/**
 * The private side of a key pair.
 */
public interface Receiver extends Input {
}
