/*
 * Ties the shared handler controller logic in CommonHandlerController to the file handler kind. It
 * supplies the DAO for a virtual host's access-log handlers, a new FileHandlerType for the create
 * form, the history message key, the layout view and a FileHandlerTypeValidator.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.virtualhost.accesslog

import org.springframework.beans.factory.annotation.{Autowired, Qualifier}
import org.springframework.stereotype.Controller
import org.springframework.web.bind.annotation.RequestMapping

import jeus.tool.webadmin.dao.servers.server.engine.CommonHandlerTypeDao
import jeus.tool.webadmin.dao.servers.server.engine.webengine.VirtualHostAccessLogHandlerTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.{CommonHandlerTypeValidator, FileHandlerTypeValidator}
import jeus.xml.binding.jeusDD.{CommonHandlerType, FileHandlerType}

/**
 * The file handler of a virtual host's access log. The list and the delete are in AccessLogController.
 */
@Controller("web-engine.virtual-host.access-log.file-handler")
@RequestMapping(Array("/servers/{serverName}/engine/webengine/virtualhost/{virtualHostName}/accesslog/filehandler"))
class FileHandlerController extends CommonHandlerController {
  /**
   * The qualifier names the same bean that the smtp, socket and user handler controllers inject,
   * so all four kinds go through one DAO.
   */
  @Autowired
  @Qualifier("web-engine.virtual-host.access-log.handler")
  private var dao: VirtualHostAccessLogHandlerTypeDao = _

  def getDao(): CommonHandlerTypeDao = dao

  def getHistory(): String = "history.web-engine.virtual-host.access-log.file-handler"

  def createHandler(): CommonHandlerType = new FileHandlerType

  def getViewName(): String = "layout:servers/server/engine/webengine/virtualhost/accesslog/filehandler"

  /**
   * createMode and the candidate handlers are passed through unchanged to the validator.
   */
  def createValidator(createMode: Boolean, candidates: List[CommonHandlerType]): CommonHandlerTypeValidator[_] = new FileHandlerTypeValidator(createMode, candidates)
}
