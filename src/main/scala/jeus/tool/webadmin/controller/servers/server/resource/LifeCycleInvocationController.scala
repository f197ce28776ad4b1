/*
 * Lists the lifecycle invocations of one server. typeDao supplies them, and BaseController.read
 * wraps the work.
 */
package jeus.tool.webadmin.controller.servers.server.resource

import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.dao.servers.server.resource.LifecycleInvocationTypeDao
import jeus.xml.binding.jeusDD.LifecycleInvocationType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/servers/{serverName}/resource/lifecycle"))
class LifeCycleInvocationController extends BaseController {
  @Autowired private var typeDao: LifecycleInvocationTypeDao = null

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String): String = {
    // When the lookup fails there is no server page to return to, so this falls back to the server
    // list.
    def redirect: String = {
      addError(getMessage("common.config.goto.fail", serverName), attributes)
      "redirect:/servers"
    }

    read({
      // The lookup may throw. In that case the model and history stay untouched.
      val lifecycleInvocations: List[LifecycleInvocationType] = typeDao.findAllWithException(serverName)
      model.addAttribute("model", lifecycleInvocations)
      addHistory("history.servers.lifecycle")
      "layout:servers/server/resource/lifecycle"
    }, redirect)
  }
}
