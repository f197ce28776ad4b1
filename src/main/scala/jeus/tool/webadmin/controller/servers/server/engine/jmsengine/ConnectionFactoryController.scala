/*
 * Lists the JMS engine connection factories of one server and deletes them one at a time. A GET
 * loads every factory through the DAO into the list view. A DELETE removes one factory by name and
 * redirects back to that list.
 */
package jeus.tool.webadmin.controller.servers.server.engine.jmsengine

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.jmsengine.ConnectionFactoryTypeDao
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation.{PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/servers/{serverName}/engine/jmsengine/connectionfactory"))
class ConnectionFactoryController extends BaseController {
  @Autowired private var dao: ConnectionFactoryTypeDao = _

  /**
   * read is handed two blocks. The first loads the factories, records a history entry and names
   * the list view. The second puts a failure message into the redirect attributes and sends the
   * user back to the server list.
   */
  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String = read({
    val connectionfactorys = dao.findAllWithException(serverName)

    model.addAttribute("model", connectionfactorys)

    addHistory("history.jms-engine.connection-factory")

    "layout:servers/server/engine/jmsengine/connectionfactory"
  }, {
    addError(getMessage("common.config.goto.fail", serverName), attributes)

    "redirect:/servers"
  })

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("serverName") serverName: String, @PathVariable("name") name: String, attributes: RedirectAttributes) =
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        // The delete runs in the handler's success branch. The success and error branches both
        // redirect to this server's connection factory list, so the list page is loaded again
        // either way.
        dao.delete(serverName, name)

        addInfo(getMessage("common.config.delete.success", name), attributes)

        buildUri("redirect:/servers/{serverName}/engine/jmsengine/connectionfactory", serverName)
      }

      override def error(): String = buildUri("redirect:/servers/{serverName}/engine/jmsengine/connectionfactory", serverName)
    })
}
