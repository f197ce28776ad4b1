/*
 * Serves the JMS engine settings page of one server: GET shows the form and POST validates and
 * saves it. Before each handler, getModel loads the "model" entity for the server, so the POST
 * body binds onto that stored entity. The binder for "model" carries JmsServerTypeValidator, which
 * @Valid runs to fill BindingResult before doAction chooses success or error.
 */
package jeus.tool.webadmin.controller.servers.server.engine.jmsengine

import javax.validation.Valid
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.jmsengine.JmsServerTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.jmsengine.JmsServerTypeValidator
import jeus.xml.binding.jeusDD.JmsServerType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/servers/{serverName}/engine/jmsengine"))
class JmsEngineController extends BaseController {

  @Autowired
  private var dao: JmsServerTypeDao = _

  /**
   * The binder is limited to the "model" attribute, so the validator checks only the JmsServerType
   * bound there.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder): Unit = {
    binder.setValidator(new JmsServerTypeValidator)
  }

  @ModelAttribute(value = "model")
  def getModel(@PathVariable("serverName") serverName: String) = {
    dao.find(create = true, serverName)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String =
    read(action = {
      // Its result is discarded; the view uses the entity that getModel put into the model.
      dao.findWithException(create = true, serverName)
      addHistory("history.jms-engine")
      "layout:servers/server/engine/jmsengine/jmsengine"
    }, error = {
      addError(getMessage("common.config.goto.fail", serverName), attributes)
      "redirect:/servers"
    })

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid jmsServer: JmsServerType, result: BindingResult,
             model: Model, attributes: RedirectAttributes): String = {
    // A successful save redirects, with the message in redirect attributes, so reloading the page
    // does not resend the POST.
    doAction(result, new DefaultActionHandler {
      override def success: String = {
        dao.update(jmsServer, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      // The form is rendered again rather than redirected to, so the entered values and binding
      // errors stay in the model.
      override def error: String = {
        addError(getMessage("common.config.update.fail"))
        "layout:servers/server/engine/jmsengine/jmsengine"
      }
    })
  }

  private def redirect(serverName: String) = buildUri("redirect:/servers/{serverName}/engine/jmsengine", serverName)
}
