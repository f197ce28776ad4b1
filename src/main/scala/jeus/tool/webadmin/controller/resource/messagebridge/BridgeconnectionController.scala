/*
 * Serves the admin pages for one message-bridge connection: viewing one by name, opening an empty
 * form, creating with PUT and editing with POST. initBinder builds a validator for each submitted
 * "model" from the createMode flag and all stored connections. Reads and new forms go through
 * BaseController's read and create helpers. Saves go through doAction with the BindingResult,
 * ending in the bridgeconnection layout or a redirect.
 */
package jeus.tool.webadmin.controller.resource.messagebridge

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.resource.messagebridge.BridgeConnectionTypeDao
import jeus.tool.webadmin.validator.resource.messagebridge.BridgeConnectionTypeValidator
import jeus.xml.binding.jeusDD.BridgeConnectionType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/resource/messagebridge/bridgeconnection"))
class BridgeconnectionController extends BaseController {
  @Autowired
  private var bridgeconnectionTypeDao: BridgeConnectionTypeDao = _

  /**
   * Applies only to the "model" attribute and is rebuilt per request, so validation sees the
   * current createMode flag and the connections stored at that moment.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    val validator = new BridgeConnectionTypeValidator(createMode, bridgeconnectionTypeDao.findAll())
    binder.setValidator(validator)
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def read(@PathVariable("name") name: String, model: Model, attributes: RedirectAttributes): String = read {
    val bridgeconnection: BridgeConnectionType = bridgeconnectionTypeDao.findWithException(create = true, name)
    model.addAttribute("model", bridgeconnection)
    addHistory("history.resources.bridgeconnection")

    "layout:resource/messagebridge/bridgeconnection"
  } {
    addError(getMessage("common.config.goto.fail", name), attributes)

    "redirect:/resource/messagebridge"
  }
    
  /**
   * Matched by a GET with a create parameter, which Spring prefers over the bare GET below as the
   * more specific mapping.
   */
  @RequestMapping(params = Array("create"), method = Array(RequestMethod.GET))
  def create(model: Model, attributes: RedirectAttributes): String = create {
    model.addAttribute("model", new BridgeConnectionType)
    // The form must send createMode back so initBinder validates the submit as a creation.
    model.addAttribute("createMode", true)

    "layout:resource/messagebridge/bridgeconnection"
  } {
    addError(getMessage("common.config.lock.release"), attributes)

    "redirect:/resource/messagebridge"
  }
    
  @RequestMapping(method = Array(RequestMethod.GET))
  def error() = "redirect:/resource/messagebridge"

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@ModelAttribute("model") @Valid bridgeconnection: BridgeConnectionType, result: BindingResult, attributes: RedirectAttributes, model: Model) = doAction(result, new DefaultActionHandler {
    def success(): String = {
      bridgeconnectionTypeDao.create(bridgeconnection)

      addInfo(getMessage("common.config.create.success"), attributes)
      "redirect:/resource/messagebridge"
    }

    def error(): String = {
      // Keeps create mode on the re-rendered form so a resubmit is still validated as new.
      model.addAttribute("createMode", true)

      addError(getMessage("common.config.create.fail"))
      "layout:resource/messagebridge/bridgeconnection"
    }
  })
    
  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("name") name: String, @ModelAttribute("model") @Valid bridgeconnection: BridgeConnectionType, result: BindingResult, attributes: RedirectAttributes) = doAction(result, new DefaultActionHandler {
    def success(): String = {
      bridgeconnectionTypeDao.update(bridgeconnection)

      addInfo(getMessage("common.config.update.success"), attributes)
      redirect(name)
    }

    // Passes the path's name for the {name} placeholder, returning the browser to the edited
    // connection.
    private def redirect(name: String) = buildUri("redirect:/resource/messagebridge/bridgeconnection/{name}", name)

    def error(): String = {
      addError(getMessage("common.config.update.fail"))

      "layout:resource/messagebridge/bridgeconnection"
    }
  })
}
