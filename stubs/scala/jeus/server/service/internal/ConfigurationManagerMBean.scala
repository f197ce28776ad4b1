// Stands in for the host server's interface jeus.server.service.internal.ConfigurationManagerMBean: the
// configuration manager's management interface. The caller is identified by the calling thread.
package jeus.server.service.internal

import jeus.server.admin.config.{LockAlreadyHeldException, LockRequiredException}
import jeus.server.config.ConfigurationChange
import jeus.xml.binding.util.JeusBindingInterface

trait ConfigurationManagerMBean {
  @throws(classOf[LockAlreadyHeldException])
  def tryLock(): Unit

  def tryLockForcibly(): Unit

  @throws(classOf[LockAlreadyHeldException])
  def tryLockExclusive(force: Boolean): Unit

  def cancel(): Unit

  @throws(classOf[LockAlreadyHeldException])
  @throws(classOf[LockRequiredException])
  def getEditingRootType(configurationType: ConfigurationType): Object

  def getXmlRootType(configurationType: ConfigurationType): Object

  def getServerRunningDomainType(serverName: String): Object

  def hasPendingConfig(): Boolean

  @throws(classOf[LockAlreadyHeldException])
  @throws(classOf[LockRequiredException])
  def saveRootTypes(roots: java.util.Map[ConfigurationType, JeusBindingInterface]): Unit

  @throws(classOf[LockAlreadyHeldException])
  @throws(classOf[LockRequiredException])
  def activate(): java.util.Map[ConfigurationType, ConfigurationChange]

  def currentUserHasLock(): Boolean

  /** The user holding the lock; "" when the lock is free (the name is spelled as the console calls it). */
  def currentLockHoder(): String

  def getLastActivationTime(): Long
}
