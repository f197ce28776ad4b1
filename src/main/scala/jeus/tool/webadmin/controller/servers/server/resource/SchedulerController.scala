/*
 * Manages the scheduler settings of one server under /servers/{serverName}/resource/scheduler: GET
 * shows the page, PUT creates the settings, POST updates them, and POST with a delete parameter
 * removes them. Before each handler runs, getModel loads the "model" attribute from the DAO, and
 * Spring binds form fields onto it and validates it with the binder's validator. Each write passes
 * a handler to doAction from BaseController: success redirects back to this page with a flash
 * message, and error re-renders the layout view.
 */
package jeus.tool.webadmin.controller.servers.server.resource

import javax.validation.Valid
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.resource.SchedulerTypeDao
import jeus.tool.webadmin.validator.servers.server.resource.SchedulerTypeValidator
import jeus.xml.binding.jeusDD.SchedulerType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod, RequestParam}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/servers/{serverName}/resource/scheduler"))
class SchedulerController extends BaseController {

  @Autowired
  private var schedulerTypeDao: SchedulerTypeDao = _

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit = {
    val validator: SchedulerTypeValidator = new SchedulerTypeValidator
    binder.setValidator(validator)
  }

  /**
   * Runs before every handler method here, so request fields are bound onto the object the DAO
   * returns.
   */
  @ModelAttribute("model")
  def getModel(@PathVariable("serverName") serverName: String): SchedulerType = schedulerTypeDao.find(true, serverName)

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String): String = {
    // The first block calls findWithException only to check that the configuration loads; the
    // second block is the fallback, which sends the user back to the server list with an error.
    read({
      schedulerTypeDao.findWithException(true, serverName)

      addHistory("history.servers.scheduler")
      goPage()
    }, {
      addError(getMessage("common.config.goto.fail", "Job"), attributes)
      "redirect:/servers"
    })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("serverName") serverName: String, @Valid @ModelAttribute("model") scheduler: SchedulerType, result: BindingResult, attributes: RedirectAttributes): String = doAction(result, new DefaultActionHandler {
    def success(): String = {
      schedulerTypeDao.create(scheduler, serverName)
      addInfo(getMessage("common.config.create.success"), attributes)
      redirect(serverName)
    }

    def error(): String = {
      // Marks the re-rendered page as coming from a failed create.
      model.addAttribute("createMode", true)
      addError(getMessage("common.config.create.fail"))
      goPage()
    }
  })

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @Valid @ModelAttribute("model") scheduler: SchedulerType, result: BindingResult, attributes: RedirectAttributes): String = doAction(result, new DefaultActionHandler {
    def success(): String = {
      schedulerTypeDao.update(scheduler, serverName)
      addInfo(getMessage("common.config.update.success"), attributes)
      redirect(serverName)
    }

    def error(): String = {
      addError(getMessage("common.config.update.fail"))
      goPage()
    }
  })

  /**
   * The delete params condition makes Spring choose this mapping over update for such POSTs; it
   * binds no form and runs no validation.
   */
  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String = doAction(new DefaultActionHandler(attributes) {
    def success(): String = {
      schedulerTypeDao.delete(serverName)
      addInfo(getMessage("common.config.delete.success", "Scheduler"), attributes)
      redirect(serverName)
    }

    def error(): String = {
      addError(getMessage("common.config.delete.fail", "Scheduler"))
      goPage()
    }
  })

  /**
   * buildUri fills the {serverName} placeholder with the given name.
   */
  private def redirect(serverName: String): String = buildUri("redirect:/servers/{serverName}/resource/scheduler", serverName)

  private def goPage(): String = "layout:servers/server/resource/scheduler"
}
