// Stands in for the host server's configuration manager (the implementation behind ConfigurationManagerMBean):
// one edit lock held by one signed-in user, a working copy per root for the lock holder, pending (saved) roots,
// and activation that writes the domain home's files.
package jeus.server.service.internal

import scala.collection.JavaConversions._
import scala.collection.mutable

import jeus.security.base.SecurityCommonService
import jeus.server.ServerStates
import jeus.server.admin.config.{LockAlreadyHeldException, LockRequiredException}
import jeus.server.config.ConfigurationChange
import jeus.server.config.ConfigurationChange.RESULT
import jeus.xml.binding.util.JeusBindingInterface
import org.springframework.security.authentication.AnonymousAuthenticationToken
import org.springframework.security.core.context.SecurityContextHolder

class ConfigurationManagerService extends ConfigurationManagerMBean {
  ConfigurationManagerService.current = Some(this)
  private var lockHolder: Option[String] = None
  private val working = mutable.Map[ConfigurationType, AnyRef]()
  private val pending = mutable.LinkedHashSet[ConfigurationType]()
  @volatile private var lastActivationTime = 0L

  /** The caller: the Spring Security user of this thread, else the subject signed in to the security service. */
  private def currentUser: Option[String] =
    Option(SecurityContextHolder.getContext.getAuthentication)
      .filter(a => a.isAuthenticated && !a.isInstanceOf[AnonymousAuthenticationToken])
      .map(_.getName)
      .orElse(SecurityCommonService.currentRealUserName)
      .filter(_.nonEmpty)

  private def requireUser: String = currentUser.getOrElse(throw new IllegalStateException("No user is signed in on this thread."))

  private def release(): Unit = {
    lockHolder = None
    working.clear()
    pending.clear()
  }

  /** Checks that the caller holds the lock and returns the caller's name. */
  private def requireLock(): String = {
    val user = requireUser
    lockHolder match {
      case Some(`user`) => user
      case Some(other) => throw new LockAlreadyHeldException(s"The configuration lock is held by $other.")
      case None => throw new LockRequiredException("The configuration lock is required; lock & edit first.")
    }
  }

  def tryLock(): Unit = synchronized {
    val user = requireUser
    lockHolder match {
      case Some(other) if other != user => throw new LockAlreadyHeldException(s"The configuration lock is held by $other.")
      case _ => lockHolder = Some(user)
    }
  }

  def tryLockForcibly(): Unit = synchronized {
    val user = requireUser
    if (!lockHolder.contains(user)) {
      release() // the previous holder's unsaved work is dropped
      lockHolder = Some(user)
    }
  }

  def tryLockExclusive(force: Boolean): Unit = synchronized {
    lockHolder match {
      case None => lockHolder = Some(requireUser)
      case Some(_) if force => tryLockForcibly()
      case Some(holder) => throw new LockAlreadyHeldException(s"The configuration lock is already held by $holder.")
    }
  }

  def cancel(): Unit = synchronized {
    if (lockHolder.isDefined && lockHolder == currentUser) release()
  }

  def getEditingRootType(configurationType: ConfigurationType): Object = synchronized {
    requireLock()
    // a copy, as a remote caller would get: the caller's changes count only once saved
    ConfigurationFiles.copy(configurationType,
      working.getOrElseUpdate(configurationType, ConfigurationFiles.read(configurationType).orNull))
  }

  def getXmlRootType(configurationType: ConfigurationType): Object =
    ConfigurationFiles.read(configurationType).orNull

  def getServerRunningDomainType(serverName: String): Object = {
    if (!ServerStates.isUp(serverName))
      throw new IllegalStateException(s"The server $serverName is not running.")
    getXmlRootType(new ConfigurationType(ConfigurationType.ROOT_TYPE.domain))
  }

  def hasPendingConfig(): Boolean = synchronized(pending.nonEmpty)

