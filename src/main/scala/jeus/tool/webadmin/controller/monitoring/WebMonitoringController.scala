/*
 * Shows and clears a server's web statistics through console commands. A GET runs "st" and puts
 * the tables into the model for the webinfo layout. A POST to the same path runs "clst", copies
 * its messages into redirect attributes, and redirects back to the GET page so the cleared state
 * is shown.
 */
package jeus.tool.webadmin.controller.monitoring

import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.CommandActionHandler
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.util.StringUtils
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/monitoring/web"))
class WebMonitoringController extends BaseController {
  @RequestMapping(value = Array("/{serverName}"))
  def list(model: Model, @PathVariable("serverName") serverName: String): String = {
    addHistory("history.monitoring.web")

    return doAction(new CommandActionHandler() {
      override def success(message: String, data: List[jeus.tool.console.model.TabularData]): String = {
        addInfo(message)
        model.addAttribute("model", data)
        return "layout:monitoring/webinfo"
      }

      def navigation(): String = {
        return "layout:monitoring/webinfo"
      }

      def command(): jeus.tool.console.model.Result = {
        // A null or blank server name, as sent by the bare mapping, returns an empty Result, and
        // the page renders with no statistics.
        if (StringUtils.hasText(serverName)) {
          return doCommand("st -server " + serverName)
        }
        return new jeus.tool.console.model.Result
      }
    })
  }

  @RequestMapping
  def list(model: Model): String = {
    return list(model, null)
  }

  /**
   * Any POST to the server path clears the statistics. It takes no extra parameters, unlike the
   * GET list on the same path.
   */
  @RequestMapping(value = Array("/{serverName}"), method = Array(RequestMethod.POST))
  def clear(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String): String = {
    return doAction(new CommandActionHandler(attributes) {
      override def success(message: String, data: List[jeus.tool.console.model.TabularData]): String = {
        // Messages go into the redirect attributes instead of the model because the response is a
        // redirect.
        addInfo(message, attributes)
        // Each result row's first column is cast to String and added as its own info message. For
        // example, two rows give two messages after the overall one.
        getMessages(data, (row: List[Object]) => row.apply(0).asInstanceOf[String]).foreach(addInfo(_, attributes))
        return navigation
      }

      def navigation(): String = {
        return buildUri("redirect:/monitoring/web/{serverName}", serverName)
      }

      def command(): jeus.tool.console.model.Result = {
        return doCommand("clst -server " + serverName)
      }
    })
  }
}
