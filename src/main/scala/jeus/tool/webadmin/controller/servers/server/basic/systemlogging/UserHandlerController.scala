/*
 * Plugs user handlers into the shared handler form flow. It supplies UserHandlerType as the empty
 * model, its own validator, view and history key, and custom editors for two nested property
 * lists.
 */
package jeus.tool.webadmin.controller.servers.server.basic.systemlogging

import jeus.tool.webadmin.converter.ListOfPropertyTypePropertyEditor
import jeus.tool.webadmin.validator.servers.server.engine._
import jeus.xml.binding.jeusDD._
import org.springframework.stereotype.Controller
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._

import scala.collection.JavaConversions._

@Controller(value = "basic.systemlogging.UserHandler") @RequestMapping(Array("/servers/{serverName}/systemlogging/{systemlogname}/userhandler"))
class UserHandlerController extends CommonHandlerController {

  @InitBinder(Array("model")) override def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String,
                                                      @PathVariable("systemlogname") systemlogname: String,
                                                      createMode: Boolean): Unit = {
    super.initBinder(binder, serverName, systemlogname, createMode)
      // Both property lists sit on nested paths, so each editor is registered for its full path,
      // such as handlerProperty.property, and applies only to that field.
      binder.registerCustomEditor(classOf[java.util.List[_]], "handlerProperty.property",
      new ListOfPropertyTypePropertyEditor)
      binder.registerCustomEditor(classOf[java.util.List[_]], "formatterProperty.property",
      new ListOfPropertyTypePropertyEditor)
  }

  def getHistory() = "history.servers.systemlogging.user-handler"

  def createHandler(): CommonHandlerType = new UserHandlerType

  def getViewName() = "layout:servers/server/basic/systemlogging/userhandler"

  /**
   * Follows the same pattern as the other handler controllers: the create flag plus the stored
   * handlers of this logging configuration.
   */
  def createValidator(createMode: Boolean, candidates: List[CommonHandlerType]): CommonHandlerTypeValidator[_] = new UserHandlerTypeValidator(createMode, candidates)
}
