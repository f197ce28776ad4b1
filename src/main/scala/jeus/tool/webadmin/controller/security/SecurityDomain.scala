/*
 * Holds one security domain's name, user names and default flag for display.
 */
package jeus.tool.webadmin.controller.security

import scala.beans.BeanProperty

case class SecurityDomain(@BeanProperty name: String, @BeanProperty users: List[String], @BeanProperty isDefault: Boolean) {
  def getCnt() = users.size
}
