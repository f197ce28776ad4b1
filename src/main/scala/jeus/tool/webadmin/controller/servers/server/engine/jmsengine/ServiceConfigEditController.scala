/*
 * Spring MVC controller for the form that edits or creates one JMS engine service configuration of
 * a server. Each binding of "model" gets a ServiceConfigValidator built from the createMode flag
 * and the server's current configurations, and each request also receives the server's listener
 * names. GET by name loads one configuration, POST saves it and PUT creates a new one; both
 * redirect to the list on success and re-render the edit layout on error. The empty create form is
 * only offered while hasLock is true.
 */
package jeus.tool.webadmin.controller.servers.server.engine.jmsengine

import java.lang.String
import org.springframework.stereotype.Controller
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.web.bind.annotation._
import org.springframework.ui.Model
import scala.Array
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import javax.validation.Valid
import jeus.xml.binding.jeusDD.ServiceConfig
import org.springframework.validation.BindingResult
import jeus.tool.webadmin.dao.servers.server.engine.jmsengine._
import jeus.tool.webadmin.validator.servers.server.engine.jmsengine.ServiceConfigValidator
import org.springframework.web.bind.WebDataBinder

import jeus.tool.webadmin.controller.{DefaultActionHandler, BaseController}
import jeus.tool.webadmin.dao.servers.server.resource.ListenerTypeDao

@Controller
@RequestMapping(Array("/servers/{serverName}/engine/jmsengine/serviceconfig"))
class ServiceConfigEditController extends BaseController {
  @Autowired
  private var dao: ServiceConfigDao = _

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    // The existing configurations are read again on each binding, so the validator checks against
    // the server's current list.
    binder.setValidator(new ServiceConfigValidator(createMode, dao.findAll(serverName)))
  }

  @Autowired
  private var listenerTypeDao: ListenerTypeDao = _

  @ModelAttribute("__listenerNames")
  def getListenerNames(@PathVariable("serverName") serverName: String): List[String] = {
    listenerTypeDao.findAll(serverName).map(_.getName)
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String,
           @PathVariable("name") name: String,
           model: Model,
           attributes: RedirectAttributes): String = {

    read({
      val serviceconfig = dao.findWithException(true, serverName, name)
      model.addAttribute("model", serviceconfig)
      addHistory("history.jms-engine.service-config.edit")
      "layout:servers/server/engine/jmsengine/serviceconfigEdit"
    }, {
      addError(getMessage("common.config.goto.fail", name), attributes)
      redirect(serverName)
    })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String,
             @PathVariable("name") name: String,
             @Valid @ModelAttribute("model") serviceconfig: ServiceConfig,
             result: BindingResult,
             attributes: RedirectAttributes): String = {

    doAction(result, new DefaultActionHandler {
      def success: String = {
        dao.update(serviceconfig, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      def error: String = {
        // No redirect here: the same request renders the form with the bound values and errors, so
        // the message is added without the redirect attributes.
        addError(getMessage("common.config.update.fail"))
        "layout:servers/server/engine/jmsengine/serviceconfigEdit"
      }
    })
  }

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, @PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String = {
    // Without the lock no empty form is shown, and the user is sent back to the list with an error
    // instead.
    if (hasLock) {
      model.addAttribute("createMode", true)
      model.addAttribute("model", new ServiceConfig())
      "layout:servers/server/engine/jmsengine/serviceconfigEdit"
    } else {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(serverName)
    }
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@PathVariable("serverName") serverName: String,
             @Valid @ModelAttribute("model") serviceconfig: ServiceConfig,
             result: BindingResult,
             model: Model,
             attributes: RedirectAttributes): String = {

    doAction(result, new DefaultActionHandler {
      def success: String = {
        dao.create(serviceconfig, serverName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(serverName)
      }

      def error: String = {
        // createMode has to be set again, because the flag that the create GET put in the model
        // does not carry over into this PUT request.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        "layout:servers/server/engine/jmsengine/serviceconfigEdit"
      }
    })
  }

  private def redirect(serverName: String): String = {
    buildUri("redirect:/servers/{serverName}/engine/jmsengine/serviceconfig", serverName)
  }
}
