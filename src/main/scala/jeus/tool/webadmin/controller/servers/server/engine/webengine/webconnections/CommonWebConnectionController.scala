package jeus.tool.webadmin.controller.servers.server.engine.webengine.webconnections

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.webengine.WebConnectionsTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.webengine.CommonWebConnectionTypeValidator
import jeus.xml.binding.jeusDD.CommonWebListenerType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod, RequestParam}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

/**
 * Shows, creates and updates one web connection (listener or connector) of a server. Subclasses
 * name the kind: its history message, a new empty instance, its view and its validator. The list
 * and the delete are in WebConnectionsController.
 */
abstract class CommonWebConnectionController extends BaseController {
  @Autowired
  protected var dao: WebConnectionsTypeDao = _

  def getHistory(): String

  def createConnectionType(): CommonWebListenerType

  def getViewName(): String

  def createValidator(createMode: Boolean, candidates: List[CommonWebListenerType]): CommonWebConnectionTypeValidator[_]

  def redirect(serverName: String): String = buildUri("redirect:/servers/{serverName}/engine/webengine/webconnections", serverName)

  /**
   * The validator checks against all connections of the server; a missing createMode binds as false.
   */
  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    binder.setValidator(createValidator(createMode, dao.findAll(serverName)))
  }

  /**
   * Without a name path variable (the create routes) a new empty connection is bound; otherwise the
   * stored one, so fields absent from the form keep their values.
   */
  @ModelAttribute("model")
  def getModel(@PathVariable("serverName") serverName: String): CommonWebListenerType = pathVariables.get("name") match {
    case None => createConnectionType()
    case Some(name) => dao.find(true, serverName, name)
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, @PathVariable("name") name: String, model: Model, attributes: RedirectAttributes): String =
    read({
      model.addAttribute("model", dao.findWithException(true, serverName, name))
      addHistory(getHistory)
      getViewName
    }, {
      addError(getMessage("common.config.goto.fail", name), attributes)
      redirect(serverName)
    })

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @PathVariable("name") name: String,
             @ModelAttribute("model") @Valid connection: CommonWebListenerType, result: BindingResult, attributes: RedirectAttributes): String =
    doAction(result, new DefaultActionHandler() {
      override def success(): String = {
        dao.update(connection, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        getViewName
      }
    })

  /**
   * The create form is shown only while the user holds the lock.
   */
  @RequestMapping(method = Array(RequestMethod.GET))
  def create(model: Model, @PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String =
    if (hasLock()) {
      model.addAttribute("createMode", true)
      getViewName
    } else {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(serverName)
    }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid connection: CommonWebListenerType,
             result: BindingResult, model: Model, attributes: RedirectAttributes): String =
    doAction(result, new DefaultActionHandler() {
      override def success(): String = {
        dao.create(connection, serverName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(serverName)
      }

      override def error(): String = {
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        getViewName
      }
    })
}
