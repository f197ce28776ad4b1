/*
 * Spring MVC controller for viewing, creating, updating and deleting the scheduler jobs of one
 * server, with storage handed to SchedulerJobTypeDao. Before each binding of the "model"
 * attribute, initBinder installs a validator built from the createMode flag and the server's
 * current jobs, plus date editors for the job's begin and end times. The create form is served by
 * a GET with the "create" parameter; PUT creates, POST updates and DELETE removes, each passing a
 * success and an error handler to doAction. Successful writes redirect to the server's scheduler
 * page, while failed create or update calls re-render the edit page.
 */
package jeus.tool.webadmin.controller.servers.server.resource

import javax.validation.Valid
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.XMLGregorianCalendarTypePropertyEditor
import javax.xml.datatype.XMLGregorianCalendar
import jeus.tool.webadmin.validator.servers.server.resource.SchedulerJobTypeValidator
import jeus.xml.binding.jeusDD.JobType
import jeus.tool.webadmin.dao.servers.server.resource.SchedulerJobTypeDao

import org.springframework.stereotype.Controller
import org.springframework.web.bind.annotation._
import org.springframework.web.bind.WebDataBinder
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.validation.BindingResult
import org.springframework.ui.Model
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import org.springframework.web.bind.annotation.RequestMethod._

@Controller
@RequestMapping(Array("/servers/{serverName}/resource/scheduler/job"))
class SchedulerJobEditController extends BaseController {

  @Autowired
  private var typeDao: SchedulerJobTypeDao = null

  /**
   * Applies only to binding of the "model" attribute. The server's full job list is fetched on
   * every such binding so the validator can compare the bound job with existing ones, and
   * createMode comes from the request parameter.
   */
  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String,
                 @RequestParam(value = "createMode", required = false) createMode: Boolean) {

    val validator: SchedulerJobTypeValidator = new SchedulerJobTypeValidator(createMode, typeDao.findAll(serverName))
    binder.setValidator(validator)

    // Each editor is tied to one property path, so only beginTime and endTime get this
    // XMLGregorianCalendar conversion.
    binder.registerCustomEditor(classOf[XMLGregorianCalendar], "beginTime", new XMLGregorianCalendarTypePropertyEditor)
    binder.registerCustomEditor(classOf[XMLGregorianCalendar], "endTime", new XMLGregorianCalendarTypePropertyEditor)

  }

  /**
   * A GET without a job name has nothing to show, so it goes back to the scheduler page.
   */
  @RequestMapping(method = Array(GET))
  def error(@PathVariable("serverName") serverName: String): String = {
    redirect(serverName)
  }

  @RequestMapping(value = Array("/{name}"), method = Array(GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String,
           @PathVariable("name") name: String): String = {

    // The first block loads the named job into the model and shows the edit page; the second is
    // the fallback passed to read, which adds a "goto fail" error and redirects.
    read({
      val job: JobType = typeDao.findWithException(true, serverName, name)
      model.addAttribute("model", job)
      addHistory("history.servers.scheduler.job")
      goPage()
    },
      {
        addError(getMessage("common.config.goto.fail", name + " Job"), attributes)
        redirect(serverName)
      })
  }

  @RequestMapping(method = Array(GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String): String = {

    create({
      model.addAttribute("model", new JobType)
      // Stored boxed so the view sees createMode as a true Boolean attribute on the new, empty
      // JobType form.
      model.addAttribute("createMode", true.asInstanceOf[java.lang.Boolean])
      goPage()
    },
      {
        addError(getMessage("common.config.lock.release"), attributes)
        redirect(serverName)
      })
  }

  @RequestMapping(method = Array(PUT))
  def create(model: Model, @PathVariable("serverName") serverName: String, @ModelAttribute("model")
  @Valid job: JobType, result: BindingResult, attributes: RedirectAttributes): String = {

    doAction(result, new DefaultActionHandler() {
      def success(): String = {
        typeDao.create(job, serverName)
        addInfo(getMessage("common.config.create.success"), attributes)
        return redirect(serverName)
      }

      def error(): String = {
        // The create flag is set again so the re-rendered form stays in create mode after a failed
        // submit.
        model.addAttribute("createMode", true.asInstanceOf[java.lang.Boolean])
        addError(getMessage("common.config.create.fail"))
        return goPage()
      }
    })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(POST))
  def update(@PathVariable("name") name: String, @PathVariable("serverName") serverName: String,
             @ModelAttribute("model") @Valid job: JobType, result: BindingResult, attributes: RedirectAttributes): String = {

    doAction(result, new DefaultActionHandler() {
      def success(): String = {
        typeDao.update(job, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        return redirect(serverName)
      }

      def error(): String = {
        attributes.addAttribute("serverName", serverName)
        addError(getMessage("common.config.update.fail"))
        return goPage()
      }
    })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(DELETE))
  def delete(@PathVariable("name") name: String, @PathVariable("serverName") serverName: String,
             attributes: RedirectAttributes): String = {

    // Unlike create and update there is no BindingResult here, so the handler is built from the
    // redirect attributes alone.
    doAction(new DefaultActionHandler(attributes) {
      def success(): String = {
        typeDao.delete(serverName, name)
        addInfo(getMessage("common.config.delete.success", name), attributes)
        return redirect(serverName)
      }

      def error(): String = {
        addError(getMessage("common.config.delete.fail", name))
        return redirect(serverName)
      }
    })
  }

  /**
   * buildUri fills the {serverName} placeholder to form the redirect target.
   */
  private def redirect(serverName: String): String = {
    buildUri("redirect:/servers/{serverName}/resource/scheduler", serverName)
  }

  private def goPage(): String = {
    "layout:servers/server/resource/schedulerjobEdit"
  }
}
