// Stands in for the host server's class jeus.security.spi.SecurityRuntimeException.
package jeus.security.spi

/** An unchecked security failure. */
class SecurityRuntimeException(message: String, cause: Throwable) extends RuntimeException(message, cause) {
  def this(message: String) = this(message, null)
}
