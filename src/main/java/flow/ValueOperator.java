/*
 * Contract for an operator that supplies a default value, emits values with a logger adapter, and
 * collects from a value source; emit and collect take a Kotlin Continuation.
 */
package flow;

import kotlin.coroutines.Continuation;
import streams.LoggerAdapter;
import streams.ValueSource;

public interface ValueOperator {
    Object getDefaultValue();

    Object emit(Object value, LoggerAdapter trackEcKey, Continuation continuation);

    Object collect(ValueSource source, Continuation continuation);
}
