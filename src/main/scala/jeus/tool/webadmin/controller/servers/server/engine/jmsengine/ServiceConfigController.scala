/*
 * Spring MVC controller that lists a server's JMS engine service configurations and deletes one by
 * name. GET puts all of the server's configurations under "model" and renders the list layout,
 * with a fallback that redirects to the server list. DELETE removes the service only if no
 * connection factory names it, then redirects back to this list with a flash message.
 */
package jeus.tool.webadmin.controller.servers.server.engine.jmsengine

import java.lang.String
import org.springframework.stereotype.Controller
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.web.bind.annotation._
import org.springframework.ui.Model
import scala.Array
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import jeus.tool.webadmin.dao.servers.server.engine.jmsengine._

import jeus.tool.webadmin.controller.{DefaultActionHandler, BaseController}

@Controller
@RequestMapping(Array("/servers/{serverName}/engine/jmsengine/serviceconfig"))
class ServiceConfigController extends BaseController {

  @Autowired
  private var dao: ServiceConfigDao = _

  @Autowired
  private var connectionFactoryTypeDao: ConnectionFactoryTypeDao = _

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String = {
    read({
      val serviceconfigs = dao.findAllWithException(serverName)
      model.addAttribute("model", serviceconfigs)
      addHistory("history.jms-engine.service-config")
      "layout:servers/server/engine/jmsengine/serviceconfig"
    }, {
      // The fallback goes to the server list rather than back to this page, since this page is the
      // one that was being built.
      addError(getMessage("common.config.goto.fail", serverName), attributes)
      "redirect:/servers"
    })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("serverName") serverName: String, @PathVariable("name") name: String, attributes: RedirectAttributes): String = {

    doAction(new DefaultActionHandler(attributes) {
      def success: String = {
        if (preDelete(serverName, name, attributes)) {
          dao.delete(serverName, name)
          addInfo(getMessage("common.config.delete.success", name), attributes)
          redirect(serverName)
        } else {
          addError(getMessage("common.config.delete.fail", name), attributes)
          redirect(serverName)
        }
      }

      // Deletion is refused while any connection factory still refers to this service.
      private def preDelete(serverName: String, name: String, attributes: RedirectAttributes): Boolean = {

        // The scan does not stop at the first match, so each referencing factory adds its own
        // error; two factories using the service give two messages plus the generic delete
        // failure.
        var result = true

        connectionFactoryTypeDao.findAll(serverName) foreach {
          factory =>
            if (name == factory.getService) {
              addError(getMessage("servers.server.engine.jms.service-config.reference.delete.connection-factory", factory.getName, name), attributes)
              result = false
            }
        }
        result
      }

      def error: String = {
        redirect(serverName)
      }
    })
  }

  /**
   * Used by both delete branches and the error handler; fills serverName into the template, so
   * server1 gives redirect:/servers/server1/engine/jmsengine/serviceconfig.
   */
  private def redirect(serverName: String): String = {
    buildUri("redirect:/servers/{serverName}/engine/jmsengine/serviceconfig", serverName)
  }
}
