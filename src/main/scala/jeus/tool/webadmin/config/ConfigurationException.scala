package jeus.tool.webadmin.config

/**
 * Unchecked failure of a configuration manager call. It keeps the underlying cause, if any.
 */
class ConfigurationException(message: String, cause: Throwable) extends RuntimeException(message, cause) {
  def this(message: String) = this(message, null)
}
