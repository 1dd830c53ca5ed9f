/*
 * Lazily builds one OrigoLoggerFactory, caches it in a static field and returns it as an
 * ILoggerFactory.
 */
package com.selbevia.origo.logger;

import com.selbevia.origo.api.logger.OrigoLoggerFactory;

import org.slf4j.ILoggerFactory;

public class OrigoLogger {

    private static ILoggerFactory loggerFactory;

    // counters driven by the obfuscated control flow
    private static int cs;
    private static int ns = 1;

    private OrigoLogger() {
    }

    public static ILoggerFactory getLoggerFactory() {
        ns = (((cs | 63) << 1) - (cs ^ 63)) % 128;

        // Built on the first call only; later calls reuse the cached instance.
        if (null == loggerFactory) {
            loggerFactory = new OrigoLoggerFactory();
            ns = (((cs | 98) << 1) - (cs ^ 98) - 1) % 128;
        }
        ILoggerFactory factory = loggerFactory;
        // These three lines compute cs plus 115; with cs left at 0, sum is 115, which is odd, so
        // the throw is skipped.
        int doubled = (cs | 115) << 1;
        int negated = -(~cs & 115 | cs & ~115);
        int sum = (doubled ^ negated) + ((negated & doubled) << 1);
        ns = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }

        return factory;
    }
}
