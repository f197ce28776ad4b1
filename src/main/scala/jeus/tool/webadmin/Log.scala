/*
 * Mixes leveled logging into any class, writing through a java.util.logging Logger that JeusLogger
 * supplies for the concrete runtime class of the instance.
 */
package jeus.tool.webadmin

import java.util.logging.{Level, Logger}

import jeus.util.logging.JeusLogger

trait Log {

  private[this] val logger: Logger = JeusLogger.getLogger(getClass)

  def info(message: => String) = logger.info(message)
  def info(message: => String, t: Throwable) = logger.log(Level.INFO, message, t)

  def warn(message: => String) = logger.warning(message)
  def warn(message: => String, t: Throwable) = logger.log(Level.WARNING, message, t)

  /**
   * debug writes at Level.CONFIG, not FINE.
   */
  def debug(message: => String) = logger.config(message)
  def debug(message: => String, t: Throwable) = logger.log(Level.CONFIG, message, t)

  /**
   * Records at Level.ALL pass only when the logger's own level is ALL.
   */
  def trace(message: => String) = logger.log(Level.ALL, message)
  def trace(message: => String, t: Throwable) = logger.log(Level.ALL, message, t)

}
