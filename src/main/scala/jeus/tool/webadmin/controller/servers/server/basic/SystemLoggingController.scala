/*
 * Lists a server's system logging entries and deletes them by name. The GET handler fills the
 * model by hand, putting the list under "model" and the server name under "serverName". On a load
 * failure it sends the user to /servers. Delete goes through doAction, and its success and error
 * branches both redirect back to this server's list with a flash message that names the deleted
 * entry.
 */
package jeus.tool.webadmin.controller.servers.server.basic

import jeus.tool.webadmin.controller.{DefaultActionHandler, BaseController}
import jeus.tool.webadmin.dao.servers.server.basic.BasSystemLoggingTypeDao
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/servers/{serverName}/systemlogging"))
class SystemLoggingController extends BaseController {
  /**
   * Supplies the listing and performs deletions for the given server.
   */
  @Autowired
  private var systemloggingTypeDao: BasSystemLoggingTypeDao = _

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String = {
    read{
      val systemloggings = systemloggingTypeDao findAllWithException serverName
      model.addAttribute("model", systemloggings)
      model.addAttribute("serverName", serverName)
      addHistory("history.servers.systemlogging")
      "layout:servers/server/basic/systemlogging"
    }{
      addError(getMessage("common.config.goto.fail", serverName), attributes)
      "redirect:/servers"
    }
  }

  /**
   * The entry name comes from the URL path. The handler only has the flash attributes, with no
   * form binding.
   */
  @RequestMapping(value = Array("/{systemlogname}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("serverName") serverName : String, @PathVariable("systemlogname") systemlogname : String, attributes: RedirectAttributes) = {
    doAction(new DefaultActionHandler(attributes) {
      override def success() = {
        systemloggingTypeDao delete(serverName, systemlogname)
        addInfo(getMessage("common.config.delete.success", systemlogname), attributes)
        redirect(serverName)
      }

      override def error() = {
        addError(getMessage("common.config.delete.fail", systemlogname), attributes)
        redirect(serverName)
      }
    })
  }

  /**
   * Fills {serverName}, so "s1" gives "redirect:/servers/s1/systemlogging".
   */
  private def redirect(serverName : String) = buildUri("redirect:/servers/{serverName}/systemlogging", serverName)
}
