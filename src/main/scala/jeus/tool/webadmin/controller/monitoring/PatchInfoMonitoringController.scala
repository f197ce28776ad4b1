/*
 * Shows patch information at two levels, and both endpoints record the same history key and run
 * one fixed console command through doAction with no server argument. The node endpoint runs
 * patch-info and the server endpoint runs system-info -patch. Both put the returned tables under
 * "model" and return their own layout view.
 */
package jeus.tool.webadmin.controller.monitoring

import jeus.tool.console.model.{Result, TabularData}
import jeus.tool.webadmin.controller.{BaseController, CommandActionHandler}
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation.RequestMapping

@Controller
@RequestMapping(Array("/monitoring/patch-info"))
class PatchInfoMonitoringController extends BaseController {
    /**
     * Both the bare /monitoring/patch-info path and /node land here, so node-level patch data is
     * the default page.
     */
    @RequestMapping(Array("", "/node"))
    def node(model: Model): String = {
        addHistory("history.monitoring.patch-info")

        doAction(new CommandActionHandler {
            override def success(message: String, data: List[TabularData]): String = {
                addInfo(message)
                model.addAttribute("model", data)
                navigation()
            }

            override def navigation(): String = "layout:monitoring/patch-info/node"

            override def command(): Result = {
                doCommand("patch-info")
            }
        })
    }

    @RequestMapping(Array("/server"))
    def server(model: Model): String = {
        addHistory("history.monitoring.patch-info")
        doAction(new CommandActionHandler {
            override def success(message: String, data: List[TabularData]): String = {
                addInfo(message)
                model.addAttribute("model", data)
                navigation()
            }

            override def navigation(): String = "layout:monitoring/patch-info/server"

            override def command(): Result = {
                doCommand("system-info -patch")
            }
        })
    }
}
