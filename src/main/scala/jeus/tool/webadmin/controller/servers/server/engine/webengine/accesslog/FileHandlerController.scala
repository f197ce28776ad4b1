/*
 * Edits one file handler of the web engine's access log by filling in the hooks of
 * CommonHandlerController. It gives the base class the access-log handler DAO, a FileHandlerType
 * for new handlers, the view name, the history key and a FileHandlerTypeValidator. After a save,
 * redirect goes to the parent access-log page that lists the handlers, not to this controller's
 * own path.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.accesslog

import org.springframework.beans.factory.annotation.{Autowired, Qualifier}
import org.springframework.stereotype.Controller
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, PathVariable, RequestMapping}

import jeus.tool.webadmin.controller.servers.server.engine.CommonHandlerController
import jeus.tool.webadmin.dao.servers.server.engine.CommonHandlerTypeDao
import jeus.tool.webadmin.dao.servers.server.engine.webengine.AccessLogHandlerTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.{CommonHandlerTypeValidator, FileHandlerTypeValidator}
import jeus.xml.binding.jeusDD.{CommonHandlerType, FileHandlerType}

@Controller("web-engine.access-log.file-handler")
@RequestMapping(value = Array("/servers/{serverName}/engine/webengine/accesslog/filehandler"))
class FileHandlerController extends CommonHandlerController {

  @Qualifier("web-engine.access-log.handler") @Autowired private var dao: AccessLogHandlerTypeDao = _

  /**
   * Adds nothing to the base binder setup and only declares the binding for the "model" attribute
   * on this controller.
   */
  @InitBinder(value = Array("model"))
  override def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, createMode: Boolean) {
    super.initBinder(binder, serverName, createMode)
  }

  def getDao(): CommonHandlerTypeDao = dao

  def getHistory(): String = "history.web-engine.access-log.file-handler"

  def createHandler(): CommonHandlerType = new FileHandlerType

  def getViewName(): String = "layout:servers/server/engine/webengine/accesslog/filehandler"

  def redirect(serverName: String): String = buildUri("redirect:/servers/{serverName}/engine/webengine/accesslog", serverName)

  /**
   * Passes the create flag and the candidate handlers to the validator unchanged.
   */
  def createValidator(createMode: Boolean, candidates: List[CommonHandlerType]): CommonHandlerTypeValidator[_] = new FileHandlerTypeValidator(createMode, candidates)
}
