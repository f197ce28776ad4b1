/*
 * Handles the session cluster configuration screens under /session/sessioncluster, reading and
 * writing SessionClusterType entries through the injected dao. Before the "model" attribute is
 * bound, initBinder installs a validator built from the createMode flag and every existing entry,
 * so PUT and POST submissions are checked against that list. GET by name loads an entry and GET
 * with create starts a blank one, and both render the same layout view. PUT creates, POST updates
 * and DELETE removes an entry, each through doAction with a handler whose success path redirects
 * to /session.
 */
package jeus.tool.webadmin.controller.session

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.SessionClusterTypeDao
import jeus.tool.webadmin.validator.SessionClusterTypeValidator
import jeus.xml.binding.jeusDD.SessionClusterType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/session/sessioncluster"))
class SessionClusterController extends BaseController {
	
	@Autowired
	private var dao: SessionClusterTypeDao = _
	
	@InitBinder(Array("model"))
	def initBinder(binder: WebDataBinder, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
		// dao.findAll() runs on every binding of "model", so the validator sees the entries as
		// they are at request time.
		val validator = new SessionClusterTypeValidator(createMode, dao.findAll())
		binder.setValidator(validator)
	}
	
	@RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET))
	def read(@PathVariable("name") name: String, model: Model, attributes: RedirectAttributes): String = read {
		// The second block below, used by the read wrapper, redirects to /session with an error
		// that names the requested entry.
		val sessionCluster = dao.findWithException(true, name)
		model.addAttribute("model", sessionCluster)
		addHistory("history.session.sessioncluster")
		"layout:session/sessioncluster"
	} {
		addError(getMessage("common.config.goto.fail", name), attributes)
		"redirect:/session"
	}
	
	@RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
	def create(model: Model, attributes: RedirectAttributes): String = create {
		model.addAttribute("model", new SessionClusterType)
		// The PUT error handler sets createMode true again, so a re-rendered form stays in create
		// mode.
		model.addAttribute("createMode", true)
		"layout:session/sessioncluster"
	} {
		addError(getMessage("common.config.lock.release"), attributes)
		"redirect:/session"
	}
	
	@RequestMapping(method = Array(RequestMethod.PUT))
	def create(@ModelAttribute("model") @Valid sessionCluster: SessionClusterType, result: BindingResult, model: Model, attributes: RedirectAttributes) = doAction(result, new DefaultActionHandler {
		override def success: String = {
			dao.create(sessionCluster, "model")
			addInfo(getMessage("common.config.create.success"), attributes)
			"redirect:/session"
		}
		override def error: String = {
			model.addAttribute("createMode", true)
			// This path renders the view instead of redirecting, so the error is added without the
			// redirect attributes.
			addError(getMessage("common.config.create.fail"))
			"layout:session/sessioncluster"
		}
	})
	
	@RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST))
	def update(@PathVariable("name") name: String, @ModelAttribute("model") @Valid sessionCluster: SessionClusterType, result: BindingResult, attributes: RedirectAttributes) = doAction(result, new DefaultActionHandler {
		override def success: String = {
			dao.update(sessionCluster)
			addInfo(getMessage("common.config.update.success"), attributes)
			"redirect:/session"
		}
		override def error: String = {
			addError(getMessage("common.config.update.fail"))
			"layout:session/sessioncluster"
		}
	})
	
	@RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.DELETE))
	def delete(@PathVariable("name") name: String, attributes: RedirectAttributes) = doAction(new DefaultActionHandler(attributes) {
		override def success: String = {
			dao.delete(name)
			addInfo(getMessage("common.config.delete.success", name), attributes)
			"redirect:/session"
		}
		override def error: String = {
			addError(getMessage("common.config.delete.fail", name), attributes)
			"redirect:/session"
		}
	})
	
}
