/*
 * Displays a server's log through the server-log console command, with optional basetime, endtime
 * and line filters carried in a ServerLogVO. A POST only stores the filters as a flash attribute
 * and redirects to the GET URL for the same server. The GET then runs the command with the filters
 * as properties and puts the log text and filters into the model.
 */
package jeus.tool.webadmin.controller.monitoring

import javax.validation.Valid
import jeus.tool.console.model.Result
import jeus.tool.webadmin.controller.{BaseController, CommandActionHandler}
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.util.StringUtils
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import scala.beans.BeanProperty

@Controller
@RequestMapping(Array("/monitoring/server-log"))
class ServerLogMonitoringController extends BaseController {
    @RequestMapping(value = Array("/{serverName}"), method = Array(RequestMethod.GET))
    def info(model: Model, @PathVariable("serverName") serverName: String, @ModelAttribute("params") @Valid params: ServerLogVO): String = {
        addHistory("history.monitoring.server-log")

        doAction(new CommandActionHandler {
            // Overrides the whole-Result callback: the post message becomes the info notice and
            // the log body from getMessage goes to the view as "log".
            override def success(result: Result): String = {
                addInfo(result.getPostMessage)
                model.addAttribute("params", params)
                model.addAttribute("log", result.getMessage)
                navigation()
            }

            override def navigation(): String = "layout:monitoring/serverLog"

            override def command(): Result =
                if (StringUtils.hasText(serverName)) {
                    // params is null on the bare list call; otherwise its filter fields become
                    // command properties.
                    val properties = if (params == null) null else toProperties(params)
                    doCommand(s"server-log -server $serverName", properties)
                } else new Result()
        })
    }

    @RequestMapping(value = Array("/{serverName}"), method = Array(RequestMethod.POST))
    def info(redirectAttributes: RedirectAttributes, @PathVariable("serverName") serverName: String, @ModelAttribute("params") @Valid params: ServerLogVO): String = {
        redirectAttributes.addFlashAttribute("params", params)
        buildUri("redirect:/monitoring/server-log/{serverName}", serverName)
    }

    @RequestMapping
    def list(model: Model): String = info(model, null, null)
}

case class ServerLogVO(@BeanProperty var basetime: String = null, @BeanProperty var endtime: String = null, @BeanProperty var line: String = null) {
    def this() = this(null, null, null)
}
