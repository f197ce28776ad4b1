/*
 * Edits one SMTP handler of the web engine's access log by filling in the hooks of
 * CommonHandlerController with the access-log handler DAO, a SmtpHandlerType for new handlers, the
 * view name, the history key and a SmtpHandlerTypeValidator. Unlike the file handler, its form
 * carries a property list, so initBinder registers one extra editor after the base setup. After a
 * save, redirect returns to the parent access-log page that lists the handlers.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.accesslog

import org.springframework.beans.factory.annotation.{Autowired, Qualifier}
import org.springframework.stereotype.Controller
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, PathVariable, RequestMapping}

import jeus.tool.webadmin.controller.servers.server.engine.CommonHandlerController
import jeus.tool.webadmin.converter.ListOfPropertyTypePropertyEditor
import jeus.tool.webadmin.dao.servers.server.engine.CommonHandlerTypeDao
import jeus.tool.webadmin.dao.servers.server.engine.webengine.AccessLogHandlerTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.{CommonHandlerTypeValidator, SmtpHandlerTypeValidator}
import jeus.xml.binding.jeusDD.{CommonHandlerType, PropertyType, SmtpHandlerType}

@Controller("web-engine.access-log.smtp-handler")
@RequestMapping(value = Array("/servers/{serverName}/engine/webengine/accesslog/smtphandler"))
class SmtpHandlerController extends CommonHandlerController {

  @Qualifier("web-engine.access-log.handler") @Autowired private var dao: AccessLogHandlerTypeDao = _

  @InitBinder(value = Array("model"))
  override def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, createMode: Boolean) {
    // Super runs first so that the base binder setup is in place before the extra editor is added.
    super.initBinder(binder, serverName, createMode)

    // Turns the submitted "property" text into a java.util.List of PropertyType, which the default
    // binding could not build.
    binder.registerCustomEditor(classOf[java.util.List[PropertyType]], "property", new ListOfPropertyTypePropertyEditor)
  }

  def getDao(): CommonHandlerTypeDao = dao

  def getHistory(): String = "history.web-engine.access-log.smtp-handler"

  def createHandler(): CommonHandlerType = new SmtpHandlerType

  def getViewName(): String = "layout:servers/server/engine/webengine/accesslog/smtphandler"

  def redirect(serverName: String): String = buildUri("redirect:/servers/{serverName}/engine/webengine/accesslog", serverName)

  def createValidator(createMode: Boolean, candidates: List[CommonHandlerType]): CommonHandlerTypeValidator[_] = new SmtpHandlerTypeValidator(createMode, candidates)
}
