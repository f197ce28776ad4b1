/*
 * Serves one lifecycle invocation entry named by the class name in the URL: GET shows it, POST
 * saves edits and DELETE removes it through the shared DAO. A successful write redirects to the
 * list with a flash message, and a failed update renders the edit page again.
 */
package jeus.tool.webadmin.controller

import javax.validation.Valid

import scala.beans.BeanProperty

import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.webadmin.validator.LifeCycleInvocationTypeValidator
import jeus.xml.binding.jeusDD.{LifecycleInvocationType, InvocationType}

@Controller("domain.lifeCycleInvocationClassNameController")
@RequestMapping(Array("/domain/lifecycle/{className}"))
class LifeCycleInvocationClassNameController extends AbstractLifeCycleInvocationClassNameController {

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @RequestParam(value = "createMode", required = false) createMode: Boolean) = {
    // The validator gets the createMode flag and all entries the DAO returns at the moment the
    // binder for the "model" attribute is set up.
    val validator = new LifeCycleInvocationTypeValidator(createMode, typeDao.findAll())
    binder.setValidator(validator)
  }

  def goPage() = "layout:lifecycleclassname"

  /**
   * Runs before each handler here, so the form fields of a POST are bound onto the object the DAO
   * returns for this class name.
   */
  @ModelAttribute("model")
  def getModel(@PathVariable("className") className: String) = {
    typeDao.find(true, className)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("className") className: String): String = read({
    // This call only checks that the entry exists; its result is discarded, because the page reads
    // the entry from the model attribute.
    typeDao.findWithException(true, className)
    addHistory("history.domain.lifecycle.class")
    goPage()
  }, {
    addError(getMessage("common.config.goto.fail", className), attributes)
    redirect()
  })

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(
    @PathVariable("className") className: String,
    @ModelAttribute("model") @Valid lifecycleInvocation: LifecycleInvocationType,
    result: BindingResult,
    attributes: RedirectAttributes) = doAction(result, new DefaultActionHandler {
    // On success the edited object is written back and the user returns to the list; on error the
    // edit page renders again, still holding the entered values.
    override def success(): String = {
      typeDao.update(lifecycleInvocation)
      addInfo(getMessage("common.config.update.success"), attributes)
      redirect()
    }
    override def error(): String = {
      addError(getMessage("common.config.update.fail"))
      goPage()
    }
  })

  @RequestMapping(method = Array(RequestMethod.DELETE))
  def delete(
    @PathVariable("className") className: String,
    attributes: RedirectAttributes) = doAction(new DefaultActionHandler(attributes) {
    override def success(): String = {
      typeDao.delete(className)
      addInfo(getMessage("common.config.delete.success", className), attributes)
      redirect()
    }
    override def error(): String = {
      addError(getMessage("common.config.delete.fail", className))
      redirect()
    }
  })

}

case class CreateLifecycleInvocationType(
    @BeanProperty var lifecycleInvocation: LifecycleInvocationType,
    @BeanProperty var invocation: InvocationType) {
  def this() {
    this(new LifecycleInvocationType, new InvocationType)
  }

  // Attaches the entered invocation (with id 0) to the lifecycle invocation.
  def get = {
    invocation.setId(0)
    // Each call appends the invocation again, so calling get twice adds the same invocation twice.
    lifecycleInvocation.getInvocation().add(invocation)
    lifecycleInvocation
  }

  def className = lifecycleInvocation.getClassName()
}
