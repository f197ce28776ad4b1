/*
 * Edits a domain's keystore configuration through a Spring MVC controller whose URLs carry the
 * domain name. A GET loads the configuration into the "model" attribute and shows the edit page. A
 * POST binds the form onto "model" and validates it, then either saves and redirects or re-renders
 * the page with an error. A POST carrying a delete parameter removes the configuration. Every
 * handler reads or writes through the one DAO, keyed by the domain name from the path.
 */
package jeus.tool.webadmin.controller.security.manager

import javax.validation.Valid
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.security.manager.KeystoreConfigTypeDao
import jeus.tool.webadmin.validator.security.manager.KeyStoreConfigTypeValidator
import jeus.xml.binding.jeusDD.KeystoreConfigType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/security/{domainName}/keystoreconfig"))
class KeyStoreConfigController extends BaseController {

  @Autowired private var typeDao: KeystoreConfigTypeDao = _

  @InitBinder(Array("model")) def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String) {
    // The returned configuration is discarded. The lookup runs each time the "model" binder is set
    // up, before the validator is installed.
    typeDao.findWithException(true, domainName)

    val validator: KeyStoreConfigTypeValidator = new KeyStoreConfigTypeValidator
    binder.setValidator(validator)
  }

  @RequestMapping(method=Array(RequestMethod.GET)) def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = {
    this.read(
      action = {
        val keystoreConfig: KeystoreConfigType = typeDao.findWithException(true, domainName)
        model.addAttribute("model", keystoreConfig)

        addHistory("history.security.keystore-Config")
        this.goToPage
      },
      error = {
        addError(this.getMessage("common.config.goto.fail", domainName), attributes)
        "redirect:/security"
      })
  }

  @RequestMapping(method=Array(RequestMethod.POST)) def update(@PathVariable("domainName") domainName: String,
                                                               @ModelAttribute("model") @Valid keystoreConfig: KeystoreConfigType,
                                                               result: BindingResult,
                                                               attributes: RedirectAttributes): String = {
    this.doAction(result, new DefaultActionHandler() {
      def success: String = {
        typeDao.update(keystoreConfig, domainName)

        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(domainName)
      }

      def error: String = {
        addError(getMessage("common.config.update.fail"))
        goToPage()
      }
    })
  }

  /**
   * The params condition sends a POST that includes a delete parameter here instead of to update,
   * so one form URL serves both actions.
   */
  @RequestMapping(method=Array(RequestMethod.POST), params=Array("delete")) def delete(@PathVariable("domainName") domainName: String, attributes: RedirectAttributes): String = {
    this.doAction(new DefaultActionHandler(attributes) {
      def success: String = {
        typeDao.delete(domainName)

        addInfo(getMessage("common.config.delete.success", "Key Store"), attributes)
        redirect(domainName)
      }

      def error: String = {
        addError(getMessage("common.config.delete.fail", "Key Store"))
        goToPage()
      }
    })
  }

  /**
   * domainName is passed in for the {domainName} placeholder of the redirect template.
   */
  private def redirect(domainName: String) =
    this.buildUri("redirect:/security/{domainName}/keystoreconfig", domainName)

  private def goToPage() = "layout:security/manager/keystoreconfigEdit"
}
