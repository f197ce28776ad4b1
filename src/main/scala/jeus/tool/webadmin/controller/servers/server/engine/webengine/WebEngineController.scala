/*
 * Serves the web engine settings page of one server: GET shows the stored web container
 * configuration, and POST binds the submitted form onto it, validates it and saves it. Before each
 * request, getModel loads the configuration as the "model" attribute. The binder that initBinder
 * sets up fills that attribute from the form. A successful save redirects back to this page, and
 * failed validation renders the page again.
 */
package jeus.tool.webadmin.controller.servers.server.engine.webengine

import java.util.List
import javax.validation.Valid

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.{ListOfHeaderFieldTypePropertyEditor, ListOfPropertyTypePropertyEditor, ListOfStringPropertyEditor}
import jeus.tool.webadmin.dao.servers.server.engine.webengine.WebContainerTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.webengine.WebContainerTypeValidator
import jeus.xml.binding.jeusDD.WebContainerType

@Controller
@RequestMapping(value = Array("/servers/{serverName}/engine/webengine"))
class WebEngineController extends BaseController {

  @Autowired private var dao: WebContainerTypeDao = _

  @InitBinder(value = Array("model")) def initBinder(binder: WebDataBinder) {
    binder.setValidator(new WebContainerTypeValidator)
    binder.registerCustomEditor(classOf[List[_]], "properties.property", new ListOfPropertyTypePropertyEditor)
    binder.registerCustomEditor(classOf[List[_]], "blockedUrlPatterns.encodedPattern", new ListOfStringPropertyEditor)
    binder.registerCustomEditor(classOf[List[_]], "blockedUrlPatterns.decodedPattern", new ListOfStringPropertyEditor)
    binder.registerCustomEditor(classOf[List[_]], "responseHeader.customHeader.headerField", new ListOfHeaderFieldTypePropertyEditor)
  }

  /**
   * Spring calls this before each handler method, so a POST binds form values onto the
   * configuration just loaded rather than onto a new object.
   */
  @ModelAttribute(value = "model") def getModel(@PathVariable("serverName") serverName: String): WebContainerType = dao.find(true, serverName)

  @RequestMapping(method = Array(RequestMethod.GET)) def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String = {
    read(
      {
        // The result is discarded because the view reads the "model" attribute, so this call
        // matters only for whether it completes.
        dao.findWithException(true, serverName)
        addHistory("history.web-engine")

        "layout:servers/server/engine/webengine/webengine"
      },
      {
        // This fallback block passed to read sends the user back to the server list, with the
        // message carried through the redirect attributes.
        addError(getMessage("common.config.goto.fail", serverName), attributes)
        "redirect:/servers"
      })
  }

  @RequestMapping(method = Array(RequestMethod.POST)) def update(@PathVariable("serverName") serverName: String, @Valid @ModelAttribute(value = "model") webContainer: WebContainerType, result: BindingResult, model: Model, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {
      override def success(): String = {
        dao.update(webContainer, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        // Because the save ends in a redirect, reloading the browser repeats the GET, not the
        // POST.
        redirect(serverName)
      }

      override def error(): String = {
        // No redirect attributes are passed, since this path renders the page directly and keeps
        // the bound values and field errors.
        addError(getMessage("common.config.update.fail"))
        "layout:servers/server/engine/webengine/webengine"
      }
    })
  }

  private def redirect(serverName: String): String = buildUri("redirect:/servers/{serverName}/engine/webengine", serverName)
}
