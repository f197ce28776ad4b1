/*
 * Serves the web admin page for one server's JMX manager settings. GET loads the settings into the
 * model attribute named model and renders the edit layout. PUT creates the settings, POST updates
 * them and POST with a delete parameter removes them, each through JmxManagerTypeDao. Before any
 * handler runs, the server's listener names are added to the model. Binding of the form model gets
 * a validator and list editors for two nested properties.
 */
package jeus.tool.webadmin.controller.servers.server.resource

import jeus.tool.webadmin.validator.servers.server.resource.JmxManagerTypeValidator

import javax.validation.Valid
import jeus.xml.binding.jeusDD.JmxManagerType
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.{ListOfStringPropertyEditor, ListOfTrapDemonTypePropertyEditor}
import org.springframework.beans.factory.annotation.Autowired
import jeus.tool.webadmin.dao.servers.server.resource.{JmxManagerTypeDao, ListenerTypeDao}
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/servers/{serverName}/resource/jmxmanager"))
class JmxManagerController extends BaseController {
  @Autowired private var typeDao: JmxManagerTypeDao = _

  /**
   * Applies only to binding of the attribute named model. The editors are registered by property
   * path, so only those two List fields use them.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    val validator: JmxManagerTypeValidator = new JmxManagerTypeValidator
    binder.setValidator(validator)
    binder.registerCustomEditor(classOf[java.util.List[_]], JMX_MANAGER_SNMP_ADAPTOR_TRAP_DEMON, new ListOfTrapDemonTypePropertyEditor())
    binder.registerCustomEditor(classOf[java.util.List[_]], JMX_CONNECTOR_MLET_URL, new ListOfStringPropertyEditor())
  }

  @Autowired private var listenerTypeDao: ListenerTypeDao = _

  /**
   * Runs before each request handler here, exposing the server's listener names under
   * __listenerRefs.
   */
  @ModelAttribute(value = "__listenerRefs")
  def getListenerRefs(@PathVariable("serverName") serverName: String): List[String] =
    listenerTypeDao.findAll(serverName).map(_.getName)

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String): String = {
    // The first block loads the settings and renders the page. The second redirects to the server
    // list with an error message naming the server.
    read({
      val jmxManager: JmxManagerType = typeDao.findWithException(true, serverName)
      model.addAttribute("model", jmxManager)
      addHistory("history.servers.jmxmanager")
      goPage()
    }, {
      addError(getMessage("common.config.goto.fail", serverName), attributes)
      "redirect:/servers"
    })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid jmxManager: JmxManagerType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {
      def success(): String = {
        typeDao.create(jmxManager, serverName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(serverName)
      }

      def error(): String = {
        // Re-renders the page in create mode after a failure instead of redirecting.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goPage()
      }
    })
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid jmxManager: JmxManagerType, result: BindingResult, attributes: RedirectAttributes): String = {

    doAction(result, new DefaultActionHandler {
      // the existing jmx manager must be found before it can be updated
      typeDao.findWithException(true, serverName)

      def success(): String = {
        typeDao.update(jmxManager, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      def error(): String = {
        addError(getMessage("common.config.update.fail"))
        goPage()
      }
    })
  }

  /**
   * The params condition routes a POST carrying a delete parameter here rather than to update.
   */
  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String = {
    doAction(new DefaultActionHandler(attributes) {
      def success(): String = {
        typeDao.delete(serverName)
        addInfo(getMessage("common.config.delete.success", "Jmx Manager"), attributes)
        redirect(serverName)
      }

      def error(): String = {
        addError(getMessage("common.config.delete.fail", "Jmx Manager"))
        // Both outcomes redirect, unlike create and update, which re-render the page on failure.
        redirect(serverName)
      }
    })
  }

  /**
   * Points back to this controller's own GET mapping, with serverName filled into the path.
   */
  private def redirect(serverName: String): String =
    buildUri("redirect:/servers/{serverName}/resource/jmxmanager", serverName)

  private def goPage(): String =
    "layout:servers/server/resource/jmxmanagerEdit"

  /**
   * Property paths on JmxManagerType that initBinder uses to target its custom editors.
   */
  private val JMX_CONNECTOR_MLET_URL = "jmxConnector.mletUrl"
  private val JMX_MANAGER_SNMP_ADAPTOR_TRAP_DEMON = "snmpAdaptor.trapDemon"

}
