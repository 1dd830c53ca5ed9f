package shared.common.helper.util;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds the lists that the screens hand on, such as the request services that a screen binds to.
 */
public final class EventParams {

    private EventParams() {
    }

    @SafeVarargs
    public static <T> ArrayList<T> listOf(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
