/*
 * Spring MVC controller for the invocation entries under one lifecycle class of one server, with
 * every route nested under the server name and class name taken from the URL. GET with an id loads
 * an entry into the edit form, GET with "create" opens an empty form, PUT creates, POST updates
 * and DELETE removes, all through InvocationTypeDao. Writes go through the inherited doAction with
 * a handler whose success path saves and redirects to the lifecycle class page, while its error
 * path re-renders the form or redirects. Form binding is set up in initBinder, which must run
 * before validation of the "model" attribute.
 */
package jeus.tool.webadmin.controller.servers.server.resource

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfStringPropertyEditor
import jeus.tool.webadmin.dao.servers.server.resource.InvocationTypeDao
import jeus.tool.webadmin.validator.InvocationTypeValidator
import jeus.xml.binding.jeusDD.InvocationType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.{ModelAttribute, _}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import javax.validation.Valid
import scala.collection.JavaConversions._

@Controller
@RequestMapping(value = Array("/servers/{serverName}/resource/lifecycle/{className}/invocation"))
class InvocationEditController extends BaseController {

	
	@Autowired
	private var invocationTypeDao: InvocationTypeDao = _

	
	
	/**
	 * Applies only to the attribute named "model", so the validator and editors here affect the
	 * create and update forms and nothing else.
	 */
	@InitBinder(value = Array("model"))
	def initBinder(binder: WebDataBinder, @PathVariable("serverName") serverName: String, @PathVariable("className") className: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) = {
		
		// The validator gets the create flag from the request plus a lookup bound to this server
		// and class, so it can check the submitted entry against what is already stored there.
		val validator = new InvocationTypeValidator(createMode, { invocationTypeDao.find(serverName, className, _) })

		binder setValidator validator
		// Both list fields are bound through ListOfStringPropertyEditor instead of Spring's
		// default list binding.
		binder.registerCustomEditor(classOf[java.util.List[_]], "invocationMethod.methodParams.methodParam", new ListOfStringPropertyEditor)
		binder.registerCustomEditor(classOf[java.util.List[_]], "invocationArgument", new ListOfStringPropertyEditor)
	}
	/**
	 * A bare GET with no id has no entry to show, so it goes back to the lifecycle class page.
	 */
	@RequestMapping(method = Array(RequestMethod.GET))
	def error(@PathVariable("serverName") serverName: String, @PathVariable("className") className: String): String = {
		redirect(serverName, className)
	}
	
	@RequestMapping(value = Array("/{id}"), method = Array(RequestMethod.GET))
	def read(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String, @PathVariable("className") className: String, @PathVariable("id") id: String): String = {

		// findWithException is called with true as its first argument, and the loaded
		// InvocationType is stored as "model", the same name the form binds and validates.
		def success() = {
			val invocation = invocationTypeDao.findWithException(true, serverName, className, id)
			model.addAttribute("model", invocation)
			addHistory("history.servers.lifecycle.class.invocation")
			"layout:servers/server/resource/invocationEdit"
		}
		// The failure message names the requested id before redirecting back to the class page.
		def error() = {
			addError(getMessage("common.config.goto.fail", id), attributes)
			redirect(serverName, className)
		}

		// Both outcomes go to the inherited read, which chooses which one is used.
		read(success(), error())
	}

	/**
	 * Matches only when a "create" request parameter is present, which separates it from the bare
	 * GET above.
	 */
	@RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
	def create(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String, @PathVariable("className") className: String): String = {
		def success() = {
			model.addAttribute("model", new InvocationType())
			// Tells the view it is in create mode.
			model.addAttribute("createMode", true)
			goPage()
		}
		def error() = {
			addError(getMessage("common.config.lock.release"), attributes)
			redirect(serverName, className)
		}

		create(success(), error())
	}
	
	@RequestMapping(method = Array(RequestMethod.PUT))
	def create(model: Model, @PathVariable("serverName") serverName: String, @PathVariable("className") className: String, @ModelAttribute("model") @Valid invocation: InvocationType, result: BindingResult, attributes: RedirectAttributes) = {

		// doAction receives the BindingResult, so validation errors from @Valid reach the handler.
		doAction(result, new DefaultActionHandler() {
			override def success() = {
				invocationTypeDao.create(invocation, serverName, className)
				addInfo(getMessage("common.config.create.success"), attributes)
				redirect(serverName, className)
			}
			override def error() = {
				// createMode is set again because the re-rendered form would otherwise lose it.
				model.addAttribute("createMode", true)
				addError(getMessage("common.config.create.fail"))
				goPage()
			}
		})
	}
	
	@RequestMapping(value = Array("/{id}"), method = Array(RequestMethod.POST))
	def update(@PathVariable("className") className: String, @PathVariable("serverName") serverName: String, @PathVariable("id") id: String, @ModelAttribute("model") @Valid invocation: InvocationType, result: BindingResult, attributes: RedirectAttributes) = {

		// The same pattern as create, except the entry is saved under the id from the path.
		doAction(result, new DefaultActionHandler {
			override def success() = {
				invocationTypeDao.update(invocation, serverName, className, id)
				addInfo(getMessage("common.config.update.success"), attributes)
				redirect(serverName, className)
			}
			override def error() = {
				// Unlike create, this path sets no createMode, so the form comes back in edit
				// mode.
				addError(getMessage("common.config.update.fail"))
				goPage()
			}
		})
	}
	
	/**
	 * methodName is used only in the messages; the entry is deleted by id alone.
	 */
	@RequestMapping(value = Array("/{id}/{methodName}"), method = Array(RequestMethod.DELETE))
	def delete(@PathVariable("serverName") serverName: String, @PathVariable("className") className: String, @PathVariable("id") id: String, @PathVariable("methodName") methodName: String, attributes: RedirectAttributes) = {

		// The handler gets the redirect attributes, and both outcomes redirect to the class page.
		doAction(new DefaultActionHandler(attributes) {
			override def success() = {
				invocationTypeDao.delete(serverName, className, id)
				addInfo(getMessage("common.config.delete.success", methodName), attributes)
				redirect(serverName, className)
			}
			override def error() = {
				addError(getMessage("common.config.delete.fail", methodName))
				redirect(serverName, className)
			}
		})
	}

	/**
	 * Builds a redirect to the lifecycle class page, with serverName and className supplied for
	 * its two placeholders.
	 */
	private def redirect(serverName: String, className: String) = {
		buildUri("redirect:/servers/{serverName}/resource/lifecycle/{className}", serverName, className)
	}
	
	/**
	 * The same view name that read returns on success.
	 */
	private def goPage() = "layout:servers/server/resource/invocationEdit"
	
}
