/*
 * Serves the user-defined access-log handler pages of a server's web engine. It supplies the
 * shared handler controller with the access-log DAO, a new UserHandlerType, its view, history key,
 * redirect and validator. Unlike the socket handler, it also customises data binding so that the
 * two property lists in the form are converted by a dedicated editor.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.accesslog

import jeus.tool.webadmin.controller.servers.server.engine.CommonHandlerController
import jeus.tool.webadmin.converter.ListOfPropertyTypePropertyEditor
import jeus.tool.webadmin.dao.servers.server.engine.CommonHandlerTypeDao
import jeus.tool.webadmin.dao.servers.server.engine.webengine.AccessLogHandlerTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.{CommonHandlerTypeValidator, UserHandlerTypeValidator}
import jeus.xml.binding.jeusDD.{CommonHandlerType, UserHandlerType}
import org.springframework.beans.factory.annotation.{Autowired, Qualifier}
import org.springframework.stereotype.Controller
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, PathVariable, RequestMapping}

@Controller("web-engine.access-log.user-handler")
@RequestMapping(value=Array("/servers/{serverName}/engine/webengine/accesslog/userhandler"))
class UserHandlerController extends CommonHandlerController {

  @Autowired
  @Qualifier("web-engine.access-log.handler")
  private var dao:AccessLogHandlerTypeDao = null

  override def getDao(): CommonHandlerTypeDao = dao

  /**
   * Applies only to the form object bound under the name "model".
   */
  @InitBinder(value=Array("model"))
  override def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName:String, createMode:Boolean):Unit = {
    // Runs the parent binder setup first, then adds the property editors on top of it.
    super.initBinder(binder, serverName, createMode)
    // Converts the submitted value of handlerProperty.property into a java.util.List through
    // ListOfPropertyTypePropertyEditor, and formatterProperty.property below gets its own editor
    // instance in the same way.
    binder.registerCustomEditor(classOf[java.util.List[_]], "handlerProperty.property", new ListOfPropertyTypePropertyEditor())
    binder.registerCustomEditor(classOf[java.util.List[_]], "formatterProperty.property", new ListOfPropertyTypePropertyEditor())
  }

  override def getHistory(): String = "history.web-engine.access-log.user-handler"
  override def createHandler(): CommonHandlerType = new UserHandlerType
  override def getViewName():String = "layout:servers/server/engine/webengine/accesslog/userhandler"
  override def redirect(serverName:String) = buildUri("redirect:/servers/{serverName}/engine/webengine/accesslog", serverName)
  override def createValidator(createMode:Boolean, candidates:List[CommonHandlerType]):CommonHandlerTypeValidator[_] =
    new UserHandlerTypeValidator(createMode, candidates)
}
