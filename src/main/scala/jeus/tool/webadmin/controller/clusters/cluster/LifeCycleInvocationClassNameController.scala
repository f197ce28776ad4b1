/*
 * Spring MVC controllers that show, update, delete and create a cluster's lifecycle invocation
 * entries through a shared LifecycleInvocationTypeDao. The edit controller loads the entry named
 * in the path into the "model" attribute before each of its handlers. A POST binds the form onto
 * that entry, checks it with a validator built from all of the cluster's entries, and then updates
 * it; a DELETE removes it. The create controller shows an empty form on a GET with "create", and
 * on a PUT validates both parts and creates the entry. Failures add a message and either re-render
 * the form or redirect to the lifecycle list.
 */
package jeus.tool.webadmin.controller.clusters.cluster

import jeus.tool.webadmin.controller.{CreateLifecycleInvocationType, BaseController}
import jeus.xml.binding.jeusDD.{InvocationType, LifecycleInvocationType}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import javax.validation.Valid
import org.springframework.ui.Model
import jeus.tool.webadmin.converter.ListOfStringPropertyEditor
import jeus.tool.webadmin.dao.clusters.cluster.{LifecycleInvocationTypeDao}
import org.springframework.validation.{Errors, BindingResult}
import org.springframework.web.bind.annotation.InitBinder
import org.springframework.web.bind.annotation.ModelAttribute
import org.springframework.web.bind.annotation.PathVariable
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import org.springframework.web.bind.WebDataBinder
import jeus.tool.webadmin.validator.LifeCycleInvocationTypeValidator
import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.LifecycleInvocationMethodParamTypeValidator
import org.springframework.web.bind.annotation.RequestParam
import jeus.tool.webadmin.controller.DefaultActionHandler

/**
 * Holds the DAO and the two redirect targets shared by both controllers: the cluster's lifecycle
 * list and one entry's page.
 */
abstract class AbstractLifeCycleInvocationClassNameController extends BaseController{
	@Autowired
	protected var typeDao:LifecycleInvocationTypeDao = _
	
	protected def redirect(clusterName:String) =
		buildUri("redirect:/clusters/{clusterName}/lifecycle", clusterName)
	
	protected def redirect(clusterName:String, className:String) =
		buildUri("redirect:/clusters/{clusterName}/lifecycle/{className}", clusterName, className)
}

@Controller("cluster.lifeCycleInvocationClassNameController")
@RequestMapping(value=Array("/clusters/{clusterName}/lifecycle/{className}"))
class LifeCycleInvocationClassNameController extends AbstractLifeCycleInvocationClassNameController{

	@InitBinder(value=Array("model"))
	def initBinder(binder:WebDataBinder, @PathVariable("clusterName") clusterName:String, @RequestParam(required=false,value="createMode") createMode:Boolean) ={
		// Spring turns an absent createMode into false for this primitive parameter. The cluster's
		// existing entries are loaded on every binder init so the validator can compare against
		// them.
		val validator = new LifeCycleInvocationTypeValidator(createMode, typeDao.findAll(clusterName))
		binder.setValidator(validator)
	}

	def goPage() = "layout:clusters/cluster/lifecycleclassname"
	
	/**
	 * Runs before every handler in this controller, so GET, POST and DELETE all see the stored
	 * entry as "model". POST then binds request fields onto that same object.
	 */
	@ModelAttribute(value="model")
	def getModel(@PathVariable("clusterName") clusterName:String, @PathVariable("className") className:String) = {
		typeDao.find(true, clusterName, className)
	}

	@RequestMapping(method=Array(RequestMethod.GET))
	def read(model:Model, attributes:RedirectAttributes, @PathVariable("clusterName") clusterName:String, @PathVariable("className") className:String) =
		// The first block's findWithException result is thrown away; the call matters only for
		// whether it completes before the page view is returned. The second block sends the user
		// back to the list with an error.
		super.read({
			typeDao.findWithException(true, clusterName, className)
			addHistory("history.clusters.lifecycle.class")
			goPage
		}, {
			addError(getMessage("common.config.goto.fail", className), attributes)
			redirect(clusterName)
		})

	@RequestMapping(method=Array(RequestMethod.POST))
	def update(@PathVariable("clusterName") clusterName:String,
			@PathVariable("className") className:String,
			@ModelAttribute(value="model") @Valid lifecycleInvocation:LifecycleInvocationType,
			result:BindingResult,
			attributes:RedirectAttributes) =
		// With binding or validation errors in result, error() re-renders the form instead of
		// redirecting. Its message therefore goes to the current request rather than to
		// RedirectAttributes.
		doAction(result, new DefaultActionHandler{
		def success() = {
		typeDao.update(lifecycleInvocation, clusterName)
		addInfo(getMessage("common.config.update.success"), attributes)
		redirect(clusterName)
		}
		def error() = {
		addError(getMessage("common.config.update.fail"))
		goPage
		}
	})

