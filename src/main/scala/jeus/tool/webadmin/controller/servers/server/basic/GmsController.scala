/*
 * Serves the GMS settings page of one server under /servers/{serverName}/gms. GET loads the stored
 * GmsType into the "model" attribute. A plain POST binds and validates an edited GmsType and saves
 * it, and a POST carrying a "delete" parameter removes it. Every handler returns a view name or a
 * redirect string: successful writes come back to this page, and a failed load sends the user to
 * the server list.
 */
package jeus.tool.webadmin.controller.servers.server.basic;

import javax.validation.Valid
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.basic.GmsTypeDao
import jeus.tool.webadmin.validator.servers.server.basic.GmsTypeValidator
import jeus.xml.binding.jeusDD.GmsType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod, RequestParam}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Deprecated
@Controller
@RequestMapping(value = Array("/servers/{serverName}/gms"))
class GmsController extends BaseController {
  @Autowired
  private var gmsTypeDao: GmsTypeDao = _

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String,
                 @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit = {
    binder.setValidator(new GmsTypeValidator);
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String = {
    // The first block loads the configuration and chooses the page view, and the second supplies
    // the error message and the fallback redirect.
    read({
      val gms = gmsTypeDao.findWithException(true, serverName);
      model.addAttribute("model", gms)
      addHistory("history.servers.gms")
      "layout:servers/server/basic/gms"
    }, {
      addError(getMessage("common.config.goto.fail", serverName), attributes)
      "redirect:/servers"
    })

  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid gms: GmsType, result: BindingResult, attributes: RedirectAttributes): String = {
    // The statement below runs while the anonymous handler is being constructed, before doAction
    // receives it. A missing configuration therefore escapes update as an exception instead of
    // reaching success or error.
    doAction(result, new DefaultActionHandler() {
      // throws if the configuration does not exist
      gmsTypeDao.findWithException(true, serverName)
      override def success(): String = {

        gmsTypeDao.update(gms, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      // Returns the view directly rather than redirecting, so the submitted values and binding
      // errors from this request stay available to the form.
      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        "layout:servers/server/basic/gms"
      }
    })
  }

  /**
   * Spring picks this mapping over update's plain POST when the request has a "delete" parameter,
   * so one form can post either action.
   */
  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String = {
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        gmsTypeDao.delete(serverName);
        addInfo(getMessage("common.config.reset.success"), attributes)
        redirect(serverName)
      }

      override def error(): String = {
        addError(getMessage("common.delete.fail"))
        redirect(serverName)
      }
    })
  }

  /**
   * Redirecting after a successful POST means a browser refresh repeats the GET, not the write.
   */
  private def redirect(serverName: String): String = {
    buildUri("redirect:/servers/{serverName}/gms", serverName)
  }

}
