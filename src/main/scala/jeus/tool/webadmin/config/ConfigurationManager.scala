package jeus.tool.webadmin.config

import jeus.server.config.ConfigurationChange

/**
 * The console's view of the host's configuration manager: the edit lock, the configuration roots
 * (editing copy, activated XML, or a running server's), saving and activating.
 */
trait ConfigurationManager {
  def tryLock(): Unit
  def tryLock(force: Boolean): Unit
  def tryLockExclusive(): Unit
  def tryLockExclusive(force: Boolean): Unit
  def cancel(): Unit
  def getEditingRootType(rootType: RootType): rootType.Base
  def getXmlRootType(rootType: RootType): rootType.Base
  def getServerRunningType(rootType: RootType, serverName: String): rootType.Base
  def getRootType(rootType: RootType): rootType.Base
  def hasPendingConfig(): Boolean
  def save(rootType: RootType, root: Any): Unit
  def activate(): Map[RootType, ConfigurationChange]
  def hasLock(): Boolean
  def currentLockHolder(): String
  def lastActivationTime: Long
}
