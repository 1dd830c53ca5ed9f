/*
 * Declares a named provider of an SLF4J ILoggerFactory with an initialization step.
 */
package app.logbridge;

import org.slf4j.ILoggerFactory;

public interface LoggerBridge {

  public void initialize();

  public ILoggerFactory getLoggerFactory();

  public String getName();
}
