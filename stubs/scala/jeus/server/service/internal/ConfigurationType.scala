// Stands in for the host server's class jeus.server.service.internal.ConfigurationType: names one configuration
// root (the domain, or the accounts or policies of a security domain).
package jeus.server.service.internal

import ConfigurationType.ROOT_TYPE

class ConfigurationType(rootType: ROOT_TYPE, securityDomain: String) extends Serializable {
  def this(rootType: ROOT_TYPE) = this(rootType, null)

  require(rootType != null, "rootType must not be null")

  def getRootType(): ROOT_TYPE = rootType

  def getSecurityDomain(): String = securityDomain

  override def equals(other: Any): Boolean = other match {
    case o: ConfigurationType => o.getRootType == rootType && o.getSecurityDomain == securityDomain
    case _ => false
  }

  override def hashCode: Int = rootType.hashCode * 31 + (if (securityDomain == null) 0 else securityDomain.hashCode)

  override def toString: String = if (securityDomain == null) rootType.toString else s"$rootType[$securityDomain]"
}

object ConfigurationType {
  sealed abstract class ROOT_TYPE(name: String) extends Serializable {
    override def toString: String = name
  }

  object ROOT_TYPE {
    case object domain extends ROOT_TYPE("domain")
    case object accounts extends ROOT_TYPE("accounts")
    case object policies extends ROOT_TYPE("policies")
  }
}
