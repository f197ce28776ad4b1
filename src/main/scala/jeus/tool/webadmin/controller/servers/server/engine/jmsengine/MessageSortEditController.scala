/*
 * Spring MVC controller that edits the message sort entries of one server's JMS engine, each
 * addressed by name under the messagesort path. GET on a name loads that entry into the "model"
 * attribute and shows the edit layout; POST on that name validates and updates it. GET with the
 * create parameter shows an empty form flagged with createMode, and PUT validates and creates the
 * entry. The validator is rebuilt for each request in initBinder, and the successful write paths
 * redirect to the list URI with the server name filled in.
 */
package jeus.tool.webadmin.controller.servers.server.engine.jmsengine

import javax.validation.Valid

import jeus.tool.webadmin.controller.servers.server.engine.jmsengine.MessageSortEditController._
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.servers.server.engine.jmsengine.MessageSortTypeDao
import jeus.tool.webadmin.validator.servers.server.engine.jmsengine.MessageSortTypeValidator
import jeus.xml.binding.jeusDD.MessageSortType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

object MessageSortEditController {
  /**
   * The {serverName} placeholder is filled by buildUri in redirect, so this constant is only used
   * through that helper.
   */
  private final val LIST: String                 = "redirect:/servers/{serverName}/engine/jmsengine/messagesort"
  private final val EDIT: String                 = "layout:servers/server/engine/jmsengine/messagesortEdit"
  /**
   * The same name is read back as the createMode request parameter in initBinder, so the create
   * form is expected to submit it.
   */
  private final val CREATE_MODE_ATTRIBUTE: String = "createMode"
  private final val MODEL_ATTRIBUTE_NAME = "model"

  private final val HISTORY: String = "history.jms-engine.message-sort.edit"
}

@RequestMapping(value = Array("/servers/{serverName}/engine/jmsengine/messagesort"))
@Controller
class MessageSortEditController extends BaseController {

  @Autowired private var dao: MessageSortTypeDao = _

  @InitBinder(value = Array(MODEL_ATTRIBUTE_NAME))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName : String,
                 @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    // The validator receives the createMode flag and every entry currently stored for this server
    // from dao.findAll, so the same form can be checked differently for create and update.
    binder.setValidator(new MessageSortTypeValidator(createMode = createMode, dao.findAll(serverName)))
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def read(@PathVariable("serverName") serverName : String, @PathVariable("name") name: String, model: Model,
           attributes : RedirectAttributes): String = {
    // The first block builds the edit view; the second adds a goto-fail message naming the entry
    // as a flash attribute and redirects to the list.
    read({
      val messagesort = dao.findWithException(create = true, serverName, name)
      model.addAttribute(MODEL_ATTRIBUTE_NAME, messagesort)
      addHistory(HISTORY)
      EDIT
    }, {
      addError(getMessage("common.config.goto.fail", name), attributes)
      redirect(serverName)
    })
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName : String, @PathVariable("name") name : String,
             @ModelAttribute(MODEL_ATTRIBUTE_NAME) @Valid messagesort: MessageSortType, result: BindingResult,
             attributes: RedirectAttributes): String = {
    // doAction is given the binding result, so a failed @Valid check can lead to error() instead
    // of writing to the dao.
    doAction(result,
      new DefaultActionHandler {
        override def success(): String = {
          dao.update(messagesort, serverName)
          addInfo(getMessage("common.config.update.success"), attributes)
          redirect(serverName)
        }

        override def error(): String = {
          // No RedirectAttributes here, because the edit view is rendered directly and the message
          // stays on the current request.
          addError(getMessage("common.config.update.fail"))
          EDIT
        }
      }
    )
  }

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, @PathVariable("serverName") serverName : String, attributes: RedirectAttributes): String = {
    // The fallback block reports a lock-release message and sends the user back to the list
    // instead of opening the form.
    create({
      model.addAttribute(CREATE_MODE_ATTRIBUTE, true)
      model.addAttribute(MODEL_ATTRIBUTE_NAME, new MessageSortType)
      EDIT
    }, {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(serverName)
    })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@PathVariable("serverName") serverName : String,
             @ModelAttribute(MODEL_ATTRIBUTE_NAME) @Valid messagesort: MessageSortType, result: BindingResult,
             model: Model, attributes: RedirectAttributes): String = {
    doAction(result,
      new DefaultActionHandler {
        override def success(): String = {
          dao.create(messagesort, serverName)
          addInfo(getMessage("common.config.create.success"), attributes)
          redirect(serverName)
        }

        override def error(): String = {
          // The create flag is put back so the re-rendered form stays in create mode after a
          // failed PUT.
          model.addAttribute(CREATE_MODE_ATTRIBUTE, true)
          addError(getMessage("common.config.create.fail"))
          EDIT
        }
      }
    )
  }

  private def redirect(serverName: String) = buildUri(LIST, serverName)
}
