/*
 * Spring MVC controller for a single mail entry under /resource/mailsource. It serves the detail
 * view, the create form, create (PUT), update (POST) and delete (DELETE), each keyed by export
 * name, all through MailEntryTypeDao. Requests bound to the "model" attribute pass through
 * initBinder first, so the validator it installs is what @Valid runs on create and update. The
 * choice between outcomes is left to BaseController's read, create and doAction, which each get a
 * success branch and an error branch.
 */
package jeus.tool.webadmin.controller.resource.mailsource

import javax.validation.Valid

import jeus.tool.webadmin.dao.resource.MailEntryTypeDao
import jeus.xml.binding.jeusDD.MailEntryType
import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.DefaultActionHandler
import jeus.tool.webadmin.converter._
import jeus.tool.webadmin.validator.resource.mailsource.MailEntryTypeValidator

import org.springframework.stereotype.Controller
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.ui.Model

@Controller
@RequestMapping(value = Array("/resource/mailsource"))
class MailEntryController extends BaseController {

  /**
   * Spring injects this after construction, so it is null in constructors and field initializers.
   */
  @Autowired
  private var mailEntryTypeDao: MailEntryTypeDao = _

  private val MAIL_PROPERTY: String = "mailProperty"

  /**
   * Applies only to the "model" attribute. Each request builds a new validator from the optional
   * createMode request parameter and every entry the DAO currently returns. The custom editor is
   * bound only to the mailProperty path.
   */
  @InitBinder( value = Array("model") )
  def initBinder(binder: WebDataBinder, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    binder.setValidator(new MailEntryTypeValidator(createMode, mailEntryTypeDao.findAll()))
    binder.registerCustomEditor(classOf[java.util.List[_]], MAIL_PROPERTY, new ListOfMailPropertyTypePropertyEditor())

  }

  @RequestMapping(value = Array("/{exportName}"), method = Array(RequestMethod.GET))
  def read(@PathVariable("exportName") exportName: String, model: Model, attributes: RedirectAttributes): String = {
    // The first block loads the entry and renders the detail layout. The second adds a
    // goto-failure message to the redirect attributes and returns to the list.
    read (
      {
        val mailentry: MailEntryType = mailEntryTypeDao.findWithException(true, exportName)
        model.addAttribute("model", mailentry)
        addHistory("history.resources.mailsource.mailentry")
        "layout:resource/mailsource/mailentry"
      },

      {
        addError(getMessage("common.config.goto.fail", exportName), attributes)
        "redirect:/resource/mailsource"
      }
    )
  }

  @RequestMapping(params = Array("create"), method = Array(RequestMethod.GET))
  def create(model: Model, attributes: RedirectAttributes): String = {
    // The form starts from an empty MailEntryType, and createMode is exposed to the view. The
    // fallback reports a lock-release message and redirects.
    create (
      {
        model.addAttribute("model", new MailEntryType)
        model.addAttribute("createMode", true)
        "layout:resource/mailsource/mailentry"
      },

      {
        addError(getMessage("common.config.lock.release"), attributes)
        "redirect:/resource/mailsource"
      }
    )
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(
              @Valid @ModelAttribute("model") mailentry: MailEntryType,
              result: BindingResult,
              model: Model,
              attributes: RedirectAttributes): String = {
    // On success, the info message travels in the redirect attributes. On failure, the same layout
    // is rendered again with the bound entry and its errors.
    doAction(result, new DefaultActionHandler {
      def success(): String = {
        mailEntryTypeDao.create(mailentry, "model")

        addInfo(getMessage("common.config.create.success"), attributes)
        "redirect:/resource/mailsource"
      }

      def error(): String = {
        // The validator reads createMode from the request parameter, not from the model, so the
        // form must keep sending it for create-mode validation.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        "layout:resource/mailsource/mailentry"
      }
    })
  }

  @RequestMapping(value = Array("/{exportName}"), method = Array(RequestMethod.POST))
  def update(
              @PathVariable("exportName") exportName: String,
              @Valid @ModelAttribute("model") mailentry: MailEntryType,
              result: BindingResult,
              attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {
      def success(): String = {
        mailEntryTypeDao.update(mailentry)
        addInfo(getMessage("common.config.update.success"), attributes)
        "redirect:/resource/mailsource"
      }

      def error(): String = {
        // The message goes on the model here because this branch renders the view directly instead
        // of redirecting.
        addError(getMessage("common.config.update.fail"))
        "layout:resource/mailsource/mailentry"
      }
    })
  }

  @RequestMapping(value = Array("/{exportName}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("exportName") exportName: String, attributes: RedirectAttributes): String = {
    // There is no bound object or BindingResult here, so the handler takes the redirect
    // attributes. Both branches return to the list and name the export in their message.
    doAction(new DefaultActionHandler(attributes) {
      def success(): String = {
        mailEntryTypeDao.delete(exportName)
        addInfo(getMessage("common.config.delete.success", exportName), attributes)
        "redirect:/resource/mailsource"
      }

      def error(): String = {
        addError(getMessage("common.config.delete.fail", exportName), attributes)
        "redirect:/resource/mailsource"

      }
    })
  }
}
