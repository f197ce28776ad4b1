/*
 * Serves the session configuration page for one server. On GET it loads the settings into the
 * "model" attribute and renders the layout view. On POST it validates the submitted object and
 * saves it. Saving creates the settings when the web container lookup returns null and updates
 * them otherwise. It then redirects to the GET path, so reloading the page does not resubmit the
 * form.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine

import jeus.tool.webadmin.controller.{BaseController,DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.webengine.{SessionConfigTypeDao, WebContainerTypeDao}
import jeus.tool.webadmin.validator.servers.server.engine.webengine.SessionConfigTypeValidator
import jeus.xml.binding.jeusDD.SessionConfigType

import javax.validation.Valid
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/servers/{serverName}/engine/webengine/sessionconfig"))
class SessionConfigController extends BaseController {
  /**
   * Reads and writes the session settings for the server named in the path.
   */
  @Autowired
  private var dao:SessionConfigTypeDao = null

  /**
   * Consulted only on a successful POST, to choose between create and update.
   */
  @Autowired
  private var parentdao:WebContainerTypeDao = _

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder): Unit = {
    binder.setValidator(new SessionConfigTypeValidator)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName:String, model:Model, attributes:RedirectAttributes): String = {
    read({
      val sessionConfig: SessionConfigType = dao.findWithException(true,serverName)
      model.addAttribute("model", sessionConfig)
      addHistory("history.web-engine.session-config")
      "layout:servers/server/engine/webengine/sessionconfig"
    }, {
      // On failure this goes back to the server list, not to this server's page.
      addError(getMessage("common.config.goto.fail",serverName),attributes)
      "redirect:/servers"
    })
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid sessionConfig:SessionConfigType, result:BindingResult, model:Model, attributes:RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {

      // Evaluated while the anonymous handler is built, before doAction runs; the returned value
      // is not kept.
      dao.findWithException(true, serverName)

      override def success(): String = {
        // A null container lookup means there is nothing to update, so the settings are created
        // instead.
        if (parentdao.findWithException(false, serverName) == null) dao.create(sessionConfig, serverName)
        else dao.update(sessionConfig, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      override def error(): String = {
        // Renders the form view directly instead of redirecting, so the message is added without
        // the redirect attributes.
        addError(getMessage("common.config.update.fail"))
        "layout:servers/server/engine/webengine/sessionconfig"
      }
    })
  }

  /**
   * Builds the redirect target from the template and serverName, pointing back at this page's GET
   * mapping.
   */
  private def redirect(serverName: String): String = {
     buildUri("redirect:/servers/{serverName}/engine/webengine/sessionconfig",serverName)
  }
}
