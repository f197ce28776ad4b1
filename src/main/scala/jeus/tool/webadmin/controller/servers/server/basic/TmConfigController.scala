/*
 * Handles one server's transaction manager configuration page at /servers/{serverName}/tmconfig.
 * GET loads a TmConfigType through the DAO into the "model" attribute, POST validates and saves
 * the posted form, and a POST with "delete" resets it. Writes that succeed redirect back to read
 * with a flash message, and a failed update re-renders the form.
 */
package jeus.tool.webadmin.controller.servers.server.basic

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.tmconfig.TmConfigTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.tmconfig.TmConfigTypeValidator
import jeus.xml.binding.jeusDD.TmConfigType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/servers/{serverName}/tmconfig"))
class TmConfigController extends BaseController {

  @Autowired
  private var dao: TmConfigTypeDao = _

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    binder.setValidator(new TmConfigTypeValidator)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String = read({
    val tmConfig = dao.findWithException(create = true, serverName)
    model.addAttribute("model", tmConfig)
    addHistory("history.servers.tm-config")
    "layout:servers/server/basic/tmconfig"
  }, {
    addError(getMessage("common.config.goto.fail", serverName), attributes)
    "redirect:/servers"
  })

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid tmConfig: TmConfigType, result: BindingResult, model: Model, attributes: RedirectAttributes) = doAction(result, new DefaultActionHandler() {
    // fails early when the server has no such configuration
    dao.findWithException(create = true, serverName)
    @Override
    def success() = {
      dao.update(tmConfig, serverName)
      addInfo(getMessage("common.config.update.success"), attributes)
      redirect(serverName)
    }

    @Override
    def error() = {
      addError(getMessage("common.config.update.fail"))
      "layout:servers/server/basic/tmconfig"
    }
  })

  /**
   * The "delete" parameter condition makes Spring choose this mapping over update for POSTs that
   * include that parameter.
   */
  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("serverName") serverName: String, attributes: RedirectAttributes) = doAction(new DefaultActionHandler(attributes) {
    @Override
    def success() = {
      dao.delete(serverName)
      addInfo(getMessage("common.config.reset.success"), attributes)
      redirect(serverName)
    }

    @Override
    def error() = {
      addError(getMessage("common.config.reset.fail"))
      redirect(serverName)
    }
  })

  /**
   * Builds the redirect view name from this controller's base path and serverName, so each
   * successful action ends with a GET back to read.
   */
  private def redirect(serverName: String) = {
    buildUri("redirect:/servers/{serverName}/tmconfig", serverName)
  }
}
