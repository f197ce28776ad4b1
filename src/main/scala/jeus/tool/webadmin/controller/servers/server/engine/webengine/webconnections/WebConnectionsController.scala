/*
 * Lists all web connections of one server and deletes a single one by name. The read path puts the
 * DAO result into the model as "model" and shows the list page. If loading fails, the user is sent
 * to the server list with an error. Delete runs inside doAction, and both its outcomes return to
 * this server's connection list with a message.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.webconnections

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.webengine.WebConnectionsTypeDao
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/servers/{serverName}/engine/webengine/webconnections"))
class WebConnectionsController extends BaseController {
  @Autowired
  private var dao: WebConnectionsTypeDao = _

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String = read {
    // If this load fails, the second block adds an error naming the server and redirects to
    // /servers.
    val webconnections = dao.findAllWithException(serverName)
    model.addAttribute("model", webconnections)
    addHistory("history.web-engine.web-connections")
    "layout:servers/server/engine/webengine/webconnections/webconnections"
  } {
    addError(getMessage("common.config.goto.fail", serverName), attributes)
    "redirect:/servers"
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("serverName") serverName: String, @PathVariable("name") name: String, attributes: RedirectAttributes) = doAction(new DefaultActionHandler(attributes) {
    override def success = {
      // The DAO delete comes before the info message, so success is reported only after it returns
      // normally.
      dao.delete(serverName, name)
      addInfo(getMessage("common.config.delete.success", name), attributes)
      redirect(serverName)
    }

    // On failure the user returns to the same list with an error message.
    override def error = {
      addError(getMessage("common.config.delete.fail", name), attributes)
      redirect(serverName)
    }
  })

  /**
   * buildUri fills {serverName} in; e.g. "server1" gives
   * "redirect:/servers/server1/engine/webengine/webconnections".
   */
  private def redirect(serverName: String) = buildUri("redirect:/servers/{serverName}/engine/webengine/webconnections", serverName)
}
