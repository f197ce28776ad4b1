/*
 * Serves one server's user logging configuration, a SystemLoggingType, under
 * /servers/{serverName}/userlogging: it shows it, creates it, updates it, resets it and deletes
 * single handlers. Before every request mapping here, getModel loads the stored configuration into
 * the "model" attribute, and initBinder attaches a validator to that attribute. Each write action
 * passes its work to doAction through a DefaultActionHandler, whose success path calls a DAO and
 * redirects back to the read page. Its error path either renders the layout view again or
 * redirects with a message.
 */
package jeus.tool.webadmin.controller.servers.server.basic

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.basic.{UserLoggingCommonHandlerTypeDao, UserLoggingTypeDao}
import jeus.tool.webadmin.validator.servers.server.UserLoggingTypeValidator
import jeus.xml.binding.jeusDD.SystemLoggingType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/servers/{serverName}/userlogging"))
class UserLoggingController extends BaseController {
    /**
     * Spring injects both DAOs by field, so they are null until the bean is wired.
     */
    @Autowired
    private var userloggingTypeDao: UserLoggingTypeDao = _
    @Autowired
    private var userLoggingCommonHandlerTypeDao: UserLoggingCommonHandlerTypeDao = _

    @InitBinder(value = Array("model"))
    def initBinder(binder: WebDataBinder,
                   @PathVariable("serverName") serverName: String,
                   @RequestParam(value = "createMode", required = false) createMode: Boolean) = {
        val validator: UserLoggingTypeValidator = new UserLoggingTypeValidator
        binder.setValidator(validator)
    }

    /**
     * Spring runs this before every request mapping in the controller, so PUT and POST bind the
     * submitted form fields onto the loaded configuration.
     */
    @ModelAttribute(value = "model")
    def getModel(@PathVariable("serverName") serverName: String) = userloggingTypeDao.find(true, serverName)

    @RequestMapping(method = Array(RequestMethod.GET))
    def read(@PathVariable("serverName") serverName: String, model: Model, attributes: RedirectAttributes): String = {
        // The first block builds the page and the second is the fallback, which redirects to the
        // server list with an error; the inherited read chooses between them.
        read({
            // The returned value is not kept, because the view reads the configuration from the
            // "model" attribute that getModel filled.
            userloggingTypeDao.findWithException(true, serverName)
            val handlers = userLoggingCommonHandlerTypeDao.findAllWithException(serverName)
            model.addAttribute("handlers", handlers)
            addHistory("history.servers.userlogging")
            "layout:servers/server/basic/userlogging"
        }, {
            addError(getMessage("common.config.goto.fail", serverName), attributes)
            "redirect:/servers"
        })
    }

    @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
    def create(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String): String = {
        create({
            // Replaces the loaded configuration with an empty one so the form starts blank, and
            // createMode tells the view it is creating.
            model.addAttribute("model", new SystemLoggingType)
            model.addAttribute("createMode", true)
            "layout:servers/server/basic/userlogging"
        }, {
            // The fallback returns to this server's read page with a lock release message.
            addError(getMessage("common.config.lock.release"), attributes)
            redirect(serverName)
        })
    }

    /**
     * This is the redirect target for every write action and returns the browser to the GET read
     * mapping.
     */
    private def redirect(serverName: String) = buildUri("redirect:/servers/{serverName}/userlogging", serverName)

    /**
     * Validation errors in result decide between success and error inside doAction.
     */
    @RequestMapping(method = Array(RequestMethod.PUT))
    def create(@PathVariable("serverName") serverName: String,
               @Valid @ModelAttribute(value = "model") userlogging: SystemLoggingType,
               result: BindingResult,
               model: Model,
               attributes: RedirectAttributes): String = {
        doAction(result, new DefaultActionHandler {
            override def success(): String = {
                userloggingTypeDao.create(userlogging, serverName)
                addInfo(getMessage("common.config.create.success"), attributes)
                redirect(serverName)
            }

            override def error(): String = {
                // The view is rendered directly instead of redirecting, so createMode must be set
                // again and the error message goes on the request, not on the flash attributes.
                model.addAttribute("createMode", true)
                addError(getMessage("common.config.create.fail"))
                "layout:servers/server/basic/userlogging"
            }
        })
    }

    @RequestMapping(method = Array(RequestMethod.POST))
    def update(@PathVariable("serverName") serverName: String,
               @Valid @ModelAttribute(value = "model") userlogging: SystemLoggingType,
               result: BindingResult,
               model: Model,
               attributes: RedirectAttributes): String = {
        doAction(result, new DefaultActionHandler {
            // loads the server's handlers as soon as the action handler is built
            val handlers = userLoggingCommonHandlerTypeDao.findAllWithException(serverName)

            override def success(): String = {
                userloggingTypeDao.update(userlogging, serverName)
                addInfo(getMessage("common.config.update.success"), attributes)
                redirect(serverName)
            }

            override def error(): String = {
                // The read page expects the "handlers" list, and since this path renders the view
                // without going through read, it supplies the list loaded when the handler was
                // built.
                model.addAttribute("handlers", handlers)
                addError(getMessage("common.config.update.fail"))
                "layout:servers/server/basic/userlogging"
            }
        })
    }

    /**
     * Takes no form or BindingResult, so nothing is validated; the handler gets the
     * RedirectAttributes, and both outcomes redirect, so their messages travel as flash
     * attributes.
     */
    @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
    def delete(@PathVariable("serverName") serverName: String,
               attributes: RedirectAttributes): String = {
        doAction(new DefaultActionHandler(attributes) {
            override def success(): String = {
                userloggingTypeDao.delete(serverName)
                addInfo(getMessage("common.config.reset.success"), attributes)
                redirect(serverName)
            }

            override def error(): String = {
                addError(getMessage("common.delete.fail"), attributes)
                redirect(serverName)
            }
        })
    }

    @RequestMapping(value = Array("/handler/{handlerName}"), method = Array(RequestMethod.DELETE))
    def deleteHandler(@PathVariable("serverName") serverName: String,
                      @PathVariable("handlerName") handlerName: String,
                      attributes: RedirectAttributes): String = {
        // Removes one named handler, and both outcomes put the handlerName into the message before
        // returning to the read page.
        doAction(new DefaultActionHandler(attributes) {
            override def success(): String = {
                userLoggingCommonHandlerTypeDao.delete(serverName, handlerName)
                addInfo(getMessage("common.config.delete.success", handlerName), attributes)
                redirect(serverName)
            }

            override def error(): String = {
                addError(getMessage("common.config.delete.fail", handlerName), attributes)
                redirect(serverName)
            }
        })
    }
}
