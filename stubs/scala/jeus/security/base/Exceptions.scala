// Stands in for the host server's security exceptions jeus.security.base.SecurityException, ServiceException
// and EncryptionException.
package jeus.security.base

/** A security check failed (for example, a wrong password). */
class SecurityException(message: String, cause: Throwable) extends Exception(message, cause) {
  def this(message: String) = this(message, null)
}

/** A security service could not do its work. */
class ServiceException(message: String, cause: Throwable) extends Exception(message, cause) {
  def this(message: String) = this(message, null)
}

/** A password could not be encrypted or decrypted. */
class EncryptionException(message: String, cause: Throwable) extends SecurityException(message, cause) {
  def this(message: String) = this(message, null)
}
