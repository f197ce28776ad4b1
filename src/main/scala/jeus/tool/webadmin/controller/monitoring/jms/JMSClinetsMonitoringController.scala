/*
 * Shows the JMS clients of one server and lets a client be banned, each action running a console
 * command through a CommandActionHandler. Each handler supplies the command to run, a success
 * callback that records the returned message and picks a view, and a navigation view name.
 */
package jeus.tool.webadmin.controller.monitoring.jms

import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.util.StringUtils
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.console.model.Result
import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.CommandActionHandler

@Controller
@RequestMapping(value = Array("/monitoring/jms/clients"))
class JMSClinetsMonitoringController extends BaseController {

  @RequestMapping(value = Array("/{serverName}"), method = Array(RequestMethod.GET))
  def list(model: Model, @PathVariable("serverName") serverName: String): String = {
    // Runs before doAction, so the history entry is recorded even when no server is given.
    addHistory("history.monitoring.jms.clients")
    doAction(new CommandActionHandler {
      override def success(message: String, data: List[TabularData]) = {
        addInfo(message);
        // The command's tabular rows reach the view under the attribute name model.
        model.addAttribute("model", data)
        "layout:monitoring/jms/clients"
      }
      override def navigation() = "layout:monitoring/jms/clients"
      // Without a server name there is nothing to list, so an empty result is shown
      override def command(): Result = {
        if (StringUtils.hasText(serverName)) {
          doCommand("list-jms-clients", Map("server" -> serverName));
        } else {
          new Result()
        }
      }
    })
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def list(model: Model): String = {
    // Passes null as the server, and StringUtils.hasText(null) is false, so this path renders the
    // page with an empty Result.
    list(model, null)
  }

  @RequestMapping(value = Array("/{serverName}/{name}"), method = Array(RequestMethod.POST))
  def delete(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String, @PathVariable("name") name: String): String = {
    // The handler takes the redirect attributes, and success attaches its message to them rather
    // than to the model.
    doAction(new CommandActionHandler(attributes) {
      override def success(message: String, data: List[TabularData]) = {
        addInfo(message, attributes);
        "redirect:/monitoring/jms/clients"
      }
      override def navigation() = "redirect:/monitoring/jms/clients"
      // Despite the method name, this issues ban-jms-client with both path variables, and the
      // redirect then returns to the list with no server chosen.
      override def command(): Result = doCommand("ban-jms-client", Map("server" -> serverName, "name" -> name))
    })
  }
}
