package environment;

/**
 * Stand-in for the reader SDK (a device's SDK, which no registry serves): the SDK server
 * environment a configuration names.
 */
public enum Environment {
    PRODUCTION
}
