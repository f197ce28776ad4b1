/*
 * Serves socket handlers under /servers/{serverName}/userlogging/sockethandler through the shared
 * controller flow. It keeps the base binder setup unchanged, so only the validator is registered.
 */
package jeus.tool.webadmin.controller.servers.server.basic.userlogging

import jeus.tool.webadmin.validator.servers.server.engine.{CommonHandlerTypeValidator, SocketHandlerTypeValidator}
import jeus.xml.binding.jeusDD.{CommonHandlerType, SocketHandlerType}
import org.springframework.stereotype.Controller
import org.springframework.web.bind.annotation.RequestMapping

@Controller(value = "basic.userlogging.SocketHandler")
@RequestMapping(value = Array("/servers/{serverName}/userlogging/sockethandler"))
class SocketHandlerController extends CommonHandlerController {

  def getHistory: String = "history.servers.userlogging.socket-handler"

  def createHandler: CommonHandlerType = new SocketHandlerType

  def getViewName: String = "layout:servers/server/basic/userlogging/sockethandler"

  def createValidator(createMode: Boolean, candidates: List[CommonHandlerType]): CommonHandlerTypeValidator[_] = {
    // Receives createMode and every handler on the server from the base initBinder on each bound
    // request.
    new SocketHandlerTypeValidator(createMode, candidates)
  }

}
