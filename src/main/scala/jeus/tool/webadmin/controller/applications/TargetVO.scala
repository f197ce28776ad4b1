/*
 * Mutable form bean holding an id, server and cluster lists and a virtual host; bean accessors and
 * the no-argument constructor let Spring bind it.
 */
package jeus.tool.webadmin.controller.applications

import scala.beans.BeanProperty

case class TargetVO(@BeanProperty var id: String = null,
                    @BeanProperty var servers: List[String] = Nil,
                    @BeanProperty var clusters: List[String] = Nil,
                    @BeanProperty var virtualHost: String = null) {

  // no-argument constructor for form binding
  def this() = this(null, Nil, Nil, null)
}
