/*
 * Shows, updates and deletes one resource-permissions entry, chosen by domainName and contextId.
 * getModel loads that entry as "model" before every handler. POST binds the form onto it and
 * validates it with the base-class validator. GET reloads the entry, exposes its permission list
 * and shows the edit page. Update and delete run through doAction: success redirects to the policy
 * page with an info message, and failure re-renders the edit page with an error.
 */
package jeus.tool.webadmin.controller.security.manager.subjectgroup

import javax.validation.Valid

import jeus.tool.webadmin.Current
import jeus.tool.webadmin.controller.DefaultActionHandler
import jeus.xml.binding.jeusDD.ResourcePermissionsType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/security/{domainName}/subjectgroup/policy/resources/{contextId}"))
class ResourcePermissionsController extends AbstractResourcePermissionsController {
  @Autowired
  private var current: Current = _

  @ModelAttribute(value = "model")
  def getModel(@PathVariable(value = "domainName") domainName: String,
               @PathVariable(value = "contextId") contextId: String) = {
    // This runs before every handler here, DELETE included, so the entry is looked up even when it
    // is only being removed.
    typeDao.find(true, domainName, contextId)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model,
           @PathVariable(value = "domainName") domainName: String,
           @PathVariable(value = "contextId") contextId: String,
           attributes: RedirectAttributes): String = {
    read({
           current.clearOnlyDatas
           val resourcePermissions = typeDao.findWithExceptionWithOutXMLSAVE(true,
                                                                             domainName,
                                                                             contextId)
           val resourcePermissionList =
             // A null result puts a null list into the model instead of failing at this point.
             if (resourcePermissions == null) null else resourcePermissions.getResourcePermission

           model.addAttribute("resourcePermissionList", resourcePermissionList)

           addHistory("history.security.policies.resource-permission")
           goToPage
         }, {
           // The second block does not show the editor. It reports the failure by naming contextId
           // and sends the user back to the policy page.
           addError(getMessage("common.config.goto.fail", contextId), attributes)
           redirect(domainName)
         })
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable(value = "contextId") contextId: String,
             @PathVariable(value = "domainName") domainName: String,
             @ModelAttribute(value = "model") @Valid resourcePermissions: ResourcePermissionsType,
             result: BindingResult,
             attributes: RedirectAttributes) = {

    // doAction is given the BindingResult, so errors from the base-class validator reach it along
    // with the handler.
    doAction(result, new DefaultActionHandler() {
      def success() = {
        typeDao.update(resourcePermissions, domainName, contextId)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(domainName)
      }

      def error() = {
        // No RedirectAttributes here, because this path renders the edit page directly. The
        // success path passes attributes because it redirects.
        addError(getMessage("common.config.update.fail"))
        goToPage
      }
    })
  }

  @RequestMapping(method = Array(RequestMethod.DELETE))
  def delete(@PathVariable(value = "contextId") contextId: String,
             @PathVariable(value = "domainName") domainName: String,
             attributes: RedirectAttributes) = {
    // DELETE binds no form, so there is no BindingResult. The handler is built with attributes
    // instead.
    doAction(new DefaultActionHandler(attributes) {
      def success() = {
        // Removal uses only the domain and contextId, and the loaded model attribute plays no part
        // in it.
        typeDao.delete(domainName, contextId)
        addInfo(getMessage("common.config.delete.success", contextId), attributes)
        redirect(domainName)
      }

      def error() = {
        addError(getMessage("common.config.delete.fail", contextId))
        goToPage
      }
    })
  }
}
