/*
 * Unchecked exception that passes its message and cause straight to RuntimeException.
 */
package jeus.tool.webadmin.config

class ConfigurationRequiredLockException(message: String, cause: Throwable)
  extends RuntimeException(message, cause)
