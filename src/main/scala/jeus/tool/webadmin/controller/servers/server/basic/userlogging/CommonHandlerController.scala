/*
 * Shared Spring MVC controller for one kind of user-logging handler on a server. Subclasses supply
 * the handler type, validator, view name and history key, and this class maps read, update, create
 * and delete requests onto UserLoggingCommonHandlerTypeDao. For each request, getModel prepares
 * the "model" attribute as either a blank handler or the stored one. initBinder then attaches a
 * validator built from every handler already on the server. Writes that pass validation redirect
 * back to the server's user-logging page with a message, and failed ones re-render the handler
 * view.
 */
package jeus.tool.webadmin.controller.servers.server.basic.userlogging

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.basic.UserLoggingCommonHandlerTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.CommonHandlerTypeValidator
import jeus.xml.binding.jeusDD.CommonHandlerType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

abstract class CommonHandlerController extends BaseController {
  /**
   * Injected by Spring after construction, so it is null until then.
   */
  @Autowired private var dao: UserLoggingCommonHandlerTypeDao = null

  def createValidator(createMode: Boolean, candidates: List[CommonHandlerType]): CommonHandlerTypeValidator[_]

  def getHistory(): String

  def createHandler(): CommonHandlerType

  def getViewName(): String

  private def redirect(serverName: String): String = {
    buildUri("redirect:/servers/{serverName}/userlogging", serverName)
  }

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    // Passes the server's full handler list as candidates, plus createMode, so the validator can
    // judge the bound handler against the existing ones.
    binder.setValidator(createValidator(createMode, dao.findAll(serverName)))
  }

  @ModelAttribute("model")
  def getModel(@PathVariable("serverName") serverName: String): CommonHandlerType = {
    // A handlername path variable means an existing handler is being edited, so it is loaded;
    // without one (the create routes) a fresh instance from createHandler is bound instead.
    pathVariables.get("handlername") match {
      case None => createHandler
      case Some(handlername: String) => dao.find(true, serverName, handlername)
    }
  }

  @RequestMapping(value = Array("/{handlername}"), method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, @PathVariable("handlername") handlername: String, model: Model, attributes: RedirectAttributes): String = {
    read({
      // Only the lookup's outcome matters here, not its value; the second block reports a failed
      // navigation and returns to the server's user-logging page.
      dao.findWithException(true, serverName, handlername)
      addHistory(getHistory())
      getViewName
    }, {
      addError(getMessage("common.config.goto.fail", handlername), attributes)
      redirect(serverName)
    })
  }

  @RequestMapping(value = Array("/{handlername}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @PathVariable("handlername") handlername: String, @Valid @ModelAttribute("model") handler: CommonHandlerType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {
      def success: String = {
        dao.update(handler, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      def error: String = {
        // The message goes to the current request, not the redirect attributes, because this
        // branch renders the form again instead of redirecting.
        addError(getMessage("common.config.update.fail"))
        getViewName
      }
    })
  }

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, @PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String = {
    create({
      model.addAttribute("createMode", true)
      getViewName
    }, {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(serverName)
    })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@PathVariable("serverName") serverName: String, @Valid @ModelAttribute("model") handler: CommonHandlerType, result: BindingResult, model: Model, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {
      def success: String = {
        dao.create(handler, serverName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(serverName)
      }

      def error: String = {
        // Sets createMode again so the re-rendered form stays in create mode after a failed
        // submission.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        getViewName
      }
    })
  }

  @RequestMapping(value = Array("/{handlername}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("serverName") serverName: String, @PathVariable("handlername") handlername: String, attributes: RedirectAttributes): String = {
    // Deletion runs directly with no validation step, and the handler name is echoed in the
    // success message.
    dao.delete(serverName, handlername)
    addInfo(getMessage("common.config.delete.success", handlername), attributes)
    redirect(serverName)
  }
}
