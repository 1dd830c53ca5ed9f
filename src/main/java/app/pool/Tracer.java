package app.pool;

/**
 * No-op tracing hooks: every method does nothing, and getSectionLevel always returns -1.
 */
public abstract class Tracer {

    public static void traceEvent(String msg, Object filePath, Object className) {
    }

    public static void traceEventWithExtra(String msg, Object filePath, Object className, Object extra) {
    }

    public static void beginSection(String msg) {
    }

    public static void endSection() {
    }

    /**
     * -1 is the only section level callers can receive.
     */
    public static int getSectionLevel(String msg) {
        return -1;
    }

    public static void setCounter(String filePath, int count) {
    }
}
