/*
 * Lists the pending JMS transactions of one server and lets one be committed by id, following the
 * same handler pattern as the client monitor. The list callback stores the returned tables in the
 * model for the layout view. The commit callback puts its message on redirect attributes and goes
 * back to the list.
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
@RequestMapping(value = Array("/monitoring/jms/pendingtransactions"))
class JMSPendingTransactionsMonitoringController extends BaseController {

  /**
   * No method is set on this mapping, so it answers any HTTP method, not only GET.
   */
  @RequestMapping(value = Array("/{serverName}"))
  def list(model: Model, @PathVariable("serverName") serverName: String): String = {
    addHistory("history.monitoring.jms.pendingtransactions")
    doAction(new CommandActionHandler {
      override def success(message: String, data: List[TabularData]) = {
        addInfo(message);
        model.addAttribute("model", data)
        "layout:monitoring/jms/pendingtransactions"
      }
      override def navigation() = "layout:monitoring/jms/pendingtransactions"
      // Without a server name there is nothing to list, so an empty result is shown
      override def command(): Result = {
        if (StringUtils.hasText(serverName)) {
          doCommand("list-jms-pending-transactions", Map("server" -> serverName));
        } else {
          new Result()
        }
      }
    })
  }

  @RequestMapping
  def list(model: Model): String = {
    // Calls the server form with null, so the empty-name branch returns an empty Result.
    list(model, null)
  }

  @RequestMapping(value = Array("/{serverName}/{id}"), method = Array(RequestMethod.POST))
  def delete(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String, @PathVariable("id") id: String): String = {
    doAction(new CommandActionHandler(attributes) {
      override def success(message: String, data: List[TabularData]) = {
        addInfo(message, attributes);
        "redirect:/monitoring/jms/pendingtransactions"
      }
      // The redirect target carries no server name, so it lands on the list with an empty result.
      override def navigation() = "redirect:/monitoring/jms/pendingtransactions"
      // The delete endpoint commits rather than deletes: the transaction id from the path goes in
      // as the id option.
      override def command(): Result = doCommand("commit-jms-pending-transaction", Map("server" -> serverName, "id" -> id))
    })
  }
}
