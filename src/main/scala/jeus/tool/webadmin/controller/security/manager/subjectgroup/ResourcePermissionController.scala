/*
 * Serves the edit page for a single resource permission inside one policy context of a security
 * domain, with both identified by path variables. GET shows an existing entry or a blank create
 * form, PUT creates, POST updates and DELETE removes, and all storage goes through
 * ResourcePermissionTypeDao. Successful changes flash a message and redirect to the context's
 * resource list, while failures re-render the same edit layout. Before the "model" form object is
 * bound, initBinder installs a validator; the two model attributes are computed for every request
 * this controller handles.
 */
package jeus.tool.webadmin.controller.security.manager.subjectgroup

import jeus.tool.webadmin.config.RootType
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.GenericCURD
import jeus.tool.webadmin.dao.security.manager.subjectgroup.ResourcePermissionTypeDao
import jeus.tool.webadmin.validator.security.manager.subjectgroup.ResourcePermissionTypeValidator
import jeus.xml.binding.jeusDD._
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import javax.validation.Valid

@Controller
@RequestMapping(Array("/security/{domainName}/subjectgroup/policy/resources/{contextId}/resource"))
class ResourcePermissionController extends BaseController {

  @Autowired
  private var dao: ResourcePermissionTypeDao = _

  @Autowired
  private var curd: GenericCURD = _

  /**
   * Applies only to the "model" attribute. A missing createMode request parameter binds as false,
   * so the validator sees update mode unless the form sends createMode. It also receives every
   * permission already stored in the context, so it can compare the submitted entry against them.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String,  @PathVariable("contextId") contextId: String, @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit = {
    val validator: ResourcePermissionTypeValidator = new ResourcePermissionTypeValidator(createMode, dao.findAll(domainName, contextId))
    binder.setValidator(validator)
  }

  @ModelAttribute(value = "isInXML")
  def isPending(@PathVariable("domainName")domainName: String): Boolean = {
    try {
      val domains: List[String] = curd.readXMLRoot[List[String]](RootType.domain, "securityManager.securityDomains.securityDomain.name")
      return domains != null && domains.contains(domainName)
    }
    catch {
      case e: Throwable => {
        debug("fail to get server security domains.", e)
      }
    }
    return false
  }

  @ModelAttribute(value = "__userRole")
  def getUserRole(@PathVariable("domainName")domainName: String): List[String] = {
    try {
      val userRole: List[String] =  curd.read[List[String]](RootType.policies(domainName), "policy.rolePermissions.rolePermission.role")
      return if (userRole == null) List() else userRole
    }
    catch {
      case e: Throwable => {
        debug("fail to get userRole.", e)
      }
    }
    return List()
  }

  @RequestMapping(value = Array("/{resource}/{actions}"), method = Array(RequestMethod.GET))
  def read(model: Model, @PathVariable("domainName") domainName: String, @PathVariable("contextId") contextId: String, @PathVariable("resource") resource: String, @PathVariable("actions") actions: String, attributes: RedirectAttributes): String = {
    read({
      val resourcePermission = dao.findWithException(true, domainName, contextId, resource, actions)
      model.addAttribute("model", resourcePermission)
      addHistory("history.security.policies.resource-permissions")
      goToPage()
    }, {
      addError(getMessage("common.config.goto.fail", resource + "/" + actions), attributes)
      redirect(domainName, contextId)
    })
  }

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String, @PathVariable("contextId") contextId: String): String = {
    create({
      model.addAttribute("model", new ResourcePermissionType)
      model.addAttribute("createMode", true)
      goToPage()
    }, {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(domainName, contextId)
    })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("domainName") domainName: String, @PathVariable("contextId") contextId: String, @ModelAttribute("model") @Valid resourcePermission: ResourcePermissionType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {
      override def success: String = {
        dao.create(resourcePermission, domainName, contextId)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(domainName, contextId)
      }

      override def error: String = {
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goToPage()
      }
    })
  }

  @RequestMapping(value = Array("/{resource}/{actions}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("domainName") domainName: String, @PathVariable("contextId") contextId: String, @PathVariable("resource") resource: String, @PathVariable("actions") actions: String, @ModelAttribute("model") @Valid resourcePermission: ResourcePermissionType, result: BindingResult, attributes: RedirectAttributes): String = {
    // This lookup runs before doAction and outside it, so its outcome is not routed to the error
    // branch. dao.update receives only the bound object, not the resource and actions path values.
    dao.findWithException(true, domainName, contextId, resource, actions)
    doAction(result, new DefaultActionHandler {
      override def success: String = {
        dao.update(resourcePermission, domainName, contextId)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(domainName, contextId)
      }

      override def error: String = {
        addError(getMessage("common.config.update.fail"))
        goToPage()
      }
    })
  }

  @RequestMapping(value = Array("/{resource}/{actions}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("domainName") domainName: String, @PathVariable("contextId") contextId: String, @PathVariable("resource") resource: String, @PathVariable("actions") actions: String, attributes: RedirectAttributes): String = {
    // Used in both messages, for example resource "jndi" and actions "lookup" give "jndi/lookup".
    val name: String = resource + "/" + actions
    // Built from the redirect attributes instead of a BindingResult, because DELETE binds no form.
    doAction(new DefaultActionHandler(attributes) {
      override def success: String = {
        dao.delete(domainName, contextId, resource, actions)
        addInfo(getMessage("common.config.delete.success", name), attributes)
        redirect(domainName, contextId)
      }

      override def error: String = {
        addError(getMessage("common.config.delete.fail", name))
        goToPage()
      }
    })
  }

    // Fills the domainName and contextId placeholders, giving the resource list URL that every
    // successful action returns to.
    private def redirect(domainName: String, contextId: String): String = {
    return buildUri("redirect:/security/{domainName}/subjectgroup/policy/resources/{contextId}", domainName, contextId)
  }

  /**
   * The single edit view, shared by read, the create form and every error branch.
   */
  private def goToPage(): String = "layout:security/manager/subjectgroup/resourcepermissionEdit"

}
