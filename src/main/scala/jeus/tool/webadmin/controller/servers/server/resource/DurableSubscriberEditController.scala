/*
 * Serves the page for adding, viewing, editing and deleting one durable subscriber under a
 * server's JMS resources, with every route scoped by the server name in the path. The three DAOs
 * supply the subscriber records, the message sort names and the topic destinations that the form
 * offers as choices. Submitted forms are bound to the "model" attribute and checked by a validator
 * built in initBinder before doAction picks the success or error branch. Successful changes and
 * failed reads redirect to the JMS resource list, while a failed form submission redisplays the
 * edit layout with its errors.
 */
package jeus.tool.webadmin.controller.servers.server.resource

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.jmsengine.MessageSortTypeDao
import jeus.tool.webadmin.dao.servers.server.resource.{DestinationTypeDao, DurableSubscriberTypeDao}
import jeus.tool.webadmin.validator.servers.server.resource.DurableSubscriberTypeValidator
import jeus.xml.binding.jeusDD.DurableSubscriberType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod, RequestParam}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/servers/{serverName}/resource/jms/durable"))
class DurableSubscriberEditController extends BaseController {

  /**
   * Field-injected by Spring, so it stays null until the container wires the bean and must not be
   * used from a constructor.
   */
  @Autowired private var typeDao: DurableSubscriberTypeDao = _
  @Autowired private var messageSortTypeDao: MessageSortTypeDao = _
  @Autowired private var destinationTypeDao: DestinationTypeDao = _

  /**
   * Runs for each request that binds the "model" attribute, so the validator sees the current
   * subscriber list rather than a cached one; a missing createMode parameter binds as false.
   */
  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String,
                 @RequestParam(value="createMode", required=false) createMode: Boolean) = {
    val validator = new DurableSubscriberTypeValidator(createMode, typeDao.findAll(serverName))
    binder.setValidator(validator)
  }

  /**
   * Exposed to the view under "__messageSorts" and holds only the sort names, not the full
   * records.
   */
  @ModelAttribute("__messageSorts") def getMessageSorts(@PathVariable("serverName") serverName: String): List[String] = {
    messageSortTypeDao.findAll(serverName).map(_.getName)
  }

  @ModelAttribute("destinations") def getDestinations(@PathVariable("serverName") serverName: String): List[String] = {
    // Keeps only destinations whose type value is exactly "topic"; queues and any other type never
    // appear in the selection list.
    destinationTypeDao.findAllWithException(serverName).filter(destination => destination.getType.value() == "topic").map(_.getName)
  }

  /**
   * The first block loads the subscriber into the form and records a history entry; the second
   * block, passed as the fallback, adds an error naming the subscriber and redirects to the
   * resource list.
   */
  @RequestMapping(value = Array("/{durableName}"), method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String, @PathVariable("durableName") durableName: String): String = read ({
    val durableSubscriber = typeDao.findWithException(true, serverName, durableName)
    model.addAttribute("model", durableSubscriber)

    addHistory("history.servers.jms-resource.durable-subscriber")
    goPage()
  }, {
    addError(getMessage("common.config.goto.fail", durableName + "Durable Subscriber"), attributes)
    redirect(serverName)
  })

  @RequestMapping(method = Array(RequestMethod.GET), params=Array("create"))
  def create(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String): String = create ({
    model.addAttribute("model", new DurableSubscriberType)
    model.addAttribute("createMode", true)
    goPage()
  }, {
    addError(getMessage("common.config.lock.release"), attributes)
    redirect(serverName)
  })

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("serverName") serverName: String,
             @Valid @ModelAttribute("model") durableSubscriber: DurableSubscriberType, result: BindingResult, attributes: RedirectAttributes): String = doAction(result, new DefaultActionHandler {
    override def success(): String = {
      typeDao.create(durableSubscriber, serverName)

      addInfo(getMessage("common.config.create.success"), attributes)
      redirect(serverName)
    }
    override def error(): String = {
      // Sets createMode again because the redisplayed form must still submit as a create, not as
      // an update.
      model.addAttribute("createMode", true)
      addError(getMessage("common.config.create.fail"))
      goPage()
    }
  })

  @RequestMapping(value = Array("/{durableName}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("durableName") durableName: String, @PathVariable("serverName") serverName: String,
             @Valid @ModelAttribute("model") durableSubscriber: DurableSubscriberType, result: BindingResult, attributes: RedirectAttributes): String = doAction(result, new DefaultActionHandler {
    override def success(): String = {
      // Saves the bound object under the given server; the durableName path value is not passed to
      // the DAO.
      typeDao.update(durableSubscriber, serverName)

      addInfo(getMessage("common.config.update.success"), attributes)
      redirect(serverName)
    }

    override def error(): String = {
      addError(getMessage("common.config.update.fail"))
      goPage()
    }
  })

  @RequestMapping(value = Array("/{durableName}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("durableName") durableName: String, @PathVariable("serverName") serverName: String, attributes: RedirectAttributes): String = doAction(new DefaultActionHandler(attributes) {
    override def success(): String = {
      typeDao.delete(serverName, durableName)

      addInfo(getMessage("common.config.delete.success", durableName), attributes)
      redirect(serverName)
    }
    // Redirects instead of calling goPage because a delete request has no bound form to redisplay.
    override def error(): String = {
      addError(getMessage("common.config.delete.fail", durableName))
      redirect(serverName)
    }
  })

  /**
   * Fills the {serverName} placeholder so the redirect lands on the same server's JMS resource
   * list.
   */
  private def redirect(serverName: String): String = buildUri("redirect:/servers/{serverName}/resource/jms", serverName)
  private def goPage(): String = "layout:servers/server/resource/durablesubscriberEdit"
}
