/*
 * Serves user-defined handlers under /servers/{serverName}/userlogging/userhandler through the
 * shared controller flow, creating UserHandlerType instances and validating with
 * UserHandlerTypeValidator. Besides the validator, its binder registers editors for two nested
 * property lists.
 */
package jeus.tool.webadmin.controller.servers.server.basic.userlogging

import jeus.tool.webadmin.converter.ListOfPropertyTypePropertyEditor
import jeus.tool.webadmin.validator.servers.server.engine.{CommonHandlerTypeValidator, UserHandlerTypeValidator}
import jeus.xml.binding.jeusDD.{CommonHandlerType, UserHandlerType}
import org.springframework.stereotype.Controller
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, PathVariable, RequestMapping}

@Controller(value = "basic.userlogging.UserHandler")
@RequestMapping(value = Array("/servers/{serverName}/userlogging/userhandler"))
class UserHandlerController extends CommonHandlerController {
  @InitBinder(value = Array("model"))
  override def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, createMode: Boolean) {
    super.initBinder(binder, serverName, createMode)
    // Nested paths are used because the lists sit inside the handlerProperty and formatterProperty
    // objects; each path gets its own ListOfPropertyTypePropertyEditor instance, after the base
    // validator setup.
    binder.registerCustomEditor(classOf[java.util.List[_]], "handlerProperty.property", new ListOfPropertyTypePropertyEditor)
    binder.registerCustomEditor(classOf[java.util.List[_]], "formatterProperty.property", new ListOfPropertyTypePropertyEditor)
  }

  def getHistory: String = "history.servers.userlogging.user-handler"

  /**
   * A blank UserHandlerType is bound only on the create routes, where no handlername appears in
   * the path.
   */
  def createHandler: CommonHandlerType = new UserHandlerType

  def getViewName: String = "layout:servers/server/basic/userlogging/userhandler"

  def createValidator(createMode: Boolean, candidates: List[CommonHandlerType]): CommonHandlerTypeValidator[_] = {
    new UserHandlerTypeValidator(createMode, candidates)
  }

}
