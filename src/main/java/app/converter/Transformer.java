package app.converter;

/**
 * Callers must cast the results, since both directions take and return an untyped Object.
 */
public interface Transformer {
    Object apply(Object flowable);

    Object invert(Object observable);
}
