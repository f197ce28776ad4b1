/*
 * Base class for the two resource-permission controllers under one security domain's subject-group
 * policy pages. Every request gets the isInXML model flag. The "model" form binder is validated
 * against the domain's existing entries and the createMode flag. Subclasses get the shared
 * redirect target and edit view, and use typeDao for all reads and writes.
 */
package jeus.tool.webadmin.controller.security.manager.subjectgroup

import jeus.tool.webadmin.config.RootType
import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.dao.GenericCURD
import jeus.tool.webadmin.dao.security.manager.subjectgroup.ResourcePermissionsTypeDao
import jeus.tool.webadmin.validator.security.manager.subjectgroup.ResourcePermissionsTypeValidator
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._

abstract class AbstractResourcePermissionsController extends BaseController {
  @Autowired
  protected var typeDao: ResourcePermissionsTypeDao = _

  @Autowired
  private var curd: GenericCURD = _

  // true when the security domain is already stored in the domain XML
  @ModelAttribute(value = "isInXML")
  def isPending(@PathVariable(value = "domainName") domainName: String): Boolean = {
    try {
      val domainType = RootType.domain
      val domains: List[String] =
        curd.readXMLRoot[List[String]](domainType,
                                       "securityManager.securityDomains.securityDomain.name")
      // A null list gives false, and the domain must match one stored name exactly.
      domains != null && domains.contains(domainName)
    } catch {
      // Any failure, including errors that are not exceptions, is logged at debug level and read
      // as not stored, so the page still renders.
      case e: Throwable => debug("fail to get server security domains.", e); false
    }
  }

  /**
   * Only the "model" attribute gets this validator. It runs for each request, so the existing
   * entries are re-read every time. A missing createMode parameter binds as false.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder,
                 @PathVariable(value = "domainName") domainName: String,
                 @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    val validator = new ResourcePermissionsTypeValidator(createMode,
                                                         typeDao.findAll(domainName))
    binder.setValidator(validator)
  }

  /**
   * Every success path and every failed page load in both subclasses returns here.
   */
  protected def redirect(domainName: String) = {
    buildUri("redirect:/security/{domainName}/subjectgroup/policy", domainName)
  }

  protected def goToPage(): String = "layout:security/manager/subjectgroup/resourcepermissionsEdit"
}
