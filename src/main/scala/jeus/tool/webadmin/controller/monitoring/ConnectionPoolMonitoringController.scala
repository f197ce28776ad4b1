/*
 * Serves the connection-pool monitoring pages by turning each request into a console command,
 * wrapped in a CommandActionHandler and passed to the doAction inherited from BaseController. Each
 * handler supplies the command through command(), the view for a successful result through
 * success(), and a view name through navigation(). The read-only pages run connection-pool-info
 * with jndi set. The detail and statement pages run a second connection-pool-info call inside the
 * first handler's success, so both results land in the same Model. Pool control and connection
 * return or destroy requests run their own commands and redirect, passing messages along with the
 * RedirectAttributes.
 */
package jeus.tool.webadmin.controller.monitoring

import jeus.tool.webadmin.controller.{BaseController, CommandActionHandler}
import jeus.tool.console.model.{Result, TabularData}
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.util.StringUtils
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/monitoring/connectionpool"))
class ConnectionPoolMonitoringController extends BaseController {
  /**
   * Lists the pools of one server; the rows go into the model under "model" for the connectionpool
   * layout.
   */
  @RequestMapping(value = Array("/{serverName}"))
  def list(model: Model, @PathVariable("serverName") serverName: String): String = {
    addHistory("history.monitoring.connectionpool")
    doAction(new CommandActionHandler {
      override def success(message: String, data: List[TabularData]): String = {
        addInfo(message)
        model.addAttribute("model", data)
        "layout:monitoring/connectionpool"
      }

      override def navigation(): String = "layout:monitoring/connectionpool"

      // StringUtils.hasText is false for a null, empty or whitespace-only name, so the no-argument
      // list page, which passes null, gets an empty Result and no command is sent.
      override def command(): Result = if (StringUtils.hasText(serverName)) {
        doCommand("connection-pool-info", Map("server" -> serverName, "jndi" -> "true"))
      } else {
        new Result
      }
    })
  }

  /**
   * Bare /monitoring/connectionpool is where both outcomes of the pool control commands redirect,
   * and it delegates with a null server, so no pool query is issued.
   */
  @RequestMapping
  def list(model: Model): String = list(model, null)

  /**
   * Shows the server's pool list plus the detail of pool id, both rendered by the same layout
   * view.
   */
  @RequestMapping(value = Array("/{serverName}/{id}"))
  def detail(model: Model, @PathVariable("serverName") serverName: String, @PathVariable("id") id: String): String = {
    addHistory("history.monitoring.connectionpool")
    doAction(new CommandActionHandler {
      override def success(message: String, data: List[TabularData]): String = {
        addInfo(message)
        model.addAttribute("model", data)
        // After the pool list is loaded, fetch the selected pool's detail
        doAction(new CommandActionHandler {
          override def success(message: String, data: List[TabularData]): String = {
            // The detail is packed as (pool id, message, rows), for example ("pool1", msg, rows),
            // so the view knows which pool the rows belong to. This runs only when the list call
            // reaches its success handler.
            val detail: Tuple3[String, String, List[TabularData]] = (id, message, data)
            model.addAttribute("detail", detail)
            "layout:monitoring/connectionpool"
          }

          override def navigation(): String = "layout:monitoring/connectionpool"

          override def command(): Result = {
            // Same command as the list, but it selects one pool by id instead of asking for jndi.
            doCommand("connection-pool-info", Map("server" -> serverName, "id" -> id))
          }
        })
      }

      override def navigation(): String = "layout:monitoring/connectionpool"

      override def command(): Result = {
        doCommand("connection-pool-info", Map("server" -> serverName, "jndi" -> "true"))
      }
    })
  }

  /**
   * Works like detail, but the second call adds stmt=true and its tuple is stored under
   * "statement" rather than "detail".
   */
  @RequestMapping(value = Array("/{serverName}/{id}/stmt"))
  def statement(model: Model, @PathVariable("serverName") serverName: String, @PathVariable("id") id: String): String = {
    addHistory("history.monitoring.connectionpool")
    doAction(new CommandActionHandler {
      override def success(message: String, data: List[TabularData]): String = {
        model.addAttribute("model", data)
        // After the pool list is loaded, fetch the selected pool's statement info
        doAction(new CommandActionHandler {
          override def success(message: String, data: List[TabularData]): String = {
            val detail: Tuple3[String, String, List[TabularData]] = (id, message, data)
            model.addAttribute("statement", detail)
            "layout:monitoring/connectionpool"
          }

          override def navigation(): String = "layout:monitoring/connectionpool"

          override def command(): Result = {
            doCommand("connection-pool-info", Map("server" -> serverName, "id" -> id, "stmt" -> "true"))
          }
        })
      }

      override def navigation(): String = "layout:monitoring/connectionpool"

      override def command(): Result = {
        doCommand("connection-pool-info", Map("server" -> serverName, "jndi" -> "true"))
      }
    })
  }

  /**
   * Each control endpoint is POST-only and differs from the others only in the option flag handed
   * to command.
   */
  @RequestMapping(value = Array("/{serverName}/{id}/enable"), method = Array(RequestMethod.POST))
  def enable(model: Model, @PathVariable("serverName") serverName: String, @PathVariable("id") id: String, attributes: RedirectAttributes): String = {
    command(model, serverName, id, attributes, "enable")
  }

