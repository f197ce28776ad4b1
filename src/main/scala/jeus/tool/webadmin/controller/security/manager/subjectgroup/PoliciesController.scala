/*
 * Serves the policies page for one security domain's subject group. On GET, the role permissions
 * and resource permissions of the domain are loaded into the model and the policies layout is
 * rendered. If that fails, an error message is added and the request is redirected to the security
 * page. Each request also gets an "isInXML" flag saying whether the domain's name is listed among
 * the security domains of the domain XML root.
 */
package jeus.tool.webadmin.controller.security.manager.subjectgroup

import jeus.tool.webadmin.Current
import jeus.tool.webadmin.config.RootType
import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.dao.GenericCURD
import jeus.tool.webadmin.dao.security.manager.subjectgroup.{ResourcePermissionsTypeDao, RolePermissionTypeDao}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation.{ModelAttribute, PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/security/{domainName}/subjectgroup/policy"))
class PoliciesController extends BaseController {
  @Autowired
  private var rolePermissionDao: RolePermissionTypeDao = _

  @Autowired
  private var resourcePermissionsDao: ResourcePermissionsTypeDao = _

  @Autowired
  private var current: Current = _

  @Autowired
  private var curd: GenericCURD = _

  @ModelAttribute("isInXML")
  def isPending(@PathVariable("domainName") domainName: String): Boolean = {
    try {
      val domains = curd.readXMLRoot[List[String]](RootType.domain, "securityManager.securityDomains.securityDomain.name")
      // A null result counts as not listed; with names List("a","b") and domainName "c" the flag
      // is false.
      domains != null && domains.contains(domainName)
    } catch {
      // Any failure yields false, so the page still renders.
      case e: Throwable => debug("fail to get server security domains.", e)
        false
    }
  }

  /**
   * The first block builds the page; the second holds the failure message and redirect.
   */
  @RequestMapping(method = Array(RequestMethod.GET)) def read(model: Model, attributes: RedirectAttributes,
    @PathVariable("domainName") domainName: String): String = read({
    current.clearOnlyDatas

    val roles = rolePermissionDao.findAllWithException(domainName)
    val permissionses = resourcePermissionsDao.findAllWithException(domainName)

    model.addAttribute("roles", roles)
    model.addAttribute("permissionses", permissionses)

    addHistory("history.security.policies")
    return "layout:security/manager/subjectgroup/policies"
  }, {
    addError(getMessage("common.config.goto.fail", domainName), attributes)
    return "redirect:/security"
  })
}
