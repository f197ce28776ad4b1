/*
 * Binds the socket access-log handler pages of a server's web engine to the shared handler
 * controller logic by overriding its hooks. It supplies the DAO, the history key, a fresh
 * SocketHandlerType, the view name, the redirect target and a socket-specific validator.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.accesslog

import jeus.tool.webadmin.controller.servers.server.engine.CommonHandlerController
import jeus.tool.webadmin.dao.servers.server.engine.CommonHandlerTypeDao
import jeus.tool.webadmin.dao.servers.server.engine.webengine.AccessLogHandlerTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.{CommonHandlerTypeValidator, SocketHandlerTypeValidator}
import jeus.xml.binding.jeusDD.{CommonHandlerType, SocketHandlerType}
import org.springframework.beans.factory.annotation.{Autowired, Qualifier}
import org.springframework.stereotype.Controller
import org.springframework.web.bind.annotation.RequestMapping

@Controller("web-engine.access-log.socket-handler")
@RequestMapping(value=Array("/servers/{serverName}/engine/webengine/accesslog/sockethandler"))
class SocketHandlerController extends CommonHandlerController {

  /**
   * This is the same qualified bean that the user handler controller injects, so both handler
   * kinds go through one access-log handler DAO.
   */
  @Autowired
  @Qualifier("web-engine.access-log.handler")
  private var dao:AccessLogHandlerTypeDao = null

  override def getDao(): CommonHandlerTypeDao = dao
  override def getHistory(): String = "history.web-engine.access-log.socket-handler"
  override def createHandler(): CommonHandlerType = new SocketHandlerType
  override def getViewName():String = "layout:servers/server/engine/webengine/accesslog/sockethandler"
  /**
   * Targets the parent access-log page, not this handler's own sockethandler path.
   */
  override def redirect(serverName:String) = buildUri("redirect:/servers/{serverName}/engine/webengine/accesslog", serverName)
  /**
   * A new validator is built on each call from the create flag and the given candidate handlers.
   */
  override def createValidator(createMode:Boolean, candidates:List[CommonHandlerType]):CommonHandlerTypeValidator[_] =
    new SocketHandlerTypeValidator(createMode, candidates)
}
