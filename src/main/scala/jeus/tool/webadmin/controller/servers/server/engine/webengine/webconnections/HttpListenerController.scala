/*
 * Handles one server's HTTP web connection pages by filling in the HTTP-specific pieces of the
 * shared CommonWebConnectionController flow: a new HttpListenerType for new entries, the
 * HttpListenerTypeValidator, the history key and the view name. Its init binder adds list editors
 * for two list-valued fields. The __serverListenerRef model attribute gives the listener names the
 * form may reference, and for the ADMIN-HTTP connection that list is narrowed.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.webconnections

import java.{util => ju}

import jeus.tool.webadmin.converter.ListOfStringPropertyEditor
import jeus.tool.webadmin.dao.servers.server.resource.{ListenerTypeDao, ListenersTypeDao}
import jeus.tool.webadmin.validator.servers.server.engine.webengine.{CommonWebConnectionTypeValidator, HttpListenerTypeValidator}
import jeus.xml.binding.jeusDD._
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._

@Controller
@RequestMapping(Array("/servers/{serverName}/engine/webengine/webconnections/http"))
class HttpListenerController extends CommonWebConnectionController {
  @Autowired
  private var listenerTypeDao: ListenerTypeDao = _
  @Autowired
  private var listenersTypeDao: ListenersTypeDao = _

  @InitBinder(value = Array("model"))
  override def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    // The parent's binder setup runs first, and these list editors are added on top of it.
    super.initBinder(binder, serverName, createMode)
    // allowedServer and compression.mimeType go through ListOfStringPropertyEditor so they bind as
    // java.util.List[String].
    binder.registerCustomEditor(classOf[ju.List[String]], "allowedServer", new ListOfStringPropertyEditor)
    binder.registerCustomEditor(classOf[ju.List[String]], "compression.mimeType", new ListOfStringPropertyEditor)
  }

  override def getHistory(): String = "history.web-engine.web-connections.http"

  override def createConnectionType(): CommonWebListenerType = new HttpListenerType

  override def getViewName(): String = "layout:servers/server/engine/webengine/webconnections/http"

  @ModelAttribute(value = "__serverListenerRef")
  def getServerListenerRef(@PathVariable("serverName") serverName: String): List[String] = {
    pathVariables.get("name") match {
      // ADMIN-HTTP may only refer to the server's base listener or the SSL_WEBADMIN listener
      case Some("ADMIN-HTTP") =>
        // The base listener comes first, then any listener named SSL_WEBADMIN in any letter case,
        // and distinct drops repeats; e.g. base "BASE" and listeners BASE, SSL_WEBADMIN and http1
        // give List("BASE", "SSL_WEBADMIN").
        listenersTypeDao.find(serverName).getBase :: listenerTypeDao.findAll(serverName).map(_.getName).filter(_.equalsIgnoreCase("SSL_WEBADMIN")) distinct
      // Every other connection may refer to any listener defined on the server.
      case _ => listenerTypeDao.findAll(serverName).map(_.getName)
    }
  }

  override def createValidator(createMode: Boolean, candidates: List[CommonWebListenerType]): CommonWebConnectionTypeValidator[_ <: CommonWebListenerType] = new HttpListenerTypeValidator(createMode, candidates)
}
