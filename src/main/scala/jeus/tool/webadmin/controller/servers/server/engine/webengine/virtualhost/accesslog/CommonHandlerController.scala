/*
 * Base class for controllers that edit one kind of access-log handler of a virtual host; it has no
 * class-level request mapping, so each subclass supplies the path along with its DAO, validator,
 * view name, history key and new-handler factory. For every request, initBinder builds the
 * validator from the createMode flag and the full list of existing handlers. getModel binds either
 * the stored handler named in the path or a fresh one. GET and POST on /{name} show and update a
 * handler, while GET and PUT on the base path open the create form and create a handler. Success
 * paths redirect to the virtual host's access-log page with a message.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.virtualhost.accesslog

import javax.validation.Valid

import jeus.tool.webadmin.controller._
import jeus.tool.webadmin.dao.servers.server.engine.CommonHandlerTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.CommonHandlerTypeValidator
import jeus.xml.binding.jeusDD.CommonHandlerType
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

abstract class CommonHandlerController extends BaseController {
  /**
   * The validator receives every existing handler so it can compare the submitted handler against
   * them, and createMode tells it whether this is a new handler.
   */
  def createValidator(createMode: Boolean, candidate: List[CommonHandlerType]): CommonHandlerTypeValidator[_]

  def getHistory(): String

  def createHandler(): CommonHandlerType

  def getViewName(): String

  def redirect(serverName: String, virtualHostName: String): String = {
    buildUri("redirect:/servers/{serverName}/engine/webengine/virtualhost/{virtualHostName}/accesslog", serverName, virtualHostName)
  }

  def getDao(): CommonHandlerTypeDao

  /**
   * When the optional createMode parameter is absent, Spring passes false for this primitive
   * Boolean, so only requests that send it validate in create mode. findAll runs each time the
   * "model" attribute is bound.
   */
  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder,
                 @PathVariable("serverName") serverName: String,
                 @PathVariable("virtualHostName") virtualHostName: String,
                 @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit = {
    binder.setValidator(createValidator(createMode, getDao.findAll(serverName, virtualHostName)))
  }

  @ModelAttribute(value = "model")
  def getModel(@PathVariable("serverName") serverName: String,
               @PathVariable("virtualHostName") virtualHostName: String): CommonHandlerType = {
    // Routes with /{name} load the stored handler. The base-path GET and PUT have no name, so
    // createHandler supplies an empty instance for the form or for binding.
    pathVariables.get("name") match {
      case Some(name: String) => getDao.find(create = true, serverName, virtualHostName, name)
      case None => createHandler()
    }
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String,
           @PathVariable("virtualHostName") virtualHostName: String,
           @PathVariable("name") name: String, model: Model, attributes: RedirectAttributes): String = {
    read({
      getDao.findWithException(create = true, serverName, virtualHostName, name)
      addHistory(getHistory)
      getViewName
    }, {
      addError(getMessage("common.config.goto.fail", name), attributes)
      redirect(serverName, virtualHostName)
    })
  }

  /**
   * The name path variable only selects which handler getModel loads; it is not passed to
   * getDao.update.
   */
  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String,
             @PathVariable("virtualHostName") virtualHostName: String,
             @PathVariable("name") name: String,
             @ModelAttribute("model") @Valid handler: CommonHandlerType,
             result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {
      override def success = {
        getDao.update(handler, serverName, virtualHostName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName, virtualHostName)
      }

      override def error = {
        // The error path re-renders the same view, so the bound handler and its field errors stay
        // visible.
        addError(getMessage("common.config.update.fail"))
        getViewName
      }
    })
  }

  /**
   * The create form opens only while hasLock is true; otherwise the user is sent back with a lock
   * message. Setting createMode lets the view render in create mode.
   */
  @RequestMapping(method = Array(RequestMethod.GET))
  def create(model: Model, @PathVariable("serverName") serverName: String,
             @PathVariable("virtualHostName") virtualHostName: String, attributes: RedirectAttributes): String = {
    if (hasLock) {
      model.addAttribute("createMode", true)
      getViewName
    } else {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(serverName, virtualHostName)
    }
  }

  /**
   * The handler here is the fresh createHandler instance with the request bound onto it, validated
   * in whatever mode the request's createMode parameter set.
   */
  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@PathVariable("serverName") serverName: String,
             @PathVariable("virtualHostName") virtualHostName: String,
             @ModelAttribute("model") @Valid handler: CommonHandlerType,
             result: BindingResult, model: Model, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {
      override def success = {
        getDao.create(handler, serverName, virtualHostName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(serverName, virtualHostName)
      }

      override def error = {
        // createMode is set again so that the re-rendered form stays in create mode after a failed
        // validation.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        getViewName
      }
    })
  }
}
