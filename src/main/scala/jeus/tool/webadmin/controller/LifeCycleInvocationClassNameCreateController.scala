/*
 * Handles the creation of a lifecycle invocation entry: a GET with a create parameter shows an
 * empty form, and a PUT validates the form and stores it. The form object combines a lifecycle
 * invocation with one invocation. The binder validates each part under its own property name and
 * turns list-valued text fields into lists.
 */
package jeus.tool.webadmin.controller

import javax.validation.Valid

import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.{BindingResult, Errors}
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.webadmin.converter.ListOfStringPropertyEditor
import jeus.tool.webadmin.validator.{SchemaTypeValidator, LifecycleInvocationMethodParamTypeValidator}
import jeus.xml.binding.jeusDD.{LifecycleInvocationType, InvocationType}

@Controller("domain.lifeCycleInvocationClassNameCreateController")
@RequestMapping(value = Array("/domain/lifecycle"))
class LifeCycleInvocationClassNameCreateController extends AbstractLifeCycleInvocationClassNameController {

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @RequestParam(value = "createMode", required = false) createMode: Boolean) = {
    // Existing entries are read once each time the binder is set up, and they serve the uniqueness
    // check of the new class name.
    val candidates = typeDao.findAll()
    val validator = new SchemaTypeValidator[CreateLifecycleInvocationType] {
      override def internalValidate(target: CreateLifecycleInvocationType, errors: Errors) {
        // Each nested validator is given the property name of its part, so its errors refer to
        // that part of the form object.
        new SchemaTypeValidator[LifecycleInvocationType]("lifecycleInvocation") {
          override def internalValidate(target: LifecycleInvocationType, errors: Errors) {
            checkUnique("className", errors, target, candidates)
            checkClass("className", errors, target.getClassName)
          }
        }.validate(target.lifecycleInvocation, errors)
        
        new SchemaTypeValidator[InvocationType]("invocation") {
          override def internalValidate(target: InvocationType, errors: Errors) {
            // The checks on method parameters are handed to a separate validator, with the field
            // name built for invocationMethod inside the invocation part.
            new LifecycleInvocationMethodParamTypeValidator(getFieldName("invocationMethod")).validate(target.getInvocationMethod(), errors)
          }
        }.validate(target.invocation, errors)
        
      }
    }
    binder.setValidator(validator)
    // Both list properties arrive as submitted text, and the custom editor turns them into
    // java.util.List[String].
    binder.registerCustomEditor(classOf[java.util.List[String]], "invocation.invocationMethod.methodParams.methodParam", new ListOfStringPropertyEditor())
    binder.registerCustomEditor(classOf[java.util.List[String]], "invocation.invocationArgument", new ListOfStringPropertyEditor())
  }

  def goPage() = "layout:lifecycleclassnameCreate"

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes): String = create({
    // createMode is set for the view; the error path of the PUT handler sets it again because it
    // renders this page directly.
    model.addAttribute("model", new CreateLifecycleInvocationType(new LifecycleInvocationType, new InvocationType))
    model.addAttribute("createMode", true)
    goPage()
  }, {
    addError(getMessage("common.config.lock.release"), attributes)
    redirect()
  })

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(
    model: Model,
    @ModelAttribute("model") @Valid lifecycleInvocation: CreateLifecycleInvocationType,
    result: BindingResult,
    attributes: RedirectAttributes): String = doAction(result, new DefaultActionHandler {
    override def success(): String = {
      // get attaches the invocation before the entry is saved, and the redirect uses the class
      // name that was just entered.
      typeDao.create(lifecycleInvocation.get)
      addInfo(getMessage("common.config.create.success"), attributes)
      redirect(lifecycleInvocation.className)
    }
    override def error(): String = {
      model.addAttribute("createMode", true)
      addError(getMessage("common.config.create.fail"));
      goPage()
    }
  })
}
