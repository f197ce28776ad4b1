/*
 * Plugs socket handlers into the shared handler form flow, with SocketHandlerType as the empty
 * model and its own validator, view and history key.
 */
package jeus.tool.webadmin.controller.servers.server.basic.systemlogging

import jeus.tool.webadmin.validator.servers.server.engine._
import jeus.xml.binding.jeusDD._
import org.springframework.stereotype.Controller
import org.springframework.web.bind.annotation._

import scala.collection.JavaConversions._

/**
 * Has no initBinder override, so binding uses only the base validator setup, with no custom
 * editors.
 */
@Controller(value = "basic.systemlogging.SocketHandler") @RequestMapping(Array("/servers/{serverName}/systemlogging/{systemlogname}/sockethandler"))
class SocketHandlerController extends CommonHandlerController {

  def getHistory() = "history.servers.systemlogging.socket-handler"

  def createHandler(): CommonHandlerType = new SocketHandlerType

  def getViewName() = "layout:servers/server/basic/systemlogging/sockethandler"

  def createValidator(createMode: Boolean, candidates: List[CommonHandlerType]): CommonHandlerTypeValidator[_] = new SocketHandlerTypeValidator(createMode, candidates)
}
