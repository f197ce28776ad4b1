/*
 * Shows system information for one server by running "system-info <name>" through doAction and
 * storing the returned tables under "model" for layout:monitoring/system-info, after adding a
 * history entry.
 */
package jeus.tool.webadmin.controller.monitoring

import jeus.tool.console.model.{Result, TabularData}
import jeus.tool.webadmin.controller.{BaseController, CommandActionHandler}
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.util.StringUtils
import org.springframework.web.bind.annotation.{PathVariable, RequestMapping}

@Controller
@RequestMapping(Array("/monitoring/system-info"))
class SystemInfoMonitoringController extends BaseController {
    @RequestMapping(Array("/{serverName}"))
    def list(model: Model, @PathVariable("serverName") serverName: String): String = {
        addHistory("history.monitoring.system-info")

        doAction(new CommandActionHandler {
            override def success(message: String, data: List[TabularData]): String = {
                addInfo(message)
                model.addAttribute("model", data)
                navigation()
            }

            override def navigation(): String = "layout:monitoring/system-info"

            override def command(): Result =
                // The name is appended directly, without a -server flag, so "server1" gives
                // "system-info server1". A null name, as the bare mapping passes, or a blank one
                // gives an empty Result.
                if (StringUtils.hasText(serverName)) {
                    doCommand("system-info " + serverName)
                } else new Result()
        })
    }

    @RequestMapping
    def list(model: Model): String = list(model, null)
}
