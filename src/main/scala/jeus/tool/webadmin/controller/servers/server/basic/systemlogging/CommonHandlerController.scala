/*
 * Serves the shared form flow for one handler of a server's system logging configuration;
 * subclasses supply the handler type, validator, view and history key. Before each request,
 * getModel yields the "model" object: a fresh handler from createHandler when the path has no
 * handler name, otherwise the stored one from the DAO. initBinder then attaches a validator built
 * from the stored handlers of that logging configuration. This lets the POST update and PUT create
 * bind the request fields onto that object and validate it before saving.
 */
package jeus.tool.webadmin.controller.servers.server.basic.systemlogging

import javax.validation.Valid
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.basic.SystemLoggingCommonHandlerTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.CommonHandlerTypeValidator
import jeus.xml.binding.jeusDD.CommonHandlerType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

abstract class CommonHandlerController extends BaseController {

  @Autowired
  private var dao: SystemLoggingCommonHandlerTypeDao = _

  /**
   * Called each time "model" is bound. candidates are the handlers already stored under the same
   * server and logging configuration, and createMode tells the validator whether a new handler is
   * being added.
   */
  def createValidator(createMode: Boolean, candidates: List[CommonHandlerType]): CommonHandlerTypeValidator[_]

  def getHistory(): String

  def createHandler(): CommonHandlerType

  def getViewName(): String

  /**
   * The page of the owning logging configuration, with both names filled into the path
   * placeholders; successful saves and failed lookups return here.
   */
  private def redirect(serverName: String, systemlogname: String): String =
    buildUri("redirect:/servers/{serverName}/systemlogging/{systemlogname}", serverName, systemlogname)

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String,
                 @PathVariable("systemlogname") systemlogname: String,
                 @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit = {
    binder.setValidator(createValidator(createMode, dao.findAll(serverName, systemlogname)))
  }

  /**
   * Spring runs this before each request method of the controller, so update and create get this
   * object with the request values bound onto it. For a path such as .../filehandler/h1 the stored
   * h1 is loaded; the create routes carry no handler name, so a fresh subclass instance is used.
   */
  @ModelAttribute(value = "model") def getModel(@PathVariable("serverName") serverName: String,
                                                @PathVariable("systemlogname") systemlogname: String): CommonHandlerType = {
    pathVariables.get("handlername") match {
      case None => createHandler()
      case Some(handlername: String) => dao.find(create = true, serverName, systemlogname, handlername)
    }
  }

  @RequestMapping(value = Array("/{handlername}"), method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, @PathVariable("systemlogname") systemlogname: String,
           @PathVariable("handlername") handlername: String, model: Model, attributes: RedirectAttributes): String = {

    read {
      // The returned handler is not kept here; the view renders the "model" attribute from
      // getModel.
      dao.findWithException(create = true, serverName, systemlogname, handlername)
      addHistory(getHistory())

      getViewName()
    } {
      // Second block: reports that the handler could not be opened and returns to the logging
      // configuration page.
      addError(getMessage("common.config.goto.fail", handlername), attributes)
      redirect(serverName, systemlogname)
    }
  }

  @RequestMapping(value = Array("/{handlername}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @PathVariable("systemlogname") systemlogname: String,
             @PathVariable("handlername") handlername: String, @Valid @ModelAttribute("model") handler: CommonHandlerType, result: BindingResult,
             attributes: RedirectAttributes): String = {

    doAction(result, new DefaultActionHandler {
      def success(): String = {
        // handler is the getModel object with the posted fields bound and validated.
        dao.update(handler, serverName, systemlogname)

        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName, systemlogname)
      }

      def error(): String = {
        // Stays on the edit view instead of redirecting, so the bound values and field errors
        // remain visible.
        addError(getMessage("common.config.update.fail"))
        getViewName()
      }
    })
  }

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, @PathVariable("serverName") serverName: String,
             @PathVariable("systemlogname") systemlogname: String, attributes: RedirectAttributes): String = {

    create {
      model.addAttribute("createMode", true)
      getViewName()
    } {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(serverName, systemlogname)
    }
  }

  /**
   * The path has no handler name here, so getModel supplies an empty subclass instance for the
   * request fields.
   */
  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@PathVariable("serverName") serverName: String, @PathVariable("systemlogname") systemlogname: String,
             @Valid @ModelAttribute("model") handler: CommonHandlerType, result: BindingResult, model: Model,
             attributes: RedirectAttributes): String = {

    doAction(result, new DefaultActionHandler {
      def success(): String = {
        dao.create(handler, serverName, systemlogname)

        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(serverName, systemlogname)
      }

      def error(): String = {
        // Set again because this re-renders the form without passing through the GET create that
        // first set it.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        getViewName()
      }
    })
  }
}
