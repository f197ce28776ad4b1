/*
 * Serves the EJB timer monitoring pages: a list mapping that runs ejb-timer-info for one server
 * with all and detail set, and two POST endpoints that run cancel-ejb-timer for either one timer
 * or a whole module. Each request is a CommandActionHandler passed to the inherited doAction. The
 * cancel handlers override only navigation, which redirects to the bare list page.
 */
package jeus.tool.webadmin.controller.monitoring

import jeus.tool.webadmin.controller.{BaseController, CommandActionHandler}
import jeus.tool.console.model.{Result, TabularData}
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.util.StringUtils
import org.springframework.web.bind.annotation.{PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/monitoring/ejbtimer"))
class EJBTimerMonitoringController extends BaseController {
  @RequestMapping(value = Array("/{serverName}"))
  def list(model: Model, @PathVariable("serverName") serverName: String): String = {
    addHistory("history.monitoring.ejbtimer")
    doAction(new CommandActionHandler {
      override def success(message: String, data: List[TabularData]): String = {
        addInfo(message)
        model.addAttribute("model", data)
        "layout:monitoring/ejbtimer"
      }

      override def navigation(): String = "layout:monitoring/ejbtimer"

      // A null or blank server, as sent by the no-argument list, yields an empty Result, so no
      // timer query is issued.
      override def command(): Result = if (StringUtils.hasText(serverName)) {
        doCommand("ejb-timer-info", Map("server" -> serverName, "all" -> "true", "detail" -> "true"))
      } else {
        new Result
      }
    })
  }

  @RequestMapping
  def list(model: Model): String = list(model, null)

  /**
   * Three-segment paths match here and two-segment paths match cancelModule. moduleName is matched
   * in the path but is not read; only the server and timer id reach the command.
   */
  @RequestMapping(value = Array("/{serverName}/{moduleName}/{tid}"), method = Array(RequestMethod.POST))
  def cancel(attributes: RedirectAttributes, @PathVariable("serverName") serverName: String, @PathVariable("tid") tid: String): String = {
    doAction(new CommandActionHandler(attributes) {
      override def navigation(): String = "redirect:/monitoring/ejbtimer"

      override def command(): Result = {
        doCommand("cancel-ejb-timer", Map("server" -> serverName, "timer" -> tid))
      }
    })
  }

  @RequestMapping(value = Array("/{serverName}/{moduleName}"), method = Array(RequestMethod.POST))
  def cancelModule(attributes: RedirectAttributes, @PathVariable("serverName") serverName: String, @PathVariable("moduleName") moduleName: String): String = {
    doAction(new CommandActionHandler(attributes) {
      override def navigation(): String = "redirect:/monitoring/ejbtimer"

      override def command(): Result = {
        // Sends module instead of timer, so the cancel applies to the named module on the given
        // server.
        doCommand("cancel-ejb-timer", Map("server" -> serverName, "module" -> moduleName))
      }
    })
  }
}
