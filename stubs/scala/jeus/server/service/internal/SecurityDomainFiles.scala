// Stands in for the host server's creation of a security domain's repositories: once the activated domain.xml
// names a security domain, its accounts.xml and policies.xml exist (empty ones are written for a new domain).
package jeus.server.service.internal

import scala.collection.JavaConversions._

import jeus.server.service.internal.ConfigurationType.ROOT_TYPE
import jeus.xml.binding.jeusDD.{AccountsType, DomainType, PoliciesType}

object SecurityDomainFiles {
  def ensure(): Unit = {
    val domain = ConfigurationFiles.read(new ConfigurationType(ROOT_TYPE.domain)).orNull.asInstanceOf[DomainType]
    val names = for {
      d <- Option(domain).toList
      manager <- Option(d.getSecurityManager).toList
      domains <- Option(manager.getSecurityDomains).toList
      securityDomain <- domains.getSecurityDomain.toList
    } yield securityDomain.getName
    for (name <- names; (rootType, empty) <- List(ROOT_TYPE.accounts -> new AccountsType, ROOT_TYPE.policies -> new PoliciesType)) {
      val t = new ConfigurationType(rootType, name)
      if (!ConfigurationFiles.file(t).isFile) ConfigurationFiles.write(t, ConfigurationFiles.marshal(t, empty))
    }
  }
}
