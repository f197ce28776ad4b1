/*
 * Spring component for one security domain's cache settings, where the value filled into %s must
 * match that domain's name.
 */
package jeus.tool.webadmin.dao.security.manager

import jeus.tool.webadmin.dao.GenericDao
import jeus.xml.binding.jeusDD.{CacheConfigType, DomainType}
import org.springframework.stereotype.Component

@Component
class CacheConfigTypeDao extends GenericDao[DomainType, CacheConfigType] {
  def base = "securityManager.securityDomains.securityDomain.{? name == \"%s\" }[0].cacheConfig"
}
