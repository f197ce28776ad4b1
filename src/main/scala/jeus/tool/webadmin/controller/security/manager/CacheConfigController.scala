/*
 * Shows, updates and deletes a domain's security cache configuration under
 * /security/{domainName}/cacheconfig through CacheConfigTypeDao. GET puts the loaded
 * CacheConfigType into the "model" attribute and renders the edit layout. A plain POST binds and
 * validates that same "model" attribute, then updates it. A POST that carries a "delete" parameter
 * removes the configuration instead. Both POST paths hand doAction a DefaultActionHandler, whose
 * success callback redirects back to the GET and whose error callback re-renders the edit page.
 */
package jeus.tool.webadmin.controller.security.manager

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.security.manager.CacheConfigTypeDao
import jeus.xml.binding.jeusDD.CacheConfigType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, ModelAttribute, PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import jeus.tool.webadmin.validator.security.manager.CacheConfigTypeValidator

import javax.validation.Valid

@Controller
@RequestMapping(value = Array("/security/{domainName}/cacheconfig"))
class CacheConfigController extends BaseController {

  @Autowired
  private var typeDao: CacheConfigTypeDao = _

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String) {
    typeDao.findWithException(true, domainName)
    val validator: CacheConfigTypeValidator = new CacheConfigTypeValidator()
    binder.setValidator(validator)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = {
    read({
      val cacheConfig = typeDao.findWithException(true, domainName)
      // Uses the name "model" so the edit form posts back into the attribute that update binds and
      // initBinder validates.
      model.addAttribute("model", cacheConfig)

      addHistory("history.security.cache-config")
      goToPage()
    }, {
      // Here the failure message goes into the redirect attributes because this branch leaves the
      // page for /security.
      addError(getMessage("common.config.goto.fail", domainName), attributes)
      "redirect:/security"
    })
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("domainName") domainName: String, @ModelAttribute("model") @Valid cacheConfig: CacheConfigType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        typeDao.update(cacheConfig, domainName)

        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(domainName)
      }

      override def error(): String = {
        // Renders the page directly instead of redirecting, so the message is added without the
        // redirect attributes.
        addError(getMessage("common.config.update.fail"))
        goToPage()
      }
    })
  }

  /**
   * The "delete" parameter makes Spring send these POSTs here instead of to update.
   */
  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("domainName") domainName: String, attributes: RedirectAttributes): String = {
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        typeDao.delete(domainName)

        addInfo(getMessage("common.config.delete.success", "Cache Config"), attributes)
        redirect(domainName)
      }

      override def error(): String = {
        addError(getMessage("common.config.delete.fail", "Cache Config"))
        goToPage()
      }
    })
  }

  /**
   * Sends the browser to this controller's GET for the same domain after a successful change.
   */
  private def redirect(domainName: String): String = buildUri("redirect:/security/{domainName}/cacheconfig", domainName)

  private def goToPage(): String = "layout:security/manager/cacheconfigEdit"
}
