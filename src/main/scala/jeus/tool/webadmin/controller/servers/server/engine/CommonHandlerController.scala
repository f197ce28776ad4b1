/*
 * Serves the pages that show, edit and create one common handler entry of a server, leaving the
 * DAO, validator, view name, redirect target, history key and empty handler to subclasses. Before
 * each handler method runs, getModel binds the "model" attribute: the stored entry named by the
 * path, or a new one on the create routes. initBinder then gives that binding a validator built
 * from the create flag and every handler the server already has. GET, POST and PUT then read,
 * update or create the entry, returning to the view or redirecting with a flash message.
 */
package jeus.tool.webadmin.controller.servers.server.engine

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.CommonHandlerTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.CommonHandlerTypeValidator
import jeus.xml.binding.jeusDD.CommonHandlerType
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod, RequestParam}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

/**
  * Common Handler 정보를 조회/변경하기 위한 Controller
  *
  */
abstract class CommonHandlerController extends BaseController {
  
  /**
    * Validator 를 생성한다.
    *
    */
  def createValidator(createMode: Boolean, candidate: List[CommonHandlerType]): CommonHandlerTypeValidator[_]
  
  /**
    * History Message 를 반환한다.
    *
    */
  def getHistory(): String
  
  /**
    * 새 CommonHandlerType 을 생성한다.
    *
    */
  def createHandler(): CommonHandlerType
  
  /**
    * create/read view name 을 반환한다.
    *
    */
  def getViewName(): String
  
  /**
    * redirect uri 를 생성한다.
    *
    */
  def redirect(serverName: String): String
  
  /**
    * DAO Object 를 반환한다.
    *
    */
  def getDao(): CommonHandlerTypeDao
  
  /**
   * The validator receives every handler already stored for the server, so it can check the bound
   * handler against them, and the createMode request flag, which the create form sends.
   */
  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) = {
    binder.setValidator(createValidator(createMode, getDao.findAll(serverName)))
  }
  
  /**
   * The "name" path variable exists only on the "/{name}" routes, so the create routes get a fresh
   * handler from createHandler, while read and update work on the stored entry fetched with create
   * = true.
   */
  @ModelAttribute("model")
  def getModel(@PathVariable("serverName") serverName: String): CommonHandlerType = pathVariables.get("name") match {
    case None => createHandler
    case Some(name) => getDao.find(create = true, serverName, name)
  }
  
  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String,
           @PathVariable(value = "name") name: String,
           model: Model,
           attributes: RedirectAttributes): String =
    read {
      // The result is discarded: the view renders the "model" attribute already bound by getModel,
      // so this call only decides whether the page opens or the fallback block runs.
      getDao.findWithException(create = true, serverName, name)
      addHistory(getHistory)
      getViewName
    } {
      // Fallback block: the error goes into the redirect attributes so it survives the redirect
      // back to the server's list.
      addError(getMessage("common.config.goto.fail", name), attributes)
      redirect(serverName)
    }
  
  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String,
             @PathVariable(value = "name") name: String,
             @ModelAttribute(value = "model") @Valid handler: CommonHandlerType, result: BindingResult, attributes: RedirectAttributes): String =
    // handler is the bound entry after validation; doAction uses the binding result to choose
    // between success and error.
    doAction(result, new DefaultActionHandler() {
      override def success(): String = {
        getDao.update(handler, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }
      
      override def error(): String = {
        // No redirect attributes here, because the same view is rendered again with the rejected
        // values still in the model.
        addError(getMessage("common.config.update.fail"))
        getViewName
      }
    })
  
  @RequestMapping(method = Array(RequestMethod.GET))
  def create(model: Model,
             @PathVariable("serverName") serverName: String,
             attributes: RedirectAttributes): String =
    // The empty create form is shown only while hasLock() is true; otherwise the user is
    // redirected with a message about the lock.
    if (hasLock()) {
      model.addAttribute("createMode", true)
      getViewName
    } else {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(serverName)
    }
  
  
  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@PathVariable("serverName") serverName: String,
             @ModelAttribute(value = "model") @Valid handler: CommonHandlerType,
             result: BindingResult,
             model: Model,
             attributes: RedirectAttributes): String =
    doAction(result, new DefaultActionHandler() {
      override def success(): String = {
        getDao.create(handler, serverName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(serverName)
      }
      
      override def error(): String = {
        // createMode is set again so the re-rendered form stays in create mode instead of
        // switching to editing an existing entry.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        getViewName
      }
    })
}
