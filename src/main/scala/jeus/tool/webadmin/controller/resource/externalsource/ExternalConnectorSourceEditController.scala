/*
 * Controllers for editing, deleting and creating connector entries of external sources, built on a
 * shared abstract base. The base injects the connector DAO, installs a ConnectorTypeValidator
 * built from the createMode request flag and the DAO's current list, and supplies the list
 * redirect and the edit-view name. The edit controller is bound to one resourceAdapterModuleId and
 * preloads the "model" attribute, so its GET, POST and DELETE all work on that entry. The create
 * controller serves an empty ConnectorType with createMode set, and its PUT handler creates the
 * entry through the DAO.
 */
package jeus.tool.webadmin.controller.resource.externalsource

import javax.validation.Valid

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao.resource.externalsource.ConnectorTypeDao
import jeus.tool.webadmin.validator.resource.externalsource.ConnectorTypeValidator
import jeus.xml.binding.jeusDD.ConnectorType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

abstract class AbstractExternalConnectorSourceEditController extends BaseController {
	@Autowired
	protected var typeDao: ConnectorTypeDao = _

	/**
	 * The validator is built anew for each binding of "model" and receives the createMode request
	 * parameter together with the full connector list from findAll.
	 */
	@InitBinder(value = Array("model"))
	def initBinder(binder: WebDataBinder, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
		val validator: ConnectorTypeValidator = new ConnectorTypeValidator(createMode, typeDao.findAll())
		binder.setValidator(validator)
	}

	protected def redirect(): String = "redirect:/resource/externalsource"

	protected def goPage(): String = "layout:resource/externalsource/connectorEdit"
}

@Controller
@RequestMapping(value = Array("/resource/externalsource/connector/{resourceAdapterModuleId}"))
class ExternalConnectorSourceEditController extends AbstractExternalConnectorSourceEditController {
	/**
	 * Spring runs this before each handler of this controller, so POST binds the form fields onto
	 * the connector found for the path id rather than onto a new object.
	 */
	@ModelAttribute("model")
	def getModel(@PathVariable("resourceAdapterModuleId") resourceAdapterModuleId: String) =
		typeDao.find(true, resourceAdapterModuleId)

	@RequestMapping(method = Array(RequestMethod.GET))
	def read(model: Model, attributes: RedirectAttributes, @PathVariable("resourceAdapterModuleId") resourceAdapterModuleId: String): String = {
		this.read(
			action = {
				// The result is discarded because getModel has already put the connector into the
				// model.
				typeDao.findWithException(create = true, resourceAdapterModuleId)
				addHistory("history.resource.external-source.connector")
				goPage
			},
			error = {
				addError(getMessage("common.config.goto.fail", resourceAdapterModuleId), attributes)
				redirect
			}
		)
	}

	@RequestMapping(method = Array(RequestMethod.POST))
	def update(@PathVariable("resourceAdapterModuleId") resourceAdapterModuleId: String,
						 @Valid @ModelAttribute("model") connector: ConnectorType, result: BindingResult, attributes: RedirectAttributes) = {
		doAction(result, new DefaultActionHandler {
			override def success = {
				// Only the bound connector is passed, so the entry that changes is the one
				// getModel loaded and the form then overwrote.
				typeDao.update(connector)
				addInfo(getMessage("common.config.update.success"), attributes)
				redirect
			}

			override def error = {
				addError(getMessage("common.config.update.fail"))
				goPage
			}
		})
	}

	@RequestMapping(method = Array(RequestMethod.DELETE))
	def delete(@PathVariable("resourceAdapterModuleId") resourceAdapterModuleId: String, attributes: RedirectAttributes) = {
		// Unlike update, there is no BindingResult here, and the handler is built with the
		// redirect attributes instead.
		doAction(new DefaultActionHandler(attributes) {
			override def success = {
				typeDao.delete(resourceAdapterModuleId)
				addInfo(getMessage("common.config.delete.success", resourceAdapterModuleId), attributes)
				redirect
			}

			override def error = {
				addError(getMessage("common.config.delete.fail", resourceAdapterModuleId))
				redirect
			}
		})
	}
}

@Controller
@RequestMapping(value = Array("/resource/externalsource/connector"))
class ExternalConnectorSourceEditCreateController extends AbstractExternalConnectorSourceEditController {
	/**
	 * Matches only a GET that carries a create parameter. The noLock branch returns to the list
	 * with a lock-release message.
	 */
	@RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
	def create(model: Model, attributes: RedirectAttributes): String = {
		this.create(
			action = {
				model.addAttribute("model", new ConnectorType)
				model.addAttribute("createMode", true)
				goPage
			},
			noLock = {
				addError(getMessage("common.config.lock.release"), attributes)
				redirect
			}
		)
	}

	/**
	 * A plain GET on the create path without the create parameter just goes back to the list.
	 */
	@RequestMapping(method = Array(RequestMethod.GET))
	def error() = redirect

	@RequestMapping(method = Array(RequestMethod.PUT))
	def create(model: Model, @Valid @ModelAttribute("model") connector: ConnectorType,
						 result: BindingResult, attributes: RedirectAttributes): String = {
		doAction(result, new DefaultActionHandler {
			override def success = {
				typeDao.create(connector)
				addInfo(getMessage("common.config.create.success"), attributes)
				redirect
			}

			// createMode is added again because a re-rendered form gets a fresh model, and the
			// flag set by the create GET does not carry over.
			override def error = {
				model.addAttribute("createMode", true)
				addError(getMessage("common.config.create.fail"))
				goPage
			}
		})
	}
}
