/*
 * Form-bound bean for an install request, holding the target id, the force and upgrade flags, and
 * the uploaded files.
 */
package jeus.tool.webadmin.controller.applications

import scala.beans.BeanProperty

import org.springframework.web.multipart.MultipartFile

case class InstallVO (
  @BeanProperty var id: String = null,
  @BeanProperty var force: Boolean = false,
  @BeanProperty var upgrade: Boolean = false,
  @BeanProperty var path: List[MultipartFile] = Nil) {

  /**
   * This no-argument constructor leaves every field at its default value.
   */
  def this() = this (null)
}
