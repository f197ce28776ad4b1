/*
 * Serves the naming-server settings page of one server under /servers/{serverName}/namingserver,
 * with the same flow as the GMS page. GET loads the NamingServerType into the "model" attribute,
 * or redirects to the server list with an error if loading fails. A plain POST validates and saves
 * an edited NamingServerType. A POST with a "delete" parameter removes the setting and reports the
 * outcome as "Naming Server" success or failure messages.
 */
package jeus.tool.webadmin.controller.servers.server.basic;

import javax.validation.Valid
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.basic.NamingServerTypeDao
import jeus.tool.webadmin.validator.servers.server.basic.NamingServerTypeValidator
import jeus.xml.binding.jeusDD.NamingServerType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod, RequestParam}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/servers/{serverName}/namingserver"))
class NamingServerController extends BaseController {
  @Autowired
  private var dao: NamingServerTypeDao = _

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String,
                 @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit = {
    binder.setValidator(new NamingServerTypeValidator)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, @PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String = {
    read({
      val namingServer = dao.findWithException(true, serverName);
      model.addAttribute("model", namingServer)
      addHistory("history.servers.naming-server")
      "layout:servers/server/basic/namingserver"
    }, {
      addError(getMessage("common.config.goto.fail", serverName), attributes)
      "redirect:/servers"
    })
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid namingServer: NamingServerType, result: BindingResult, attributes: RedirectAttributes): String = {
    // The existence check in this body runs during handler construction, before doAction is
    // entered. An absent configuration therefore throws out of update rather than being handled by
    // success or error.
    doAction(result, new DefaultActionHandler {
      // throws if the configuration does not exist
      dao.findWithException(true, serverName)

      override def success(): String = {
        dao.update(namingServer, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      // Re-renders the form view in the same request, so the rejected input and its field errors
      // are shown instead of being lost in a redirect.
      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        "layout:servers/server/basic/namingserver"
      }
    })
  }

  /**
   * Chosen instead of update whenever the POST includes a "delete" parameter, because this
   * mapping's param condition makes it the more specific match.
   */
  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String = {
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        dao.delete(serverName);
        addInfo(getMessage("common.config.delete.success", "Naming Server"), attributes)
        redirect(serverName)
      }

      override def error(): String = {
        // The message goes through the redirect attributes because this path ends in a redirect
        // rather than a rendered view.
        addError(getMessage("common.config.delete.fail", "Naming Server"), attributes)
        redirect(serverName)
      }
    })
  }

  /**
   * Both success and delete failure return here, so the user stays on this server's naming-server
   * page.
   */
  private def redirect(serverName: String): String = {
    buildUri("redirect:/servers/{serverName}/namingserver", serverName)
  }
}
