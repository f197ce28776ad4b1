/*
 * Spring component for one security domain's keystore settings; %s is compared against domain
 * names, and [0] takes the first match.
 */
package jeus.tool.webadmin.dao.security.manager

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{DomainType, KeystoreConfigType}
import org.springframework.stereotype.Component

@Component
class KeystoreConfigTypeDao extends GenericDao[DomainType, KeystoreConfigType] {
  def base = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].keystoreConfig"
}
