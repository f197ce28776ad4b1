/*
 * Handles single URL entries under /resource/urlsource. GET /{exportName} opens an entry for
 * editing and GET with a create parameter opens an empty form. PUT saves a new entry, POST
 * /{exportName} saves changes and DELETE /{exportName} removes one. Submitted forms bind to the
 * "model" attribute, which initBinder validates with a UrlEntryTypeValidator built per request.
 * Successful writes redirect to the list page, while a failed PUT or POST re-renders the edit
 * view.
 */
package jeus.tool.webadmin.controller.resource.urlsource

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.resource.UrlEntryTypeDao
import jeus.tool.webadmin.validator.resource.urlsource.UrlEntryTypeValidator
import jeus.xml.binding.jeusDD.UrlEntryType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import javax.validation.Valid

@Controller
@RequestMapping(Array("/resource/urlsource"))
class UrlsourceEditController extends BaseController {

  @Autowired
  private var urlEntryTypeDao: UrlEntryTypeDao = _

  /**
   * This applies only to binders for the "model" attribute. When the createMode request parameter
   * is absent, Spring passes false for this primitive Boolean. The validator is rebuilt each time
   * with the DAO's current list of entries, so it sees the entries as they stand when the request
   * arrives.
   */
  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @RequestParam(value = "createMode", required = false) createMode: Boolean): Unit = {
    val validator: UrlEntryTypeValidator = new UrlEntryTypeValidator(createMode, urlEntryTypeDao.findAll)
    binder.setValidator(validator)
  }

  /**
   * BaseController's read is given two blocks. The first loads the entry by exportName and renders
   * the edit view; the second adds an error and redirects to the list page.
   */
  @RequestMapping(value = Array("/{exportName}"), method = Array(RequestMethod.GET))
  def read(@PathVariable("exportName") exportName: String, model: Model, attributes: RedirectAttributes): String = {
    read({
      val urlentry = urlEntryTypeDao.findWithException(create = true, exportName)

      model.addAttribute("model", urlentry)

      addHistory("history.resource.urlsourcedetail")

      "layout:resource/urlsource/urlsourceEdit"
    }, {
      addError(getMessage("common.config.create.fail"), attributes)
      "redirect:/resource/urlsource"
    })
  }

  /**
   * The params condition routes GET ?create here. The form starts from an empty UrlEntryType, with
   * createMode set for the view.
   */
  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes): String = {
    create({
      model.addAttribute("model", new UrlEntryType)
      model.addAttribute("createMode", true)
      "layout:resource/urlsource/urlsourceEdit"
    }, {
      addError(getMessage("common.config.lock.release"), attributes)
      "redirect:/resource/urlsource"
    })
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@ModelAttribute("model") @Valid urlentry: UrlEntryType, result: BindingResult, model: Model,
             attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        urlEntryTypeDao.create(urlentry,"model")
        addInfo(getMessage("common.config.create.success"), attributes)
        "redirect:/resource/urlsource"
      }

      override def error(): String = {
        // The create GET sets this flag for the same view. A new request's model does not keep it,
        // so it is set again before re-rendering.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        "layout:resource/urlsource/urlsourceEdit"
      }
    })
  }

  @RequestMapping(value = Array("/{exportName}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("exportName") exportName: String, @ModelAttribute("model") @Valid urlentry: UrlEntryType,
                      result: BindingResult, attributes: RedirectAttributes): String = {
    // This uses the same success/error split as the PUT, but the error branch renders the edit
    // view without the createMode attribute that the create paths set.
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        urlEntryTypeDao.update(urlentry)
        addInfo(getMessage("common.config.update.success"), attributes)
        "redirect:/resource/urlsource"
      }

      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        "layout:resource/urlsource/urlsourceEdit"
      }
    })
  }

  /**
   * Removes the entry named in the path. Both branches redirect to the list page and differ only
   * in the message.
   */
  @RequestMapping(value = Array("/{exportName}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("exportName") exportName: String, attributes: RedirectAttributes): String = {
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        urlEntryTypeDao.delete(exportName)
        addInfo(getMessage("common.config.delete.success", exportName), attributes)
        "redirect:/resource/urlsource"
      }

      override def error(): String = {
        addError(getMessage("common.config.delete.fail", exportName), attributes)
        "redirect:/resource/urlsource"
      }
    })
  }

}
