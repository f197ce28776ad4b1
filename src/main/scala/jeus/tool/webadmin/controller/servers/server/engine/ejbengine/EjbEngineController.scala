/*
 * Serves the EJB engine settings page of one server. GET shows the page, a plain POST validates
 * and saves the form, and a POST with a delete parameter removes the settings. Results are
 * reported as info or error messages, and successful writes redirect back to the same page, so a
 * refresh repeats the GET rather than the POST.
 */
package jeus.tool.webadmin.controller.servers.server.engine.ejbengine

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.ejbengine.EjbEngineTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.ejbengine.EjbEngineTypeValidator
import jeus.xml.binding.jeusDD.EjbEngineType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import javax.validation.Valid

@Controller
@RequestMapping(Array("/servers/{serverName}/engine/ejbengine"))
class EjbEngineController extends BaseController {
  @Autowired
  private var dao: EjbEngineTypeDao = _

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit = {
    binder.setValidator(new EjbEngineTypeValidator)
  }

  /**
   * Spring calls this before every handler in the controller, so update binds the submitted fields
   * onto the object loaded here for the server, not onto a blank one.
   */
  @ModelAttribute("model")
  def getModel(@PathVariable("serverName") serverName: String): EjbEngineType = dao.find(true, serverName)

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String = read({
    dao.findWithException(true, serverName)
    addHistory("history.servers.ejb-engine")
    "layout:servers/server/engine/ejbengine/ejbengine"
  }, {
    // The fallback block names the server whose configuration could not be opened and sends the
    // user back to the server list.
    addError(getMessage("common.config.goto.fail", serverName), attributes)
    "redirect:/servers"
  })

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid ejbEngine: EjbEngineType, result: BindingResult, model: Model, attributes: RedirectAttributes): String = doAction(result, new DefaultActionHandler() {
    override def success(): String = {
      dao.update(ejbEngine, serverName)
      addInfo(getMessage("common.config.update.success"), attributes)
      redirect(serverName)
    }

    // Renders the form directly instead of redirecting, so the entered values and field errors
    // stay on the page.
    override def error(): String = {
      addError(getMessage("common.config.update.fail"))
      "layout:servers/server/engine/ejbengine/ejbengine"
    }
  })

  /**
   * The delete parameter makes this mapping more specific than the plain POST, so a form submitted
   * with that parameter is routed here; both outcomes redirect back to the engine page.
   */
  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String = doAction(new DefaultActionHandler(attributes) {
    override def success(): String = {
      dao.delete(serverName)
      addInfo(getMessage("common.config.reset.success"), attributes)
      redirect(serverName)
    }

    override def error(): String = {
      addError(getMessage("common.config.reset.fail"))
      redirect(serverName)
    }
  })

  private def redirect(serverName: String): String = buildUri("redirect:/servers/{serverName}/engine/ejbengine", serverName)
}