	@RequestMapping(method=Array(RequestMethod.DELETE))
	def delete(@PathVariable("clusterName") clusterName:String, @PathVariable("className") className:String, attributes:RedirectAttributes) =
		// No BindingResult is involved here, and both outcomes redirect to the list. This is why
		// the error message is passed through attributes.
		doAction(new DefaultActionHandler(attributes){
		def success() = {
		typeDao.delete(clusterName, className)
		addInfo(getMessage("common.config.delete.success", className), attributes)
		redirect(clusterName)
		}
		def error() = {
		addError(getMessage("common.config.delete.fail", className), attributes)
		redirect(clusterName)
		}
	});
}

@Controller("cluster.lifeCycleInvocationClassNameCreateController")
@RequestMapping(value=Array("/clusters/{clusterName}/lifecycle"))
class LifeCycleInvocationClassNameCreateController extends AbstractLifeCycleInvocationClassNameController {
	
	@InitBinder(value=Array("model"))
	def initBinder(binder:WebDataBinder, @PathVariable("clusterName") clusterName:String, @RequestParam(required=false,value="createMode") createMode:Boolean) ={
		// Loaded once per binder init and captured by the nested className validator for the
		// uniqueness check.
		val candidates = typeDao.findAll(clusterName); 
		// validates the lifecycle invocation and its invocation separately, each under its own field prefix
		val validator = new SchemaTypeValidator[CreateLifecycleInvocationType]{
			override def internalValidate(target:CreateLifecycleInvocationType, errors:Errors) = {

				// The "lifecycleInvocation" prefix places these errors on nested field paths of
				// the create form. Both nested validators write into the same Errors object.
				new SchemaTypeValidator[LifecycleInvocationType]("lifecycleInvocation"){
					override def internalValidate(target:LifecycleInvocationType, errors:Errors) = {
					checkUnique("className", errors, target, candidates)
					checkClass("className", errors, target.getClassName)
					}
				}.validate(target.lifecycleInvocation, errors)
				
				new SchemaTypeValidator[InvocationType]("invocation"){
					override def internalValidate(target:InvocationType, errors:Errors) = 
						// getFieldName builds the prefixed path "invocationMethod" under
						// "invocation", so method-parameter errors land on the right form field.
						new LifecycleInvocationMethodParamTypeValidator(getFieldName("invocationMethod")).validate(target.getInvocationMethod, errors)
				}.validate(target.invocation, errors)
			}
		}
		binder.setValidator(validator)
		// Converts submitted text into List[String] only for these two nested paths. All other
		// fields use the default binding.
		binder.registerCustomEditor(classOf[java.util.List[String]], "invocation.invocationMethod.methodParams.methodParam", new ListOfStringPropertyEditor())
		binder.registerCustomEditor(classOf[java.util.List[String]], "invocation.invocationArgument", new ListOfStringPropertyEditor())
	}

	def goPage() = "layout:clusters/cluster/lifecycleclassnameCreate"
	
	@RequestMapping(params=Array("create"), method=Array(RequestMethod.GET))
	def create(model:Model, attributes:RedirectAttributes, @PathVariable("clusterName") clusterName:String) =
		super.create({
			// A fresh, empty pair backs the form, and createMode=true marks it as a create page
			// for the view.
			model.addAttribute("model", new CreateLifecycleInvocationType(new LifecycleInvocationType, new InvocationType))
			model.addAttribute("createMode", true)
			goPage
		}, {
			// The failure branch sends the user back to the list with a lock-release message.
			addError(getMessage("common.config.lock.release"), attributes)
			redirect(clusterName)
		})

	@RequestMapping(method=Array(RequestMethod.PUT))
	def create(model:Model,
			@PathVariable("clusterName") clusterName:String,
			@ModelAttribute(value="model") @Valid lifecycleInvocation:CreateLifecycleInvocationType,
			result:BindingResult,
			attributes:RedirectAttributes) =
		doAction(result, new DefaultActionHandler{
		def success() = {
		// get hands the combined object to the DAO. The redirect then uses its className to open
		// the newly created entry's page.
		typeDao.create(lifecycleInvocation.get, clusterName)
		addInfo(getMessage("common.config.create.success"), attributes)
		redirect(clusterName, lifecycleInvocation.className)
		}
		def error() = {
		// The re-rendered form is not a redirect, so createMode must be added again or the view
		// loses its create state.
		model.addAttribute("createMode", true)
		addError(getMessage("common.config.create.fail"))
		goPage
		}
	})
}
