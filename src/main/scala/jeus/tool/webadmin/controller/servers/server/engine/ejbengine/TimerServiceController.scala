/*
 * Serves the timer service settings nested under a server's EJB engine. GET loads them into the
 * page model, a plain POST validates and stores the form, and a POST with a delete parameter
 * removes them. No @ModelAttribute method preloads the object here, so update binds the form onto
 * a newly constructed TimerServiceType. Saving looks up the parent engine configuration to choose
 * between create and update, and successful writes redirect back to this page.
 */
package jeus.tool.webadmin.controller.servers.server.engine.ejbengine

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.ejbengine.{EjbEngineTypeDao, TimerServiceTypeDao}
import jeus.tool.webadmin.validator.servers.server.engine.ejbengine.TimerServiceTypeValidator
import jeus.xml.binding.jeusDD.TimerServiceType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import javax.validation.Valid

@Controller
@RequestMapping(Array("/servers/{serverName}/engine/ejbengine/timerservice"))
class TimerServiceController extends BaseController {
  @Autowired private var dao: TimerServiceTypeDao = _
  @Autowired private var parentdao: EjbEngineTypeDao = _

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit = {
    binder.setValidator(new TimerServiceTypeValidator)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String = read({
    val timerService = dao.findWithException(true, serverName)

    // Added by hand because no @ModelAttribute method fills the model attribute for this request.
    model.addAttribute("model", timerService)

    addHistory("history.servers.ejbengine.timer-service")
    "layout:servers/server/engine/ejbengine/timerservice"
  }, {
    addError(getMessage("common.config.goto.fail", serverName), attributes)
    "redirect:/servers"
  })

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid timerService: TimerServiceType, result: BindingResult, model: Model, attributes: RedirectAttributes): String = doAction(result, new DefaultActionHandler() {
    // Runs while the anonymous handler is being constructed, so this lookup happens before
    // doAction is called and before success or error can run.
    dao.findWithException(true, serverName)

    override def success(): String = {
      // When the engine lookup returns null, the submitted timer service goes through create;
      // otherwise it goes through update.
      if (parentdao.findWithException(false, serverName) eq null)
        dao.create(timerService, serverName)
      else
        dao.update(timerService, serverName)

      addInfo(getMessage("common.config.update.success"), attributes)
      redirect(serverName)
    }

    // Re-renders the form with the bound values and field errors instead of redirecting.
    override def error(): String = {
      addError(getMessage("common.config.update.fail"))
      "layout:servers/server/engine/ejbengine/timerservice"
    }
  })

  /**
   * Chosen over the plain POST when the request carries a delete parameter; both outcomes return
   * to the timer service page.
   */
  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String = doAction(new DefaultActionHandler(attributes) {
    override def success(): String = {
      dao.delete(serverName)
      addInfo(getMessage("common.config.reset.success"), attributes)
      redirect(serverName)
    }

    override def error(): String = {
      addError(getMessage("common.config.reset.fail"))
      redirect(serverName)
    }
  })

  private def redirect(serverName: String): String = buildUri("redirect:/servers/{serverName}/engine/ejbengine/timerservice", serverName)
}
