/*
 * Spring component GenericDao with DomainType in both type slots and base left null.
 */
package jeus.tool.webadmin.dao

import jeus.xml.binding.jeusDD.DomainType
import org.springframework.stereotype.Component

@Component
class DomainTypeDao extends GenericDao[DomainType, DomainType] {
  def base: String = null
}
