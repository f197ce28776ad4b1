/*
 * Creates a new resource-permissions entry in a domain. A GET with the create parameter puts an
 * empty ResourcePermissionsType and createMode=true into the model and shows the shared edit page.
 * The form is submitted with PUT, bound to "model", checked by the base-class validator and stored
 * with typeDao.create. Success redirects to the policy page, and failure re-renders the edit page.
 */
package jeus.tool.webadmin.controller.security.manager.subjectgroup

import javax.validation.Valid

import jeus.tool.webadmin.controller.DefaultActionHandler
import jeus.xml.binding.jeusDD.ResourcePermissionsType
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/security/{domainName}/subjectgroup/policy/resources"))
class ResourcePermissionsCreateController extends AbstractResourcePermissionsController {
  /**
   * This matches only GET requests that carry a create parameter, so a plain GET on this path does
   * not reach it.
   */
  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model,
             attributes: RedirectAttributes,
             @PathVariable(value = "domainName") domainName: String): String = {
    create({
      model.addAttribute("model", new ResourcePermissionsType)
      model.addAttribute("createMode", true)

      goToPage
    }, {
      // The second block shows the lock-release message and redirects instead of opening the
      // editor.
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(domainName)
    })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model,
             @PathVariable(value = "domainName") domainName: String,
             @ModelAttribute(value = "model") @Valid resourcePermissions: ResourcePermissionsType,
             result: BindingResult,
             attributes: RedirectAttributes) = {

    doAction(result, new DefaultActionHandler() {
      def success() = {
        typeDao.create(resourcePermissions, domainName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(domainName)
      }

      def error() = {
        // The error path does not pass through the GET handler, so createMode is set again to keep
        // the re-rendered page in create mode.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goToPage
      }
    })
  }
}
