/*
 * Gives the shared web connection controller only the Tmax connector pieces: a new
 * TmaxConnectorType, its validator, a history key and a view. It adds no binder editors and no
 * listener reference list.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.webconnections

import jeus.tool.webadmin.validator.servers.server.engine.webengine.{CommonWebConnectionTypeValidator, TmaxConnectorTypeValidator}
import jeus.xml.binding.jeusDD._
import org.springframework.stereotype.Controller
import org.springframework.web.bind.annotation._

@Controller
@RequestMapping(Array("/servers/{serverName}/engine/webengine/webconnections/tmax"))
class TmaxConnectorController extends CommonWebConnectionController {
  override def getHistory(): String = "history.web-engine.web-connections.tmax"

  override def createConnectionType(): CommonWebListenerType = new TmaxConnectorType

  override def getViewName(): String = "layout:servers/server/engine/webengine/webconnections/tmax"

  override def createValidator(createMode: Boolean, candidates: List[CommonWebListenerType]): CommonWebConnectionTypeValidator[_ <: CommonWebListenerType] = new TmaxConnectorTypeValidator(createMode, candidates)
}
