/*
 * Base for resolvers that return an object for a given Class; subclasses supply the lookup.
 */
package types;

public abstract class ClassResolver {

    public abstract Object resolve(Class type);
}
