// Stands in for the host server's class jeus.util.logging.JeusLogger (logger factory).
package jeus.util.logging

import java.util.logging.Logger

object JeusLogger {
  /** A java.util.logging logger named after the class. */
  def getLogger(clazz: Class[_]): Logger = Logger.getLogger(clazz.getName)
}
