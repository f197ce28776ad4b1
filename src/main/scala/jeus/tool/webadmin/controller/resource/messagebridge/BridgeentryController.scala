/*
 * Serves the admin pages for one message-bridge entry, in the same shape as the connection pages:
 * view by name, empty form, PUT to create, POST to update, plus DELETE by name. Submitted "model"
 * objects are validated by a BridgeEntryTypeValidator built per request from createMode and every
 * stored entry. Saves pass through doAction, which receives the BindingResult for create and
 * update. Delete gets only the RedirectAttributes, since it binds no form.
 */
package jeus.tool.webadmin.controller.resource.messagebridge

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.resource.messagebridge.BridgeEntryTypeDao
import jeus.tool.webadmin.validator.resource.messagebridge.BridgeEntryTypeValidator
import jeus.xml.binding.jeusDD.BridgeEntryType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/resource/messagebridge/bridgeentry"))
class BridgeentryController extends BaseController {
  @Autowired
  private var bridgeentryTypeDao: BridgeEntryTypeDao = _

  /**
   * Limited to the "model" attribute; the full entry list is loaded on every request that binds
   * it, so the validator can compare against existing entries.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    val validator: BridgeEntryTypeValidator = new BridgeEntryTypeValidator(createMode, bridgeentryTypeDao.findAll())
    binder.setValidator(validator)
  }

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
  def read(@PathVariable("name") name: String, model: Model, attributes: RedirectAttributes): String = {
    // The fallback block flashes a goto-fail error naming the entry and returns to the list.
    read {
      val bridgeentry: BridgeEntryType = bridgeentryTypeDao.findWithException(create = true, name)
      model.addAttribute("model", bridgeentry)
      addHistory("history.messagebridge.bridgeentry")

      "layout:resource/messagebridge/bridgeentry"
    } {
      addError(getMessage("common.config.goto.fail", name), attributes)

      "redirect:/resource/messagebridge"
    }
  }

  @RequestMapping(params = Array("create"), method = Array(RequestMethod.GET))
  def create(model: Model, attributes: RedirectAttributes): String = {
    create {
      model.addAttribute("model", new BridgeEntryType)
      model.addAttribute("createMode", true)

      "layout:resource/messagebridge/bridgeentry"
    } {
      // Flashes a lock-release message and returns to the list.
      addError(getMessage("common.config.lock.release"), attributes)

      "redirect:/resource/messagebridge"
    }
  }

  /**
   * A bare GET on the base path goes to the message-bridge list.
   */
  @RequestMapping(method = Array(RequestMethod.GET))
  def error(model: Model) = "redirect:/resource/messagebridge"

  /**
   * With the class mapping, this matches DELETE
   * /resource/messagebridge/bridgeentry/bridgeentry/{name}.
   */
  @RequestMapping(value = Array("/bridgeentry/{name}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("name") name: String, attributes: RedirectAttributes): String = {
    doAction(new DefaultActionHandler(attributes) {
      def success(): String = {
        bridgeentryTypeDao.delete(name)

        addInfo(getMessage("common.config.delete.success", name), attributes)
        "redirect:/resource/messagebridge/bridgeentry"
      }

      def error(): String = {
        addError(getMessage("common.config.delete.fail", name))
        "redirect:/resource/messagebridge/bridgeentry"
      }
    })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@ModelAttribute("model") @Valid bridgeentry: BridgeEntryType, result: BindingResult, attributes: RedirectAttributes, model: Model) = doAction(result, new DefaultActionHandler {
    def success(): String = {
      bridgeentryTypeDao.create(bridgeentry)

      addInfo(getMessage("common.config.create.success"), attributes)
      "redirect:/resource/messagebridge"
    }

    def error(): String = {
      // Restores createMode so the redisplayed form still submits as a creation.
      model.addAttribute("createMode", true)

      // Renders the view directly instead of redirecting, so no RedirectAttributes are passed.
      addError(getMessage("common.config.create.fail"))
      "layout:resource/messagebridge/bridgeentry"
    }
  })

  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("name") name: String, @ModelAttribute("model") @Valid bridgeentry: BridgeEntryType, result: BindingResult, attributes: RedirectAttributes) = doAction(result, new DefaultActionHandler {
    def success(): String = {
      bridgeentryTypeDao.update(bridgeentry)

      addInfo(getMessage("common.config.update.success"), attributes)
      // Uses the path name, not the bound entry, to build the redirect back to the entry page.
      redirect(name)
    }

    private def redirect(name: String) = buildUri("redirect:/resource/messagebridge/bridgeentry/{name}", name)

    def error(): String = {
      addError(getMessage("common.config.update.fail"))

      "layout:resource/messagebridge/bridgeentry"
    }
  })
}
