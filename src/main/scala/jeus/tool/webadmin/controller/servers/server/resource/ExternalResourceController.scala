/*
 * Serves the external resource settings of one server, named by the serverName path segment: it
 * lists, shows, creates, updates and deletes entries through typeDao. Page loads hand the
 * inherited read or create a block for the normal path and a block for the fallback. Writes go
 * through doAction with a DefaultActionHandler, whose success and error methods each return the
 * next view. Before the "model" object is bound, initBinder sets up its validator and the editor
 * for its property list. Successful writes redirect to the list, and failed form submissions
 * render the shared layout view again.
 */
package jeus.tool.webadmin.controller.servers.server.resource

import javax.validation.Valid
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfPropertyTypePropertyEditor
import jeus.tool.webadmin.dao.servers.server.resource.ExternalResourceTypeDao
import jeus.tool.webadmin.validator.servers.server.resource.ExternalResourceTypeValidator
import jeus.xml.binding.jeusDD.ExternalResourceType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/servers/{serverName}/resource/external"))
class ExternalResourceController extends BaseController {

  /**
   * Field name that the list editor in initBinder is limited to.
   */
  private val PROPERTY: String = "property"

  @Autowired
  private var typeDao: ExternalResourceTypeDao = _

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    // The validator gets the createMode request flag and the server's full current resource list.
    // It is rebuilt on every binding, so it always checks against the stored entries.
    val validator: ExternalResourceTypeValidator = new ExternalResourceTypeValidator(createMode, typeDao.findAll(serverName))
    binder.setValidator(validator)
    // Only the "property" field of type java.util.List goes through this editor. Other fields use
    // the default binding.
    binder.registerCustomEditor(classOf[java.util.List[_]], PROPERTY, new ListOfPropertyTypePropertyEditor)
  }

  /**
   * Runs before each handler of this controller, so every view gets the server's resources under
   * "externalResources".
   */
  @ModelAttribute(value = "externalResources")
  def getExternalResources(@PathVariable("serverName") serverName: String): List[ExternalResourceType] = {
    import scala.collection.JavaConversions._
    typeDao.findAll(serverName)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String): String = {
    read(
      {
        import scala.collection.JavaConversions._
        // If this lookup fails, the second block runs instead: it flashes an error and redirects
        // to the server list.
        val externalResources: List[ExternalResourceType] = typeDao.findAllWithException(serverName)
        model.addAttribute("externalResources", externalResources)
        addHistory("history.servers.external-resource")
        goPage()
      }, {
        addError(getMessage("common.config.goto.fail", serverName), attributes)
        "redirect:/servers"
      })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def readExternalResource(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String, @PathVariable("name") name: String): String = {
    read(
      {
        val externalResource: ExternalResourceType = typeDao.findWithException(true, serverName, name)
        model.addAttribute("model", externalResource)
        addHistory("history.servers.external-resource")
        goPage()
      }, {
        // When one entry can't be loaded, the user returns to this server's resource list rather
        // than the server list.
        addError(getMessage("common.config.goto.fail", name), attributes)
        redirect(serverName)
      })
  }

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def createExternalResource(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String): String = {
    create(
      {
        model.addAttribute("model", new ExternalResourceType)
        // Marks the form as a creation form. The same flag, sent back as a request parameter,
        // switches the validator in initBinder.
        model.addAttribute("createMode", true)
        goPage()
      }, redirect(serverName))
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def putExternalResource(model: Model, @PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid externalResource: ExternalResourceType, result: BindingResult, attributes: RedirectAttributes): String = {
    // Binding and validation errors in result decide whether success or error runs.
    doAction(result, new DefaultActionHandler {
      def success(): String = {
        typeDao.create(externalResource, serverName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(serverName)
      }

      def error(): String = {
        // Re-adds the flag so the re-rendered form stays in creation mode after a rejected submit.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goPage()
      }
    })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
  def postExternalResource(@PathVariable("name") name: String, @PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid externalResource: ExternalResourceType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {
      def success(): String = {
        typeDao.update(externalResource, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      def error(): String = {
        addError(getMessage("common.config.update.fail"))
        goPage()
      }
    })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.DELETE))
  def deleteExternalResource(@PathVariable("name") name: String, @PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String = {
    // No form is bound here, so the handler is built with the redirect attributes, and both
    // outcomes return to the list.
    doAction(new DefaultActionHandler(attributes) {
      def success(): String = {
        typeDao.delete(serverName, name)
        addInfo(getMessage("common.config.delete.success", name), attributes)
        redirect(serverName)
      }

      def error(): String = {
        addError(getMessage("common.config.delete.fail", name))
        redirect(serverName)
      }
    })
  }

  /**
   * Fills the server name into the URI template to build the redirect back to the list page.
   */
  private def redirect(serverName: String): String = {
    buildUri("redirect:/servers/{serverName}/resource/external", serverName)
  }

  /**
   * One layout view serves the list, the detail page and the create form alike.
   */
  private def goPage(): String = {
    "layout:servers/server/resource/externalresource"
  }
}
