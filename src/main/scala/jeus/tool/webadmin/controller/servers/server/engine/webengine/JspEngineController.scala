/*
 * Serves the JSP engine settings page for one server. On GET it loads the settings into the
 * "model" attribute and renders the layout view. On POST it validates the submitted object and
 * saves it. Saving creates the settings when the web container lookup returns null and updates
 * them otherwise. It then redirects to the GET path, so reloading the page does not resubmit the
 * form.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine

import jeus.tool.webadmin.controller.{BaseController,DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.webengine.{JspEngineTypeDao, WebContainerTypeDao}
import jeus.tool.webadmin.validator.servers.server.engine.webengine.JspEngineTypeValidator
import jeus.xml.binding.jeusDD.JspEngineType

import javax.validation.Valid
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/servers/{serverName}/engine/webengine/jspengine"))
class JspEngineController extends BaseController {
  /**
   * Reads and writes the JSP engine settings for the server named in the path.
   */
  @Autowired
  private var dao: JspEngineTypeDao = null
  /**
   * Consulted only on a successful POST, to choose between create and update.
   */
  @Autowired
  private var parentdao:WebContainerTypeDao = _

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder): Unit = {
    binder.setValidator(new JspEngineTypeValidator)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName:String, model:Model, attributes:RedirectAttributes): String = {
    read({
      val jspEngine: JspEngineType = dao.find(true,serverName)
      model.addAttribute("model", jspEngine)
      addHistory("history.web-engine.jsp-engine")
      "layout:servers/server/engine/webengine/jspengine"
    }, {
      addError(getMessage("common.config.goto.fail",serverName),attributes)
      // A failed read redirects to the server page.
      buildUri("redirect:/servers/{serverName}", serverName)
    })
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid jspEngine:JspEngineType, result:BindingResult, model:Model, attributes:RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {

      // Runs while the handler is constructed, before doAction is invoked; its result is
      // discarded.
      dao.find(true, serverName)

      override def success(): String = {
        // A null container lookup means there is nothing to update yet, so the settings are
        // created instead.
        if (parentdao.findWithException(false, serverName) == null) dao.create(jspEngine, serverName)
        else dao.update(jspEngine,serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      override def error(): String = {
        // Renders the form view directly rather than redirecting, so addError is called without
        // the redirect attributes.
        addError(getMessage("common.config.update.fail"))
        "layout:servers/server/engine/webengine/jspengine"
      }
    })
  }

  private def redirect(serverName:String): String = {
    buildUri("redirect:/servers/{serverName}/engine/webengine/jspengine",serverName)
  }
}