  @RequestMapping(value = Array("/{serverName}/{id}/shrink"), method = Array(RequestMethod.POST))
  def shrink(model: Model, @PathVariable("serverName") serverName: String, @PathVariable("id") id: String, attributes: RedirectAttributes): String = {
    command(model, serverName, id, attributes, "shrink")
  }

  @RequestMapping(value = Array("/{serverName}/{id}/disable"), method = Array(RequestMethod.POST))
  def disable(model: Model, @PathVariable("serverName") serverName: String, @PathVariable("id") id: String, attributes: RedirectAttributes): String = {
    command(model, serverName, id, attributes, "disable")
  }

  @RequestMapping(value = Array("/{serverName}/{id}/refresh"), method = Array(RequestMethod.POST))
  def refresh(model: Model, @PathVariable("serverName") serverName: String, @PathVariable("id") id: String, attributes: RedirectAttributes): String = {
    command(model, serverName, id, attributes, "refresh")
  }

  @RequestMapping(value = Array("/{serverName}/{id}/create"), method = Array(RequestMethod.POST))
  def create(model: Model, @PathVariable("serverName") serverName: String, @PathVariable("id") id: String, attributes: RedirectAttributes): String = {
    command(model, serverName, id, attributes, "create")
  }

  /**
   * The option name becomes a key set to "true". For example, shrink for server s and pool p sends
   * control-connection-pool with server=s, id=p, shrink=true. Both outcomes redirect to the bare
   * list page, so the chosen server is not kept in the URL.
   */
  private def command(model: Model, serverName: String, id: String, attributes: RedirectAttributes, option: String): String = {
    doAction(new CommandActionHandler(attributes) {
      override def success(message: String, data: List[TabularData]): String = {
        // The message goes to addInfo together with the RedirectAttributes, the Spring object that
        // carries data across a redirect.
        addInfo(message, attributes)
        "redirect:/monitoring/connectionpool"
      }

      override def navigation(): String = "redirect:/monitoring/connectionpool"

      override def command(): Result = {
        doCommand("control-connection-pool", Map("server" -> serverName, "id" -> id, option -> "true"))
      }
    })
  }

  /**
   * Runs return-connection or destroy-connection for the connection ids in cid, which is either
   * one id or a comma-joined list. The pool id is not sent with the command; it is used only to
   * build the redirect back to that pool.
   */
  private def commandConnections(model: Model, commandString: String, serverName: String, id: String, cid: String, attributes: RedirectAttributes) = {
    doAction(new CommandActionHandler(attributes) {
      override def navigation(): String = "layout:monitoring/connectionpool"

      override def command(): Result = {
        doCommand(commandString, Map("server" -> serverName, "cid" -> cid))
      }

      override def success(message: String, data: List[TabularData]): String = {
        addInfo(message, attributes)
        // The template's {serverName} and {id} placeholders are given serverName and id, so on
        // success the browser goes back to the detail mapping, which reloads both the pool list
        // and the pool detail.
        buildUri("redirect:/monitoring/connectionpool/{serverName}/{id}", serverName, id)
      }
    })
  }

  /**
   * Single-connection variant: the connection id comes from the path and reaches the command
   * unchanged.
   */
  @RequestMapping(value = Array("/{serverName}/{id}/return/{cid}"))
  def returnConnection(model: Model, @PathVariable("serverName") serverName: String, @PathVariable("id") id: String, attributes: RedirectAttributes,
                       @PathVariable("cid") cid: String): String = {
    addHistory("history.monitoring.connectionpool")
    commandConnections(model, "return-connection", serverName, id, cid, attributes)
  }

  @RequestMapping(value = Array("/{serverName}/{id}/destroy/{cid}"))
  def destroyConnection(model: Model, @PathVariable("serverName") serverName: String, @PathVariable("id") id: String, attributes: RedirectAttributes,
                        @PathVariable("cid") cid: String): String = {
    addHistory("history.monitoring.connectionpool")
    commandConnections(model, "destroy-connection", serverName, id, cid, attributes)
  }

  /**
   * Same path as detail, but Spring routes here only for POST requests that carry a return
   * parameter.
   */
  @RequestMapping(value = Array("/{serverName}/{id}"), params = Array("return"), method = Array(RequestMethod.POST))
  def returnConnections(model: Model, @PathVariable("serverName") serverName: String, @PathVariable("id") id: String, attributes: RedirectAttributes,
                        @RequestParam(value = "selectedID", required = false, defaultValue = "") selectedID: List[String]): String = {
    addHistory("history.monitoring.connectionpool")
    // The selected ids are joined with commas, so List("3", "7") becomes "3,7", and an empty
    // selection yields an empty string.
    commandConnections(model, "return-connection", serverName, id, selectedID mkString ",", attributes)
  }

  @RequestMapping(value = Array("/{serverName}/{id}"), params = Array("destroy"), method = Array(RequestMethod.POST))
  def destroyConnections(model: Model, @PathVariable("serverName") serverName: String, @PathVariable("id") id: String, attributes: RedirectAttributes,
                         @RequestParam(value = "selectedID", required = false, defaultValue = "") selectedID: List[String]): String = {
    addHistory("history.monitoring.connectionpool")
    // Mirror of returnConnections for the destroy parameter; it sends destroy-connection with the
    // same comma-joined ids.
    commandConnections(model, "destroy-connection", serverName, id, selectedID mkString ",", attributes)
  }

}
