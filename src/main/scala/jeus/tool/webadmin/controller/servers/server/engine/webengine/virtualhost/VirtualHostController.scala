/*
 * Lists a server's web-engine virtual hosts and deletes one by name. It refuses the delete while
 * any deployed application's targets name the same server and virtual host. Both paths report
 * through flash messages in RedirectAttributes and end on a redirect or the layout view.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine.virtualhost

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.application.DeployedApplicationTypeDao
import jeus.tool.webadmin.dao.servers.server.engine.webengine.VirtualHostTypeDao
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation.{PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import collection.JavaConverters._

@Controller
@RequestMapping(value=Array("/servers/{serverName}/engine/webengine/virtualhost"))
class VirtualHostController extends BaseController {

  @Autowired
  private var dao: VirtualHostTypeDao = _

  @Autowired
  private var deployedApplicationTypeDao: DeployedApplicationTypeDao = _

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String =
    // The first block loads the server's virtual hosts into the model and picks the page view. The
    // second adds a goto-failure message and sends the user back to the server list.
    read({
      val virtualhosts = dao.findAllWithException(serverName)
      model.addAttribute("model", virtualhosts)
      addHistory("history.web-engine.virtual-host")
      "layout:servers/server/engine/webengine/virtualhost/virtualhost"
    }, {
      addError(getMessage("common.config.goto.fail", serverName), attributes)
      "redirect:/servers"
    })

  @RequestMapping(value = Array("/{virtualHostName}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("serverName") serverName: String,
             @PathVariable("virtualHostName") name: String,
             attributes: RedirectAttributes): String = doAction(new DefaultActionHandler(attributes) {
    override def success(): String = {
      if (preDelete(serverName, name, attributes)) {
        dao.delete(serverName, name)
        addInfo(getMessage("common.config.delete.success", name), attributes)
        redirect(serverName)
      } else {
        // This generic message follows the per-application reference errors that preDelete already
        // added, so the user sees why the delete failed.
        addError(getMessage("common.config.delete.fail", name), attributes)
        redirect(serverName)
      }
    }

    // Refuses the delete while a deployed application still targets this virtual host
    private def preDelete(serverName: String, name: String, attributes: RedirectAttributes): Boolean = {
      // Stays true unless a match is found, and the loop keeps scanning after a hit so every
      // referencing application gets its own error. For example, an application targeting server
      // s1 with virtual host vh1 blocks deleting vh1 on s1 but not on s2.
      var result = true
      deployedApplicationTypeDao.findAll() foreach { application =>
        // Applications without targets contribute no servers.
        val servers = Option(application.getTargets) match {
          case Some(targets) => targets.getServer.asScala
          case None => Nil
        }

        servers foreach { server =>
          if (serverName == server.getName) {
            val virtualHost = server.getVirtualHost
            // Server targets without a virtual host cannot block the delete.
            if (virtualHost != null) {
              if (name == virtualHost.getName) {
                result = false
                addError(getMessage("servers.server.engine.web.virtual-host.reference.delete.application", application.getId, name), attributes)
              }
            }
          }
        }
      }
      result
    }

    override def error(): String = redirect(serverName)
  })

  private def redirect(serverName: String) = buildUri("redirect:/servers/{serverName}/engine/webengine/virtualhost", serverName)
}
