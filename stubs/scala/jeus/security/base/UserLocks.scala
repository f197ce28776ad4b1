// Stands in for the host server's account lock state of its security service: users locked by the
// administrator (console commands lock-user / unlock-user) are refused at sign-in until unlocked. Kept in memory.
package jeus.security.base

import java.util.concurrent.ConcurrentHashMap

object UserLocks {
  private val locked = ConcurrentHashMap.newKeySet[(String, String)]()

  def lock(domain: String, user: String): Unit = locked.add((domain, user))

  def unlock(domain: String, user: String): Boolean = locked.remove((domain, user))

  def isLocked(domain: String, user: String): Boolean = locked.contains((domain, user))

  /** The users of the security domain's activated accounts file. */
  def userNames(domain: String): List[String] = SecurityRepository.users(domain).keys.toList.sorted
}
