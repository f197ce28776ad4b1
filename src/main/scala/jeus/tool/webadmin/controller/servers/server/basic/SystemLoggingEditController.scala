/*
 * Serves the admin pages that show, edit and create a server's system logging entries and delete
 * their handlers. A shared base class wires two DAOs, installs a validator on the "model" form
 * object and builds redirect targets from path templates. The edit controller loads the named
 * entry as "model" before each request, shows it with its handlers on GET, saves it on POST and
 * deletes one handler on DELETE. The create controller serves an empty form on GET with a create
 * parameter and stores a new entry on PUT. Failed saves re-render the edit view, while other
 * outcomes redirect.
 */
package jeus.tool.webadmin.controller.servers.server.basic

import javax.validation.Valid
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.InitBinder
import org.springframework.web.bind.annotation.ModelAttribute
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod
import org.springframework.web.bind.annotation.RequestParam
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.DefaultActionHandler
import jeus.tool.webadmin.dao.servers.server.basic.BasSystemLoggingTypeDao
import jeus.tool.webadmin.dao.servers.server.basic.SystemLoggingCommonHandlerTypeDao
import jeus.tool.webadmin.validator.servers.server.SystemLoggingTypeValidator
import jeus.xml.binding.jeusDD.SystemLoggingType

abstract class AbstractSystemLoggingEditController extends BaseController {
  @Autowired
  protected var systemloggingTypeDao: BasSystemLoggingTypeDao = _

  @Autowired
  protected var systemLoggingCommonHandlerTypeDao: SystemLoggingCommonHandlerTypeDao = _

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) = {
    // The validator gets the createMode flag and every existing logging entry of the server, so a
    // submitted entry can be checked against its siblings; it applies only to the "model"
    // attribute.
    val validator = new SystemLoggingTypeValidator(createMode, systemloggingTypeDao.findAll(serverName))
    binder.setValidator(validator)
  }

  /**
   * The placeholders are filled from the arguments in order, so server "s1" gives the logging list
   * path under "/servers/s1/systemlogging".
   */
  protected def redirect(serverName: String): String = buildUri("redirect:/servers/{serverName}/systemlogging", serverName)

  protected def redirect(serverName: String, logName: String): String = buildUri("redirect:/servers/{serverName}/systemlogging/{systemlogname}", serverName, logName)
}

@Controller
@RequestMapping(Array("/servers/{serverName}/systemlogging/{systemlogname}"))
class SystemLoggingEditController extends AbstractSystemLoggingEditController {
  /**
   * Spring runs this before each handler method of this controller, so on POST the form is bound
   * onto the stored entry loaded here.
   */
  @ModelAttribute("model")
  def getModel(@PathVariable("serverName") serverName: String, @PathVariable("systemlogname") systemlogname: String) =
    systemloggingTypeDao.find(true, serverName, systemlogname)

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName: String, @PathVariable("systemlogname") systemlogname: String, model: Model, attributes: RedirectAttributes): String =
    read {
      systemloggingTypeDao.findWithException(true, serverName, systemlogname)

      val handlers = systemLoggingCommonHandlerTypeDao.findAllWithException(serverName, systemlogname)
      model.addAttribute("handlers", handlers)

      addHistory("history.servers.systemloggingEdit")
      "layout:servers/server/basic/systemloggingEdit"
    } {
      // The second block reports a failure naming the entry and sends the user back to the
      // server's logging list instead of the edit view.
      addError(getMessage("common.config.goto.fail", systemlogname), attributes)
      redirect(serverName)
    }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @PathVariable("systemlogname") systemlogname: String,
    @ModelAttribute("model") @Valid systemlogging: SystemLoggingType, result: BindingResult, model: Model, attributes: RedirectAttributes) =
    doAction(result, new DefaultActionHandler() {
      def success = {
        systemloggingTypeDao.update(systemlogging, serverName, systemlogname)

        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName, systemlogname)
      }
      def error = {
        // The view is rendered directly instead of redirected, so the handlers must be loaded
        // again and the error goes into the request model, not the redirect attributes.
        model.addAttribute("handlers", systemLoggingCommonHandlerTypeDao.findAll(serverName, systemlogname))
        addError(getMessage("common.config.update.fail"))
        "layout:servers/server/basic/systemloggingEdit"
      }
    })

  @RequestMapping(value = Array("/handler/{handlerName}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("serverName") serverName: String, @PathVariable("systemlogname") systemlogname: String,
    @PathVariable("handlerName") handlerName: String, attributes: RedirectAttributes) =
    // There is no BindingResult because a DELETE carries no form, and both outcomes redirect to
    // the entry's page with a flash message.
    doAction(new DefaultActionHandler(attributes) {
      def success = {
        systemLoggingCommonHandlerTypeDao.delete(serverName, systemlogname, handlerName)

        addInfo(getMessage("common.config.delete.success", handlerName), attributes)
        redirect(serverName, systemlogname)
      }
      def error = {
        addError(getMessage("common.config.delete.fail", handlerName), attributes)
        redirect(serverName, systemlogname)
      }
    })
}

@Controller
@RequestMapping(Array("/servers/{serverName}/systemlogging"))
class SystemLoggingEditCreateController extends AbstractSystemLoggingEditController {
  /**
   * This mapping matches only a GET that carries a "create" request parameter.
   */
  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String): String =
    create {
      // A blank entry, createMode set to true and an empty handler list make the shared edit view
      // show an empty form in create mode.
      model.addAttribute("model", new SystemLoggingType)
      model.addAttribute("createMode", true)
      model.addAttribute("handlers", Nil)

      "layout:servers/server/basic/systemloggingEdit"
    } {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(serverName)
    }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@PathVariable("serverName") serverName: String, @ModelAttribute("model") @Valid systemlogging: SystemLoggingType, result: BindingResult, model: Model, attributes: RedirectAttributes) =
    doAction(result, new DefaultActionHandler() {
      def success = {
        systemloggingTypeDao.create(systemlogging, serverName)

        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(serverName)
      }
      def error = {
        // The flag is set again so that the re-rendered form stays in create mode, as the GET
        // handler first set it.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        "layout:servers/server/basic/systemloggingEdit"
      }
    })
}
