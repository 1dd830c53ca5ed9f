package apdu;

/**
 * An object that a Processor hands to another for a given Command.
 */
public interface ObjectHandle {
}
