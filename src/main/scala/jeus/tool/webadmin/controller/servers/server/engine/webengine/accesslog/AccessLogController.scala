/*
 * Serves the web engine's access-log page for one server and deletes its log handlers. GET and
 * POST work on the AccessLogType that getModel loads as "model" before each request, and
 * AccessLogTypeValidator checks it on update. The page also needs the server's handlers under
 * "handlers", so both paths that render the view add them. Successful updates and all deletes end
 * in a redirect back to this page, with their messages passed through the redirect attributes.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.accesslog

import javax.validation.Valid

import org.springframework.beans.factory.annotation.{Autowired, Qualifier}
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.webengine.{AccessLogHandlerTypeDao, AccessLogTypeDao}
import jeus.tool.webadmin.validator.servers.server.engine.webengine.AccessLogTypeValidator
import jeus.xml.binding.jeusDD.AccessLogType

@Controller("web-engine.access-log.controller")
@RequestMapping(value = Array("/servers/{serverName}/engine/webengine/accesslog"))
class AccessLogController extends BaseController {

  /**
   * Both DAOs are chosen by bean name, which keeps them apart from other beans of the same types.
   */
  @Qualifier("web-engine.access-log")
  @Autowired private var dao: AccessLogTypeDao = _
  @Qualifier("web-engine.access-log.handler")
  @Autowired private var handlerDao: AccessLogHandlerTypeDao = _

  @InitBinder(value = Array("model")) def initBinder(binder: WebDataBinder): Unit = binder.setValidator(new AccessLogTypeValidator)

  @ModelAttribute(value = "model") def getModel(@PathVariable("serverName") serverName: String): AccessLogType = dao.find(true, serverName)

  @RequestMapping(method = Array(RequestMethod.GET)) def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String = {
    read(
      {
        // The result is discarded, since the page object comes from getModel, so this call matters
        // only for whether it completes.
        dao.findWithException(true, serverName)

        val handlers = handlerDao.findAll(serverName)
        // The view lists these handlers, and DELETE requests to this controller remove them one at
        // a time by name.
        model.addAttribute("handlers", handlers)
        addHistory("history.web-engine.access-log")

        "layout:servers/server/engine/webengine/accesslog/accesslog"
      },
      {
        // This fallback passed to read returns to the server list, with the error carried through
        // the redirect.
        addError(getMessage("common.config.goto.fail", serverName), attributes)
        "redirect:/servers"
      })
  }

  @RequestMapping(method = Array(RequestMethod.POST)) def update(@PathVariable("serverName") serverName: String, @Valid @ModelAttribute(value = "model") accessLog: AccessLogType, result: BindingResult, model: Model, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {
      override def success(): String = {
        dao.update(accessLog, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        // The error page is rendered without going through read, so the handler list has to be
        // loaded again or the view would lack it.
        model.addAttribute("handlers", handlerDao.findAll(serverName))
        "layout:servers/server/engine/webengine/accesslog/accesslog"
      }
    })
  }

  /**
   * Handles DELETE on .../accesslog/{handlerName}. No form is bound here, so doAction receives
   * only the redirect attributes.
   */
  @RequestMapping(value = Array("/{handlerName}"), method = Array(RequestMethod.DELETE)) def deleteHandler(@PathVariable("serverName") serverName: String, @PathVariable("handlerName") handlerName: String, attributes: RedirectAttributes): String = {
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        // The handler is looked up by serverName and handlerName, the same name that the success
        // and failure messages show.
        handlerDao.delete(serverName, handlerName)
        addInfo(getMessage("common.config.delete.success", handlerName), attributes)
        redirect(serverName)
      }

      // A failed delete still returns to the access-log page, with an error message.
      override def error(): String = {
        addError(getMessage("common.config.delete.fail", handlerName), attributes)
        redirect(serverName)
      }
    })
  }

  private def redirect(serverName: String): String = buildUri("redirect:/servers/{serverName}/engine/webengine/accesslog", serverName)
}
