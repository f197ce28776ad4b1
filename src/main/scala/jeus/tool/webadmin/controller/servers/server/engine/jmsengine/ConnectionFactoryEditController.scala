/*
 * Serves the edit and create forms for a server's JMS engine connection factories. A GET on a
 * factory name loads it for editing, and a POST to the same path updates it. A GET with a create
 * parameter opens an empty form, and a PUT creates the new factory. For every bound "model",
 * initBinder installs a validator built from the create flag and the server's current factories.
 * Success branches redirect to the list page, and error branches render the edit view again.
 */
package jeus.tool.webadmin.controller.servers.server.engine.jmsengine

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.jmsengine.{ConnectionFactoryTypeDao, ServiceConfigDao}
import jeus.tool.webadmin.validator.servers.server.engine.jmsengine.ConnectionFactoryTypeValidator
import jeus.xml.binding.jeusDD.ConnectionFactoryType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod, RequestParam}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/servers/{serverName}/engine/jmsengine/connectionfactory"))
class ConnectionFactoryEditController extends BaseController {
  @Autowired private var dao: ConnectionFactoryTypeDao = _
  @Autowired private var serviceConfigDao: ServiceConfigDao = _

  // Validates the "model" attribute against the server's existing connection factories
  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit =
    binder.setValidator(new ConnectionFactoryTypeValidator(createMode, dao.findAll(serverName)))

  /**
   * The edit view gets only the names, under "__serviceConfigs", taken from every service config
   * of the server in the path.
   */
  @ModelAttribute("__serviceConfigs")
  def getServiceConfigs(@PathVariable("serverName") serverName: String) = serviceConfigDao.findAll(serverName).map(_.getName)

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, @PathVariable("name") name: String, model: Model, attributes: RedirectAttributes): String = read({
    val connectionfactory = dao.findWithException(true, serverName, name)

    model.addAttribute("model", connectionfactory)

    addHistory("history.jms-engine.connection-factory.edit")

    "layout:servers/server/engine/jmsengine/connectionfactoryEdit"
  }, {
    addError(getMessage("common.config.goto.fail", name), attributes)

    redirect(serverName)
  })

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @PathVariable("name") name: String, @Valid @ModelAttribute("model") connectionfactory: ConnectionFactoryType, result: BindingResult, attributes: RedirectAttributes) =
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        dao.update(connectionfactory, serverName)

        addInfo(getMessage("common.config.update.success"), attributes)

        redirect(serverName)
      }

      override def error(): String = {
        // This branch renders the edit view directly instead of redirecting, so the message is
        // added without the redirect attributes.
        addError(getMessage("common.config.update.fail"))

        "layout:servers/server/engine/jmsengine/connectionfactoryEdit"
      }
    })

  /**
   * The create parameter keeps this GET apart from the list GET in ConnectionFactoryController,
   * which maps the same base path with no parameters.
   */
  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, @PathVariable("serverName") serverName: String, attributes: RedirectAttributes) =
    // When hasLock() is false, no form is shown. The message goes into the redirect attributes so
    // that it survives the redirect to the list.
    if (hasLock()) {
      // createMode marks the form as a new factory. The PUT error branch sets it again because it
      // renders this same view.
      model.addAttribute("createMode", true)
      model.addAttribute("model", new ConnectionFactoryType)

      "layout:servers/server/engine/jmsengine/connectionfactoryEdit"
    } else {
      addError(getMessage("common.config.lock.release"), attributes)

      redirect(serverName)
    }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@PathVariable("serverName") serverName: String, @Valid @ModelAttribute("model") connectionfactory: ConnectionFactoryType, result: BindingResult, model: Model, attributes: RedirectAttributes) =
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        dao.create(connectionfactory, serverName)

        addInfo(getMessage("common.config.create.success"), attributes)

        redirect(serverName)
      }

      override def error(): String = {
        model.addAttribute("createMode", true)

        addError(getMessage("common.config.create.fail"))

        "layout:servers/server/engine/jmsengine/connectionfactoryEdit"
      }
    })

  /**
   * Fills serverName into the {serverName} placeholder of the list URI. For example, server1 gives
   * redirect:/servers/server1/engine/jmsengine/connectionfactory.
   */
  private def redirect(serverName: String) = buildUri("redirect:/servers/{serverName}/engine/jmsengine/connectionfactory", serverName)
}
