/*
 * Handles one server's TCP web connection pages by giving the shared CommonWebConnectionController
 * a new TcpListenerType, the TcpListenerTypeValidator, a history key and a view name. The binder
 * makes allowedServer list-valued, and __serverListenerRef offers every listener name on the
 * server with no filtering.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.webconnections

import java.{util => ju}

import jeus.tool.webadmin.converter.ListOfStringPropertyEditor
import jeus.tool.webadmin.dao.servers.server.resource.ListenerTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.webengine.{CommonWebConnectionTypeValidator, TcpListenerTypeValidator}
import jeus.xml.binding.jeusDD._
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._

@Controller
@RequestMapping(Array("/servers/{serverName}/engine/webengine/webconnections/tcp"))
class TcpListenerController extends CommonWebConnectionController {
  @Autowired
  private var listenerTypeDao: ListenerTypeDao = _

  @InitBinder(value = Array("model"))
  override def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    // The parent's binder setup runs first; only allowedServer gets a list editor here, with no
    // compression field as in the HTTP form.
    super.initBinder(binder, serverName, createMode)
    binder.registerCustomEditor(classOf[ju.List[String]], "allowedServer", new ListOfStringPropertyEditor)
  }

  override def getHistory(): String = "history.web-engine.web-connections.tcp"

  override def createConnectionType(): CommonWebListenerType = new TcpListenerType

  override def getViewName(): String = "layout:servers/server/engine/webengine/webconnections/tcp"

  @ModelAttribute(value = "__serverListenerRef")
  def getServerListenerRef(@PathVariable("serverName") serverName: String): List[String] = listenerTypeDao.findAll(serverName).map(_.getName)

  /**
   * The validator gets createMode and the candidate connections.
   */
  override def createValidator(createMode: Boolean, candidates: List[CommonWebListenerType]): CommonWebConnectionTypeValidator[_ <: CommonWebListenerType] = new TcpListenerTypeValidator(createMode, candidates)
}
