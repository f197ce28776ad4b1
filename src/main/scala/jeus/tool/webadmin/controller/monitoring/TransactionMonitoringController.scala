/*
 * Shows a server's transaction information by running the console's transactioninfo command and
 * putting the returned tables into the model for the transaction monitoring layout. The bare path
 * delegates with a null server, and in that case no command runs.
 */
package jeus.tool.webadmin.controller.monitoring

import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.CommandActionHandler
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.util.StringUtils
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping

@Controller
@RequestMapping(Array("/monitoring/transaction"))
class TransactionMonitoringController extends BaseController {
  @RequestMapping(value = Array("/{serverName}"))
  def list(model: Model, @PathVariable("serverName") serverName: String): String = {
    addHistory("history.monitoring.transaction")

    return doAction(new CommandActionHandler() {
      override def success(message: String, data: List[jeus.tool.console.model.TabularData]): String = {
        addInfo(message)
        model.addAttribute("model", data)
        return "layout:monitoring/transaction"
      }

      def navigation(): String = {
        return "layout:monitoring/transaction"
      }

      def command(): jeus.tool.console.model.Result = {
        // A blank or null server name yields an empty Result instead of issuing the command.
        if (StringUtils.hasText(serverName)) {
          return doCommand("transactioninfo -server " + serverName)
        }
        return new jeus.tool.console.model.Result
      }
    })
  }

  /**
   * The bare /monitoring/transaction path has no server, so it reuses list with null.
   */
  @RequestMapping
  def list(model: Model): String = {
    return list(model, null)
  }
}
