/*
 * Ties CommonHandlerController to the smtp handler kind of a virtual host's access log. It
 * supplies the shared access-log handler DAO, a new SmtpHandlerType, the history message key, the
 * view and an SmtpHandlerTypeValidator. It also extends the binder for the "model" attribute so
 * that the form's "property" field becomes a list of PropertyType.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.virtualhost.accesslog

import org.springframework.beans.factory.annotation.{Autowired, Qualifier}
import org.springframework.stereotype.Controller
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, PathVariable, RequestMapping, RequestParam}
import jeus.tool.webadmin.converter.ListOfPropertyTypePropertyEditor
import jeus.xml.binding.jeusDD.PropertyType
import jeus.tool.webadmin.dao.servers.server.engine.CommonHandlerTypeDao
import jeus.tool.webadmin.dao.servers.server.engine.webengine.VirtualHostAccessLogHandlerTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.{CommonHandlerTypeValidator, SmtpHandlerTypeValidator}
import jeus.xml.binding.jeusDD.{CommonHandlerType, SmtpHandlerType}

/**
 * The smtp handler of a virtual host's access log. The list and the delete are in AccessLogController.
 */
@Controller("web-engine.virtual-host.access-log.smtp-handler")
@RequestMapping(Array("/servers/{serverName}/engine/webengine/virtualhost/{virtualHostName}/accesslog/smtphandler"))
class SmtpHandlerController extends CommonHandlerController {
  @Autowired
  @Qualifier("web-engine.virtual-host.access-log.handler")
  private var dao: VirtualHostAccessLogHandlerTypeDao = _

  @InitBinder(Array("model"))
  override def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @PathVariable("virtualHostName") virtualHostName: String,
                          @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit = {
    // The base binder setup runs first, and the property editor is then added on top of it.
    super.initBinder(binder, serverName, virtualHostName, createMode)
    // The editor applies only to the "property" path and to values of type java.util.List. The
    // type argument is erased at runtime, so other fields of the model bind as before.
    binder.registerCustomEditor(classOf[java.util.List[PropertyType]], "property", new ListOfPropertyTypePropertyEditor)
  }

  def getDao(): CommonHandlerTypeDao = dao

  def getHistory(): String = "history.web-engine.virtual-host.access-log.smtp-handler"

  def createHandler(): CommonHandlerType = new SmtpHandlerType

  def getViewName(): String = "layout:servers/server/engine/webengine/virtualhost/accesslog/smtphandler"

  def createValidator(createMode: Boolean, candidates: List[CommonHandlerType]): CommonHandlerTypeValidator[_] = new SmtpHandlerTypeValidator(createMode, candidates)
}
