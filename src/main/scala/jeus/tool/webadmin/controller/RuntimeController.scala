/*
 * Lists the running servers and sets or clears the runtime server held in the injected Current.
 * The GET handler keeps only the server infos whose status text starts with RUNNING and shows them
 * on the runtime page. Activate stores the server name and redirects to that server's page. Cancel
 * sets the runtime back to null and returns to the previous page.
 */
package jeus.tool.webadmin.controller

import jeus.tool.webadmin._
import config._

import org.springframework.stereotype._
import org.springframework.web.bind.annotation._
import org.springframework.ui._
import org.springframework.beans.factory.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import javax.servlet.http.HttpServletRequest

@Controller
@RequestMapping(Array("/runtime"))
class RuntimeController extends BaseController with ServerInfoSupport {

    @Autowired
    private var current: Current = _

    @RequestMapping(method = Array(RequestMethod.GET))
    def runtime(model: Model, request: HttpServletRequest): String = {
        val infos = getServerInfos(request)

        // Appending in a left fold keeps the original order, so statuses RUNNING, SHUTDOWN and
        // RUNNING_X yield the first and third infos.
        val runtimes = infos.foldLeft(List(): List[ServerInfo])((result, info) => {
            if (info.getStatus().toString.startsWith("RUNNING")) result :+ info
            else result
        })

        model.addAttribute("model", runtimes)
        "layout:runtime"
    }

    @RequestMapping(value = Array("/activate/{serverName}"), method = Array(RequestMethod.POST))
    def runtime(@PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String = {
        current.runtime = serverName

        // The server name fills the {serverName} placeholder of the redirect target.
        buildUri("redirect:/servers/{serverName}", serverName)
    }

    @RequestMapping(value = Array("/cancel"), method = Array(RequestMethod.POST))
    def cancel(): String = {
        current.runtime = null

        goToPreviousPage()
    }
}
