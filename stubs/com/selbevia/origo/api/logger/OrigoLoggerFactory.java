package com.selbevia.origo.api.logger;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the reader SDK's public API (a device's SDK, which no registry serves): the SDK's logger factory; it hands each name to
 * the SLF4J loggers of the process.
 */
public class OrigoLoggerFactory implements ILoggerFactory {

    @Override
    public Logger getLogger(String name) {
        return LoggerFactory.getLogger(name);
    }
}
