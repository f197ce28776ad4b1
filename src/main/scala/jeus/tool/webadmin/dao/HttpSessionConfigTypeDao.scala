/*
 * Gives GenericDao access to the domain's single httpSessionConfig element, typed as
 * SessionRouterConfigType.
 */
package jeus.tool.webadmin.dao

import jeus.xml.binding.jeusDD._
import org.springframework.stereotype.Component

@Component
class HttpSessionConfigTypeDao extends GenericDao[DomainType, SessionRouterConfigType] {
  def base: String = "httpSessionConfig"
}
