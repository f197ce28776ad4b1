/*
 * Spring MVC controller that shows, creates, updates and deletes JMS destination entries for one
 * server through DestinationTypeDao. The "model" form object is validated by a
 * DestinationTypeValidator built for each request from the server's current destinations and
 * durable subscribers. The names of the server's message sorts are added to the model for every
 * handler here. Successful writes redirect to the server's JMS resource page with a flash message,
 * and failures either re-render the edit page or redirect with an error. Opening the create form
 * requires hasLock.
 */
package jeus.tool.webadmin.controller.servers.server.resource

import javax.validation.Valid

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.jmsengine.MessageSortTypeDao
import jeus.tool.webadmin.dao.servers.server.resource.{DestinationTypeDao, DurableSubscriberTypeDao}
import jeus.tool.webadmin.validator.servers.server.resource.DestinationTypeValidator
import jeus.xml.binding.jeusDD.DestinationType

@Controller
@RequestMapping(value = Array("/servers/{serverName}/resource/jms/destination"))
class DestinationEditController extends BaseController {
  @Autowired
  private var durableSubscriberTypeDao: DurableSubscriberTypeDao = null
  @Autowired
  private var typeDao: DestinationTypeDao = null
  @Autowired
  private var messageSortTypeDao: MessageSortTypeDao = null

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    // Passing the existing destinations and subscribers lets the validator check the bound entry
    // against them. A request without createMode binds it as false, so edits are validated
    // differently from creates.
    val validator = new DestinationTypeValidator(createMode, typeDao.findAll(serverName), durableSubscriberTypeDao.findAll(serverName))
    binder.setValidator(validator)
  }

  /**
   * Only the names are exposed, so the page gets a plain list of strings, not the sort objects.
   */
  @ModelAttribute("__messageSorts") def getMessageSorts(@PathVariable("serverName") serverName: String) = messageSortTypeDao.findAll(serverName).map(_.getName)

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String) = {
    redirect(serverName)
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String, @PathVariable("name") name: String): String = {
    // Two blocks are handed to the inherited read: the first loads the named destination and shows
    // the edit page, and the second flashes a failure naming it and returns to the JMS list.
    read({
      val destination: DestinationType = typeDao.findWithException(true, serverName, name)
      model.addAttribute("model", destination)
      addHistory("history.servers.jms-resource.destination")
      goPage()
    }, {
      addError(getMessage("common.config.goto.fail", name + " Destination"), attributes)
      redirect(serverName)
    })
  }

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String): String = {
    // Without the lock, no blank form is shown and the user is sent back with an error instead.
    if (hasLock) {
      model.addAttribute("model", new DestinationType())
      // createMode marks the blank DestinationType as a new entry, unlike the page reached by
      // name.
      model.addAttribute("createMode", true)
      goPage()
    } else {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(serverName)
    }
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid destination: DestinationType, result: BindingResult, attributes: RedirectAttributes): String = {
    // On error, createMode is put back into the model so the re-rendered form stays a create form.
    // The failure message is added to the current request, not the redirect attributes, because
    // the page is rendered directly.
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        typeDao.create(destination, serverName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(serverName)
      }

      override def error(): String = {
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goPage()
      }
    })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("name") name: String, @PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid destination: DestinationType, result: BindingResult, attributes: RedirectAttributes): String = {
    // Same flow as create, but errors re-render without createMode, so the form stays in edit
    // mode.
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        typeDao.update(destination, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        goPage()
      }
    })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("name") name: String, @PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String = {
    // With no bound form here, the handler gets the redirect attributes directly. Both outcomes
    // redirect back to the list.
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        typeDao.delete(serverName, name)
        addInfo(getMessage("common.config.delete.success", name), attributes)
        redirect(serverName)
      }

      override def error(): String = {
        addError(getMessage("common.config.delete.fail", name))
        redirect(serverName)
      }
    })
  }

  private def redirect(serverName: String): String = {
    // The template's {serverName} placeholder is handed to buildUri together with the server name.
    buildUri("redirect:/servers/{serverName}/resource/jms", serverName)
  }

  /**
   * The "layout:" prefix names the edit view used by read, create and the error paths.
   */
  private def goPage(): String = "layout:servers/server/resource/destinationEdit"
}