  def saveRootTypes(roots: java.util.Map[ConfigurationType, JeusBindingInterface]): Unit = synchronized {
    requireLock()
    for ((configurationType, root) <- roots) {
      working(configurationType) = ConfigurationFiles.copy(configurationType, root)
      pending += configurationType
    }
  }

  def activate(): java.util.Map[ConfigurationType, ConfigurationChange] = synchronized {
    requireLock()
    val changes = new java.util.LinkedHashMap[ConfigurationType, ConfigurationChange]()
    for (configurationType <- pending; root = working(configurationType) if root != null) {
      val before = ConfigurationFiles.readText(configurationType).map(t => ConfigurationFiles.marshal(configurationType, ConfigurationFiles.unmarshal(configurationType, t)))
      val after = ConfigurationFiles.marshal(configurationType, root)
      if (before.contains(after))
        changes.put(configurationType, new ConfigurationChange(RESULT.EMPTY, s"$configurationType: no change."))
      else {
        val file = ConfigurationFiles.write(configurationType, after)
        changes.put(configurationType, new ConfigurationChange(RESULT.ACTIVATED,
          s"$configurationType: ${file.getPath} written.\n" + LineDiff.summary(before.getOrElse(""), after)))
      }
    }
    SecurityDomainFiles.ensure()
    if (changes.isEmpty) {
      val domain = new ConfigurationType(ConfigurationType.ROOT_TYPE.domain)
      changes.put(domain, new ConfigurationChange(RESULT.EMPTY, "No configuration was saved since the lock was taken."))
    }
    release()
    lastActivationTime = System.currentTimeMillis
    changes
  }

  def currentUserHasLock(): Boolean = synchronized(lockHolder.isDefined && lockHolder == currentUser)

  def currentLockHoder(): String = synchronized(lockHolder.getOrElse(""))

  def getLastActivationTime(): Long = lastActivationTime

  /** A change the server makes itself (e.g. deploying): written to the activated root and to the lock holder's copy. */
  def applyRuntimeChange(t: ConfigurationType)(change: AnyRef => Unit): Unit = synchronized {
    val root = ConfigurationFiles.read(t).getOrElse(throw new IllegalStateException(s"No configuration at ${ConfigurationFiles.file(t)}"))
    change(root)
    ConfigurationFiles.write(t, ConfigurationFiles.marshal(t, root))
    working.get(t).filter(_ != null).foreach(change)
  }
}

object ConfigurationManagerService {
  /** The instance registered on the MBean server, for the server's own runtime changes. */
  @volatile var current: Option[ConfigurationManagerService] = None
}

/** A line diff of two XML texts (longest common subsequence), as "-"/"+" lines. */
private[internal] object LineDiff {
  def summary(before: String, after: String, maxLines: Int = 40): String = {
    val a = before.split("\n").map(_.trim).filter(_.nonEmpty)
    val b = after.split("\n").map(_.trim).filter(_.nonEmpty)
    val lcs = Array.ofDim[Int](a.length + 1, b.length + 1)
    for (i <- a.length - 1 to 0 by -1; j <- b.length - 1 to 0 by -1)
      lcs(i)(j) = if (a(i) == b(j)) lcs(i + 1)(j + 1) + 1 else math.max(lcs(i + 1)(j), lcs(i)(j + 1))
    val out = mutable.ListBuffer[String]()
    var i = 0
    var j = 0
    while (i < a.length || j < b.length) {
      if (i < a.length && j < b.length && a(i) == b(j)) { i += 1; j += 1 }
      else if (i < a.length && (j == b.length || lcs(i + 1)(j) >= lcs(i)(j + 1))) { out += "- " + a(i); i += 1 }
      else { out += "+ " + b(j); j += 1 }
    }
    val removed = out.count(_.startsWith("-"))
    val added = out.size - removed
    (s"$removed line(s) removed, $added line(s) added." +: out.take(maxLines) ++: (if (out.size > maxLines) List("...") else Nil)).mkString("\n")
  }
}
