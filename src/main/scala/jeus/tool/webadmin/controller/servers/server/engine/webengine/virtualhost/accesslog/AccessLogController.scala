/*
 * Serves the access-log settings page of one virtual host in a server's web engine, under
 * /servers/{serverName}/engine/webengine/virtualhost/{virtualHostName}/accesslog. Before any
 * handler method runs, getModel loads the AccessLogType into the "model" attribute, and initBinder
 * attaches AccessLogTypeValidator to that attribute. A POST is therefore bound onto the loaded
 * object and validated before update decides between saving and re-rendering. GET shows the
 * settings together with the handler list from handlerDao, and DELETE on a sub-path removes one
 * handler. Both redirect overloads build their targets from the path variables.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.virtualhost.accesslog

import javax.validation.Valid

import jeus.tool.webadmin.controller._
import jeus.tool.webadmin.dao.servers.server.engine.webengine.{VirtualHostAccessLogHandlerTypeDao, VirtualHostAccessLogTypeDao}
import jeus.tool.webadmin.validator.servers.server.engine.webengine.AccessLogTypeValidator
import jeus.xml.binding.jeusDD.AccessLogType
import org.springframework.beans.factory.annotation.{Autowired, Qualifier}
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller("web-engine.virtual-host.access-log.controller")
@RequestMapping(Array("/servers/{serverName}/engine/webengine/virtualhost/{virtualHostName}/accesslog"))
class AccessLogController extends BaseController {

  /**
   * Spring fills this by field injection, so the var with its default value stays null until the
   * container has wired the bean.
   */
  @Autowired
  @Qualifier("web-engine.virtual-host.access-log")
  private var dao: VirtualHostAccessLogTypeDao = _
  @Autowired
  @Qualifier("web-engine.virtual-host.access-log.handler")
  private var handlerDao: VirtualHostAccessLogHandlerTypeDao = _

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder): Unit = {
    binder.setValidator(new AccessLogTypeValidator)
  }

  /**
   * Spring runs this before every request method here, DELETE included, so each request does a
   * find with create = true.
   */
  @ModelAttribute(value = "model")
  def getModel(@PathVariable("serverName") serverName: String,
               @PathVariable("virtualHostName") virtualHostName: String): AccessLogType = {
    dao.find(create = true, serverName, virtualHostName)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String,
           @PathVariable("virtualHostName") virtualHostName: String,
           model: Model, attributes: RedirectAttributes): String = {
    // The first block builds the normal view and the second builds the fallback response; each
    // block yields a view name string.
    read({
      // Its return value is discarded; the form data comes from the "model" attribute that
      // getModel already set.
      dao.findWithException(create = true, serverName, virtualHostName)
      val handlers = handlerDao.findAll(serverName, virtualHostName)
      model.addAttribute("handlers", handlers)
      addHistory("history.web-engine.virtual-host.access-log")
      "layout:servers/server/engine/webengine/virtualhost/accesslog/accesslog"
    }, {
      addError(getMessage("common.config.goto.fail", serverName), attributes)
      redirect(serverName)
    })
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String,
             @PathVariable("virtualHostName") virtualHostName: String,
             @ModelAttribute("model") @Valid accessLog: AccessLogType,
             result: BindingResult, model: Model, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {
      override def success = {
        dao.update(accessLog, serverName, virtualHostName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName, virtualHostName)
      }

      override def error = {
        // Rendering directly without a redirect keeps the bound values and field errors, but the
        // handler list must be added again because getModel does not supply it.
        model.addAttribute("handlers", handlerDao.findAll(serverName, virtualHostName))
        // This uses the overload without RedirectAttributes because this path renders the view
        // instead of redirecting.
        addError(getMessage("common.config.update.fail"))
        "layout:servers/server/engine/webengine/virtualhost/accesslog/accesslog"
      }
    })
  }

  @RequestMapping(value = Array("/{handlerName}"), method = Array(RequestMethod.DELETE))
  def deleteHandler(@PathVariable("serverName") serverName: String,
                    @PathVariable("virtualHostName") virtualHostName: String,
                    @PathVariable("handlerName") handlerName: String, attributes: RedirectAttributes): String = {
    // There is no form here, so no BindingResult is passed, and both outcomes redirect back to the
    // access-log page.
    doAction(new DefaultActionHandler(attributes) {
      override def success = {
        handlerDao.delete(serverName, virtualHostName, handlerName)
        addInfo(getMessage("common.config.delete.success", handlerName), attributes)
        redirect(serverName, virtualHostName)
      }

      override def error = {
        addError(getMessage("common.config.delete.fail", handlerName), attributes)
        redirect(serverName, virtualHostName)
      }
    })
  }

  private def redirect(serverName: String, virtualHostName: String): String = {
    buildUri("redirect:/servers/{serverName}/engine/webengine/virtualhost/{virtualHostName}/accesslog", serverName, virtualHostName)
  }

  /**
   * This target is one level up, at the virtual host, and is used when the access-log page itself
   * cannot be opened.
   */
  private def redirect(serverName: String): String = {
    buildUri("redirect:/servers/{serverName}/engine/webengine/virtualhost", serverName)
  }

}
