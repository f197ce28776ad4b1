/*
 * Spring MVC controller under /monitoring/servers that shows a server status table and runs server
 * lifecycle commands on selected servers. The default mapping picks a serverinfo variant from the
 * group type held in current and renders the table. Each POST action is chosen by a request
 * parameter; its handler passes the selected servers and a deferred console command to the private
 * command helper, which rejects an empty selection and otherwise runs it through doAction,
 * redirecting back to the list. changeGroup stores a new group type, which the next list request
 * reads.
 */
package jeus.tool.webadmin.controller.monitoring

import java.util.{List => JList}

import org.springframework.stereotype.Controller
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.ui.Model
import javax.validation.Valid
import scala.beans.BeanProperty
import org.springframework.web.bind.annotation.{ModelAttribute, RequestMapping, RequestMethod, RequestParam}
import org.springframework.validation.BindingResult
import collection.JavaConversions._
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import jeus.tool.console.model.{Result, TabularData}
import jeus.tool.webadmin.controller.{CommandActionHandler, BaseController}
import jeus.tool.webadmin.{Current, Settings}

/**
 * Form object bound from the "model" attribute; the no-arg constructor gives binding a default
 * instance with no servers selected and every flag false.
 */
case class StartVO(@BeanProperty var servers: List[String] = Nil,
                   @BeanProperty var force: Boolean = false,
                   @BeanProperty var standby: Boolean = false,
                   @BeanProperty var seq: Boolean = false) {
  def this() = this(Nil, false, false, false)
}

case class StopVO(@BeanProperty var servers: List[String] = Nil,
                  @BeanProperty var timeout: java.lang.Long = null,
                  @BeanProperty var force: Boolean = false,
                  @BeanProperty var graceful: Boolean = false) {
  def this() = this(Nil, null, false, false)
}

case class SuspendVO(@BeanProperty var servers: List[String] = Nil) {
  def this() = this(Nil)
}

@Controller
@RequestMapping(Array("/monitoring/servers"))
class ServersMonitoringController extends BaseController {
  @Autowired private var settings: Settings = _
  @Autowired private var current: Current = _

  @RequestMapping
  def list(model: Model) = {
    addHistory("history.monitoring.servers")
    doAction(new CommandActionHandler {
      // Both values are read once when the handler is built, so success and command see the state
      // as it was at request time.
      private val groupType = current.serverGroupType
      private val isRuntime = current.runtime != null

      override def success(message: String, data: List[TabularData]) = {
        addInfo(message)
        model.addAttribute("groupType", groupType)
        model.addAttribute("model", data)
        model.addAttribute("isRuntime", isRuntime)
        "layout:monitoring/servers"
      }

      def navigation = "layout:monitoring/servers"

      // Only the exact strings node, group and cluster add a flag; any other value, including
      // null, runs plain serverinfo.
      def command = groupType match {
        case "node" => doCommand("serverinfo -n")
        case "group" => doCommand("serverinfo -g")
        case "cluster" => doCommand("serverinfo -c")
        case _ => doCommand("serverinfo")
      }
    })
  }

  @RequestMapping(method = Array(RequestMethod.POST), params = Array("start"))
  def start(attributes: RedirectAttributes, @ModelAttribute("model") @Valid start: StartVO, errors: BindingResult) = command(attributes, start.servers, {
    val properties = toProperties(start)
    doCommand("start-server", properties)
  }, errors)

  @RequestMapping(method = Array(RequestMethod.POST), params = Array("stop"))
  def stop(attributes: RedirectAttributes, @ModelAttribute("model") @Valid stop: StopVO, errors: BindingResult) = command(attributes, stop.servers, {
    // The shorts map makes the timeout field go out under the key "to".
    val properties = toProperties(stop, shorts = Map("timeout" -> "to"))
    doCommand("stop-server", properties)
  }, errors)

  @RequestMapping(method = Array(RequestMethod.POST), params = Array("resume"))
  def resume(attributes: RedirectAttributes, @RequestParam(value = "servers", required = false) servers: List[String]) = command(attributes, servers, {
    val properties = Map("servers" -> servers.mkString(","))
    doCommand("resume-server", properties)
  })

  @RequestMapping(method = Array(RequestMethod.POST), params = Array("suspend"))
  def suspend(attributes: RedirectAttributes, @ModelAttribute("model") @Valid suspend: SuspendVO, errors: BindingResult) = command(attributes, suspend.servers, {
    val properties = toProperties(suspend)
    doCommand("suspend-server", properties)
  }, errors)

  @RequestMapping(method = Array(RequestMethod.POST), params = Array("dump"))
  def dump(attributes: RedirectAttributes, @RequestParam(value = "servers", required = false) servers: List[String]) = command(attributes, servers, {
    val properties = Map("servers" -> servers.mkString(","))
    doCommand("dump", properties)
  })

  @RequestMapping(method = Array(RequestMethod.POST), params = Array("garbage-collection"))
  def garbage(attributes: RedirectAttributes, @RequestParam(value = "servers", required = false) servers: List[String]) = command(attributes, servers, {
    val properties = Map("servers" -> servers.mkString(","))
    doCommand("run-garbage-collection", properties)
  })

  /**
   * doCommand is by-name, so the console command runs only when the handler's command is called
   * and never when no server is selected.
   */
  private def command(attributes: RedirectAttributes, servers: List[String], doCommand: => Result, errors: BindingResult = null) = {
    // An absent parameter gives null, since it is not required, while an empty form list gives
    // Nil; both are rejected.
    if (servers == null || servers == Nil) {
      addError(getMessage("monitoring.servers.required.server"), attributes)
      "redirect:/monitoring/servers"
    } else {
      doAction(
        errors,
        new CommandActionHandler(attributes) {
          def navigation = "redirect:/monitoring/servers"

          def command = doCommand
        }
      )
    }
  }

  /**
   * Builds one line per row of the first table from its first two columns, e.g. a row (s1,
   * RUNNING) gives "s1 : RUNNING"; null or empty data gives an empty list.
   */
  private def getMessages(data: JList[TabularData]) = {
    if (data == null || data.isEmpty) {
      List()
    } else {
      data(0).getRows map (row => row(0) + " : " + row(1)) toList
    }
  }

  @RequestMapping(method = Array(RequestMethod.POST), params = Array("changeGroup"))
  def changeGroup(@RequestParam(value = "groupType", required = false) groupType: String) = {
    // A missing parameter stores null, which makes the next list request fall back to plain
    // serverinfo.
    current.serverGroupType = groupType
    "redirect:/monitoring/servers"
  }
}
