/*
 * Serves the web admin's thread-monitoring pages for one server by running console commands and
 * putting their tabular results into the model. The injected Current carries the selected thread
 * state. changeGroup writes that state, and doThreadInfo reads it on every later list or detail
 * request, so a filter change lasts until the next one. detail nests a second doAction inside the
 * first one's success, so the stack-trace view also gets the thread list. interrupt and
 * changeGroup finish by redirecting back to the list page.
 */
package jeus.tool.webadmin.controller.monitoring

import jeus.tool.webadmin.Current
import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.CommandActionHandler
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.util.StringUtils
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/monitoring/thread"))
class ThreadMonitoringController extends BaseController {
  /**
   * Shared filter holder: monitoringThreadState is written only by changeGroup and read only by
   * doThreadInfo.
   */
  @Autowired
  private var current: Current = _

  @RequestMapping(value = Array("/{serverName}"))
  def list(model: Model, @PathVariable("serverName") serverName: String): String = {
    addHistory("history.monitoring.thread")

    return doAction(new CommandActionHandler() {
      override def success(message: String, data: List[jeus.tool.console.model.TabularData]): String = {
        addInfo(message)
        model.addAttribute("model", data)
        return "layout:monitoring/thread"
      }

      def navigation(): String = {
        return "layout:monitoring/thread"
      }

      def command(): jeus.tool.console.model.Result = {
        // With no server name (the bare mapping passes null), an empty Result is returned and no
        // console command runs, so the page renders without thread rows.
        if (StringUtils.hasText(serverName)) {
          return doThreadInfo(serverName)
        }
        return new jeus.tool.console.model.Result
      }
    })
  }

  // Lists the threads, filtered by the thread state currently selected
  private def doThreadInfo(serverName: String): jeus.tool.console.model.Result = {
    // For example, state "idle" and server "s1" give "thread-info -s idle -server s1". A null,
    // unset or unrecognised state falls to the last case, which lists threads without an -s
    // filter.
    val result = this.current.monitoringThreadState match {
      case "active" => doCommand("thread-info -s active -server " + serverName)
      case "idle" => doCommand("thread-info -s idle -server " + serverName)
      case "blocked" => doCommand("thread-info -s blocked -server " + serverName)
      case "reconn" => doCommand("thread-info -s reconn -server " + serverName)
      case _ => doCommand("thread-info -server " + serverName)
    }
    return result
  }

  /**
   * Handles the bare /monitoring/thread path by delegating with a null server name, which the
   * command step treats as "nothing to run".
   */
  @RequestMapping
  def list(model: Model): String = {
    return list(model, null)
  }

  /**
   * Only GET maps here; a POST to the same path goes to interrupt instead.
   */
  @RequestMapping(value = Array("/{serverName}/{tid}"), method = Array(RequestMethod.GET))
  def detail(model: Model, @PathVariable("serverName") serverName: String, @PathVariable("tid") tid: String): String = {
    addHistory("history.monitoring.thread")

    return doAction(new CommandActionHandler() {
      override def success(message: String, data: List[jeus.tool.console.model.TabularData]): String = {
        addInfo(message)
        model.addAttribute("model", data)

        // Runs only from the outer success, after the thread list is already in the model, so the
        // page shows both the list and the selected thread's stack trace.
        return doAction(new CommandActionHandler() {
          def navigation(): String = {
            return "layout:monitoring/thread"
          }

          def command(): jeus.tool.console.model.Result = {
            // The server is passed in the option map here rather than being appended to the
            // command string as doThreadInfo does.
            return doCommand("print-stack-trace " + tid, Map("server" -> serverName))
          }

          override def success(message: String, data: List[jeus.tool.console.model.TabularData]): String = {
            // The view reads "detail" as a triple of thread id, result message and stack-trace
            // rows.
            val detail = Tuple3(tid, message, data)
            model.addAttribute("detail", detail)
            return navigation
          }
        })
      }

      def navigation(): String = {
        return "layout:monitoring/thread"
      }

      def command(): jeus.tool.console.model.Result = {
        return doThreadInfo(serverName)
      }
    })
  }

  @RequestMapping(value = Array("/{serverName}/{tid}"), method = Array(RequestMethod.POST))
  def interrupt(attributes: RedirectAttributes, @PathVariable("serverName") serverName: String, @PathVariable("tid") tid: String): String = {
    // The RedirectAttributes are given to the handler, whose navigation is a redirect to the list
    // for the same server.
    return doAction(new CommandActionHandler(attributes) {
      def navigation(): String = {
        return buildUri("redirect:/monitoring/thread/{serverName}", serverName)
      }

      def command(): jeus.tool.console.model.Result = {
        return doCommand("interrupt-thread " + tid, Map("server" -> serverName))
      }
    })
  }

  /**
   * Matches only a POST that carries a changeState parameter, which keeps it apart from the
   * interrupt POST on the longer path. threadState is optional, and a missing value resets the
   * list to unfiltered.
   */
  @RequestMapping(value = Array("/{serverName}"), method = Array(RequestMethod.POST), params = Array("changeState"))
  def changeGroup(@PathVariable("serverName") serverName: String, @RequestParam(value = "threadState", required = false) threadState: String): String = {
    // The state is stored before the redirect so the following GET of the list already uses it.
    this.current.monitoringThreadState = threadState

    return buildUri("redirect:/monitoring/thread/{serverName}", serverName)
  }
}
