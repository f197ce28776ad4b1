/*
 * Spring MVC controller for editing one role's permissions inside a security domain: it shows the
 * edit page and creates, updates and deletes entries through RolePermissionTypeDao. Before each
 * handler runs, the model-attribute methods put the domain's principal names and an isInXML flag
 * into the model, and the init binder installs a validator for the submitted "model" object. Each
 * success path redirects to the domain's policy page, and each failure path re-renders the same
 * edit layout. Deleting a role first either blocks on, or strips, references to it in resource
 * permissions, depending on settings.referenceDelete.
 */
package jeus.tool.webadmin.controller.security.manager.subjectgroup

import jeus.tool.webadmin.Settings
import jeus.tool.webadmin.config.RootType
import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.DefaultActionHandler
import jeus.tool.webadmin.dao.GenericCURD
import jeus.tool.webadmin.dao.security.manager.subjectgroup.ResourcePermissionTypeDao
import jeus.tool.webadmin.dao.security.manager.subjectgroup.ResourcePermissionsTypeDao
import jeus.tool.webadmin.dao.security.manager.subjectgroup.RolePermissionTypeDao
import jeus.tool.webadmin.validator.security.manager.subjectgroup.RolePermissionTypeValidator
import jeus.xml.binding.jeusDD.RolePermissionType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod, RequestParam}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import javax.validation.Valid
import scala.collection.JavaConversions._

@Controller
@RequestMapping(value = Array("/security/{domainName}/subjectgroup/policy/role"))
class RolePermissionController extends BaseController {

  @Autowired
  private var typeDao: RolePermissionTypeDao = _

  @Autowired
  private var resourceTypedao: ResourcePermissionTypeDao = _

  @Autowired
  private var resourcesTypedao: ResourcePermissionsTypeDao = _

  @Autowired
  private var settings: Settings = _

  @Autowired
  private var curd: GenericCURD = _

