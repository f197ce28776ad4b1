/*
 * Ties the lifecycle class's invocation sub-page to InvocationTypeDao through Spring MVC handlers
 * keyed by the className path segment. initBinder runs before each handler that binds "model": it
 * installs a validator and list editors. The GET handlers then open either an existing invocation
 * or a blank one. PUT creates an entry, POST updates one by id, and DELETE removes one. Each
 * successful write adds a flash message and redirects to the parent class page. Each failed write
 * either re-renders the edit layout with errors or redirects with an error.
 */
package jeus.tool.webadmin.controller

import javax.validation.Valid

import jeus.tool.webadmin.converter.ListOfStringPropertyEditor
import jeus.tool.webadmin.dao.InvocationTypeDao
import jeus.tool.webadmin.validator.InvocationTypeValidator
import jeus.xml.binding.jeusDD.InvocationType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller(value = "domain.invocationEditController")
@RequestMapping(value = Array("/domain/lifecycle/{className}/invocation"))
class InvocationEditController extends BaseController {
  @Autowired private var invocationTypeDao : InvocationTypeDao = _

  /**
   * Applies only to the attribute named "model". Validation in create and update therefore uses
   * this validator and these editors.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable(value = "className") className: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    // createMode comes from the request, so the validator only knows it is creating when the form
    // posts that flag. The lookup closure searches the same className for an existing entry with
    // the given id.
    val validator = new InvocationTypeValidator(createMode, { (id) => invocationTypeDao.find(className, id) })
    binder.setValidator(validator)

    // Both list-valued fields are bound through ListOfStringPropertyEditor instead of Spring's
    // default collection conversion.
    binder.registerCustomEditor(classOf[java.util.List[_]], "invocationMethod.methodParams.methodParam", new ListOfStringPropertyEditor)
    binder.registerCustomEditor(classOf[java.util.List[_]], "invocationArgument", new ListOfStringPropertyEditor)
  }

  /**
   * A plain GET without an id or a "create" parameter has no page of its own and is sent back to
   * the class page.
   */
  @RequestMapping(method = Array(RequestMethod.GET))
  def error(@PathVariable(value = "className") className: String) = {
    redirect(className)
  }

  @RequestMapping(value = Array("/{id}"), method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable(value = "className") className: String, @PathVariable(value = "id") id: String): String = {
    // Hands the inherited read two blocks. The first loads the invocation and renders the edit
    // layout. The second records a goto failure naming the id and redirects.
    read(
      {
        val invocation = invocationTypeDao.findWithException(true, className, id)
        model.addAttribute("model", invocation)
        addHistory("history.domain.lifecycle.class.invocation")
        "layout:invocationEdit"
      }, {
        addError(getMessage("common.config.goto.fail", id), attributes)
        redirect(className)
      })
  }

  /**
   * The "create" params condition sets this mapping apart from the bare GET. Spring picks it only
   * when that parameter is present.
   */
  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes, @PathVariable(value = "className") className: String): String = {
    create(
      {
        model.addAttribute("model", new InvocationType)
        // Sets the createMode attribute so the form is rendered as a new entry.
        model.addAttribute("createMode", true)
        goPage
      }, {
        addError(getMessage("common.config.lock.release"), attributes)
        redirect(className)
      })
  }

  /**
   * doAction is handed the BindingResult, so validation errors from initBinder's validator decide
   * between success and error.
   */
  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable(value = "className") className: String, @ModelAttribute(value = "model") @Valid invocation: InvocationType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {
      override def success(): String = {
        invocationTypeDao.create(invocation, className)

        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(className)
      }

      override def error(): String = {
        // Puts createMode back on the model so the re-rendered form stays in create mode after a
        // failed save.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goPage
      }
    })
  }

  @RequestMapping(value = Array("/{id}"), method = Array(RequestMethod.POST))
  def update(@PathVariable(value = "className") className: String, @PathVariable(value = "id") id: String, @ModelAttribute(value = "model") @Valid invocation: InvocationType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {
      override def success(): String = {
        // The update uses the id from the path, not one from the bound form.
        invocationTypeDao.update(invocation, className, id)

        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(className)
      }

      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        goPage
      }
    })
  }

  /**
   * Only className and id pick the entry to delete. methodName is used just in the flash messages.
   */
  @RequestMapping(value = Array("/{id}/{methodName}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable(value = "className") className: String, @PathVariable(value = "id") id: String, @PathVariable(value = "methodName") methodName: String, attributes: RedirectAttributes): String = {
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        invocationTypeDao.delete(className, id);

        addInfo(getMessage("common.config.delete.success", methodName), attributes)
        redirect(className)
      }

      override def error(): String = {
        addError(getMessage("common.config.delete.fail", methodName))
        redirect(className)
      }
    })
  }

  /**
   * buildUri fills the {className} placeholder, giving the lifecycle class page that every write
   * returns to.
   */
  private def redirect(className: String): String = {
    buildUri("redirect:/domain/lifecycle/{className}", className)
  }

  private def goPage(): String = {
    "layout:invocationEdit"
  }
}
