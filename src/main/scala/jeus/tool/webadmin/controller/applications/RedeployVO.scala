/*
 * Form-backing object for the redeploy request, which Spring binds field by field through the
 * generated getters and setters, with the upload arriving as a MultipartFile in path. timeout is a
 * boxed Long, so an unset value stays null.
 */
package jeus.tool.webadmin.controller.applications

import org.springframework.web.multipart.MultipartFile

import scala.beans.BeanProperty

case class RedeployVO(
                       @BeanProperty var id: String = null,
                       @BeanProperty var force: Boolean = false,
                       @BeanProperty var path: MultipartFile = null,
                       @BeanProperty var pathManuallyInstalled: String = null,
                       @BeanProperty var timeout: java.lang.Long = null,
                       @BeanProperty var distOnly: Boolean = false,
                       @BeanProperty var plan: String = null,
                       @BeanProperty var redeploymentUpgrade: Boolean = false
                     ) {

  /**
   * No-argument constructor for binding, which gives every field its default.
   */
  def this() = this(null, false, null, null, null, false, null, false)

}