  /**
   * Runs on every request that binds "model", so the validator is built fresh from the createMode
   * request flag and the full current list of role permissions in the domain.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable(value = "domainName") domainName: String,
                 @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    val validator = new RolePermissionTypeValidator(createMode, typeDao.findAll(domainName))
    binder.setValidator(validator)
  }

  @ModelAttribute(value = "__principals")
  def getUsers(@PathVariable(value = "domainName") domainName: String): List[String] = {
    // Both lists come from the domain's accounts root. Users are placed before groups, and
    // distinct keeps the first occurrence, so users [a, b] and groups [b, c] give [a, b, c].
    val users: List[String] = curd.read[List[String]](RootType.accounts(domainName), "users.user.name")
    val groups: List[String] = curd.read[List[String]](RootType.accounts(domainName), "groups.group.name")
    (users ::: groups).distinct
  }

  @ModelAttribute(value = "isInXML")
  def isPending(@PathVariable(value = "domainName") domainName: String): Boolean = {
    // A null result and any Throwable while reading the domain XML both give false; the error is
    // only logged at debug level, so this never fails the request.
    try {
      val domains: List[String] = curd.readXMLRoot[List[String]](RootType.domain, "securityManager.securityDomains.securityDomain.name")
      (domains != null && (domains contains domainName))
    } catch {
      case e: Throwable => {
        debug("fail to get server security domains.", e)
        false
      }
    }
  }

  @RequestMapping(value = Array("/{role}"), method = Array(RequestMethod.GET))
  def read(
            model: Model, attributes: RedirectAttributes,
            @PathVariable(value = "domainName") domainName: String,
            @PathVariable(value = "role") role: String): String = {
    // The first block loads the role and shows the edit page. The second block adds a "goto fail"
    // message and redirects to the policy page.
    read(
      {
        val rolePermission = typeDao.findWithException(true, domainName, role)
        model.addAttribute("model", rolePermission)
        addHistory("history.security.policies.role-permissions")
        goToPage()
      }, {
        addError(getMessage("common.config.goto.fail", domainName), attributes)
        redirect(domainName)
      })
  }

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes, @PathVariable(value = "domainName") domainName: String): String = {
    create({
      // Starts from an empty RolePermissionType and puts createMode into the model so the page
      // opens in creation mode.
      model.addAttribute("model", new RolePermissionType)
      model.addAttribute("createMode", true)
      goToPage()
    }, {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(domainName)
    })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable(value = "domainName") domainName: String,
             @Valid @ModelAttribute(value = "model") rolePermission: RolePermissionType,
             result: BindingResult, attributes: RedirectAttributes): String = {
    // On success the new role permission is stored and the user is redirected with an info
    // message. On error createMode is put back into the model so the re-rendered form stays in
    // creation mode.
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        typeDao.create(rolePermission, domainName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(domainName)
      }

      override def error(): String = {
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goToPage()
      }
    })
  }

  @RequestMapping(value = Array("/{role}"), method = Array(RequestMethod.POST))
  def update(@PathVariable(value = "role") role: String,
             @PathVariable(value = "domainName") domainName: String,
             @Valid @ModelAttribute(value = "model") rolePermission: RolePermissionType,
             result: BindingResult, attributes: RedirectAttributes): String = {
    // The existing role is looked up before the binding result is handled, so the lookup runs even
    // when validation fails.
    typeDao.findWithException(true, domainName, role)
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        // The update is keyed by the role in the URL, not by the name inside the submitted model.
        typeDao.update(rolePermission, domainName, role)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(domainName)
      }

      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        goToPage()
      }
    })
  }

  @RequestMapping(value = Array("/{role}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable(value = "role") role: String,
             @PathVariable(value = "domainName") domainName: String, attributes: RedirectAttributes): String = {
    // The redirect attributes are handed to the handler so that messages added during deletion
    // survive the redirect.
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        // The role is deleted only when preDelete returns true. Otherwise a general failure
        // message is added next to the per-reference errors that preDelete already reported.
        if (preDelete(domainName, role, attributes)) {
          typeDao.delete(domainName, role)
          addInfo(getMessage("common.config.delete.success", role), attributes)
        }
        else {
          addError(getMessage("common.config.delete.fail", role), attributes)
        }
        redirect(domainName)
      }

      // With reference delete the role is removed from resource permissions; otherwise any reference blocks the deletion.
      private def preDelete(domainName: String, name: String, attributes: RedirectAttributes): Boolean = {
        var result: Boolean = true
        // Every resource permission in every context of the domain is scanned. Each reference adds
        // its own error and sets the result to false, but the scan goes on, so every blocking
        // reference is reported.
        if (!settings.referenceDelete) {
          for (resources <- resourcesTypedao.findAll(domainName)) {
            val contextId: String = resources.getContextId
            for (resourcePermission <- resourceTypedao.findAll(domainName, contextId)) {
              val roles = resourcePermission.getRole
              if (roles.contains(name)) {
                result = false
                addError(getMessage("security.account.role.reference.delete.resource.false",
                  contextId, resourcePermission.getResource, name), attributes)
              }
            }
          }
        } else {
          // Here the result stays true. For example, if the role appears in two resource
          // permissions, it is removed from both lists, each is saved back with an update for its
          // context, and two info messages are added.
          for (resources <- resourcesTypedao.findAll(domainName)) {
            val contextId: String = resources.getContextId
            for (resourcePermission <- resourceTypedao.findAll(domainName, contextId)) {
              val roles = resourcePermission.getRole
              if (roles.contains(name)) {
                roles.remove(name)
                resourceTypedao.update(resourcePermission, domainName, contextId)
                addInfo(getMessage("security.account.role.reference.delete.resource.true",
                  contextId, resourcePermission.getResource, name), attributes)
              }
            }
          }
        }
        result
      }

      // Used when the action cannot complete. It adds a delete-failure message for this role and
      // shows the edit layout instead of redirecting.
      override def error(): String = {
        addError(getMessage("common.config.delete.fail", role))
        goToPage()
      }
    })
  }

  /**
   * Every redirect goes to the domain-level policy page, not back to the role's own URL.
   */
  private def redirect(domainName: String): String = {
    buildUri("redirect:/security/{domainName}/subjectgroup/policy", domainName)
  }

  /**
   * The single view used both to show the edit form and to re-render it after a failure.
   */
  private def goToPage(): String = {
    "layout:security/manager/subjectgroup/rolepermissionEdit"
  }
}
