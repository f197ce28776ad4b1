// Stands in for the host server's classes jeus.server.admin.config.LockAlreadyHeldException and
// LockRequiredException (configuration edit lock failures).
package jeus.server.admin.config

/** Another user holds the configuration edit lock. */
class LockAlreadyHeldException(message: String) extends Exception(message)

/** The operation needs the configuration edit lock, which the caller does not hold. */
class LockRequiredException(message: String) extends Exception(message)
