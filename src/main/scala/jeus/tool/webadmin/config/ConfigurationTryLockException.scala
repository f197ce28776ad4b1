package jeus.tool.webadmin.config

/**
 * Exception class representing that acquiring the configuration lock has failed
 */
class ConfigurationTryLockException(message:String, cause:Throwable) extends RuntimeException(message:String, cause:Throwable) {
  /**
   * The message is the cause's toString, or null when there is no cause.
   */
  def this(cause:Throwable) = this(if (cause == null) null else cause.toString, cause)
}
