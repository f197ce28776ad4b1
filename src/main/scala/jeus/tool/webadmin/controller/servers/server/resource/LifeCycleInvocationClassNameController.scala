/*
 * Spring MVC controllers for viewing, updating, deleting and creating the lifecycle invocation
 * entries of one server, all reading and writing through an injected LifecycleInvocationTypeDao.
 * LifeCycleInvocationClassNameController serves an existing class name. Its init binder installs a
 * validator built from the server's current entries. Its model attribute loads the entry before
 * each handler, and its GET, POST and DELETE handlers then show, save or remove it.
 * LifeCycleInvocationClassNameCreateController puts an empty two-part form on the page for a GET
 * with a create parameter and stores the validated form on PUT. Successful changes redirect with a
 * flash message, while a failed update or create re-renders the form page.
 */
package jeus.tool.webadmin.controller.servers.server.resource

import javax.validation.Valid
import jeus.tool.webadmin.controller.{BaseController, CreateLifecycleInvocationType, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfStringPropertyEditor
import jeus.tool.webadmin.dao.servers.server.resource.LifecycleInvocationTypeDao
import jeus.tool.webadmin.validator.{LifeCycleInvocationTypeValidator, LifecycleInvocationMethodParamTypeValidator, SchemaTypeValidator}
import jeus.xml.binding.jeusDD.{InvocationType, LifecycleInvocationType}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.{BindingResult, Errors}
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{InitBinder, _}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

/**
 * Shares the injected DAO and the two redirect targets between both controllers; buildUri fills
 * the path placeholders from the server and class name arguments.
 */
abstract class AbstractLifeCycleInvocationClassNameController extends BaseController {

  @Autowired
  protected var typeDao: LifecycleInvocationTypeDao = _

  protected def redirect(serverName: String): String =
    buildUri("redirect:/servers/{serverName}/resource/lifecycle", serverName)

  protected def redirect(serverName: String, className: String): String =
    buildUri("redirect:/servers/{serverName}/resource/lifecycle/{className}", serverName, className)
}

@Controller
@RequestMapping(Array("/servers/{serverName}/resource/lifecycle/{className}"))
class LifeCycleInvocationClassNameController extends AbstractLifeCycleInvocationClassNameController {

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) = {
    // The validator is rebuilt on every binding, so it checks against the entries stored at that
    // moment; createMode comes from an optional request parameter and tells the validator whether
    // the form describes a new entry.
    val validator = new LifeCycleInvocationTypeValidator(createMode, typeDao.findAll(serverName))
    binder.setValidator(validator)
  }

  def goPage(): String = "layout:servers/server/resource/lifecycleclassname"

  @ModelAttribute("model")
  def getModel(@PathVariable("serverName") serverName: String, @PathVariable("className") className: String): LifecycleInvocationType =
    // Runs before each handler of this controller, so a POST binds the submitted fields onto the
    // entry loaded here rather than onto an empty object.
    typeDao.find(true, serverName, className)

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String, @PathVariable("className") className: String): String =
    // The value of findWithException is discarded, so the call matters only for whether it fails;
    // the second block returns the user to the lifecycle list with a flashed error naming the
    // class.
    read(
      {
        typeDao.findWithException(true, serverName, className)
        addHistory("history.servers.lifecycle.class")
        goPage
      },
      {
        addError(getMessage("common.config.goto.fail", className), attributes)
        redirect(serverName)
      })

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("serverName") serverName: String, @PathVariable("className") className: String,
             @ModelAttribute("model") @Valid lifecycleInvocation: LifecycleInvocationType,
             result: BindingResult,
             attributes: RedirectAttributes): String =
    // The bound entry passed to update is the one loaded by getModel and validated by initBinder's
    // validator; on error the page is rendered again without a redirect, so the bound values stay
    // on the form.
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        typeDao.update(lifecycleInvocation, serverName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(serverName)
      }

      override def error(): String = {
        addError(getMessage("common.config.update.fail"))
        goPage
      }
    })

  @RequestMapping(method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("serverName") serverName: String, @PathVariable("className") className: String, attributes: RedirectAttributes): String =
    // Delete binds no form, so there is no BindingResult; both outcomes go back to the list, and
    // the class name is included in the message either way.
    doAction(new DefaultActionHandler(attributes) {
      override def success(): String = {
        typeDao.delete(serverName, className)
        addInfo(getMessage("common.config.delete.success", className), attributes)
        redirect(serverName)
      }

      override def error(): String = {
        addError(getMessage("common.config.delete.fail", className))
        redirect(serverName)
      }
    })
}

@Controller
@RequestMapping(Array("/servers/{serverName}/resource/lifecycle"))
class LifeCycleInvocationClassNameCreateController extends AbstractLifeCycleInvocationClassNameController {

  @InitBinder(Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) = {
    // Read once per binding and captured by the nested validator below, so uniqueness is judged
    // against this snapshot of the server's entries.
    val candidates = typeDao.findAll(serverName)

    // Validates the lifecycle invocation and its invocation part under their own field prefixes
    val validator = new SchemaTypeValidator[CreateLifecycleInvocationType] {
      override def internalValidate(target: CreateLifecycleInvocationType, errors: Errors): Unit = {
        new SchemaTypeValidator[LifecycleInvocationType]("lifecycleInvocation") {
          override def internalValidate(target: LifecycleInvocationType, errors: Errors): Unit = {
            // The class name must be absent from the existing entries and must pass checkClass;
            // errors land under the lifecycleInvocation prefix.
            checkUnique("className", errors, target, candidates)
            checkClass("className", errors, target.getClassName)
          }
        }.validate(target.lifecycleInvocation, errors)

        new SchemaTypeValidator[InvocationType]("invocation") {
          override def internalValidate(target: InvocationType, errors: Errors): Unit = {
            // Method parameter checks are delegated with a field name derived from this
            // validator's invocation prefix, so their errors attach to the nested form path.
            new LifecycleInvocationMethodParamTypeValidator(getFieldName("invocationMethod")).validate(target.getInvocationMethod, errors)
          }
        }.validate(target.invocation, errors)
      }
    }

    binder.setValidator(validator)
    // These two list-typed paths are bound through ListOfStringPropertyEditor instead of the
    // default list binding.
    binder.registerCustomEditor(classOf[java.util.List[_]], "invocation.invocationMethod.methodParams.methodParam", new ListOfStringPropertyEditor)
    binder.registerCustomEditor(classOf[java.util.List[_]], "invocation.invocationArgument", new ListOfStringPropertyEditor)
  }

  def goPage(): String = "layout:servers/server/resource/lifecycleclassnameCreate"

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String): String =
    create(
      {
        // Both parts start as fresh objects so the form has something to bind into; createMode in
        // the model marks the page as a creation form.
        model.addAttribute("model", CreateLifecycleInvocationType(new LifecycleInvocationType, new InvocationType))
        model.addAttribute("createMode", true)
        goPage
      },
      {
        addError(getMessage("common.config.lock.release"), attributes)
        redirect(serverName)
      })

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("serverName") serverName: String,
             @ModelAttribute("model") @Valid lifecycleInvocation: CreateLifecycleInvocationType,
             result: BindingResult,
             attributes: RedirectAttributes): String =
    doAction(result, new DefaultActionHandler {
      override def success(): String = {
        // get turns the two-part form into the entry passed to create, and the redirect then opens
        // the new entry's own page by its class name.
        typeDao.create(lifecycleInvocation.get, serverName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(serverName, lifecycleInvocation.className)
      }

      override def error(): String = {
        // The model is built anew for each request, so createMode must be added again before the
        // form is re-rendered.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        goPage
      }
    })
}
