/*
 * Serves the /domain configuration page. Before each handler, the stored domain configuration is
 * loaded from domainTypeDao into the "model" attribute. A GET renders that configuration. A POST
 * binds form fields onto it, validates it with DomainTypeValidator and saves it. The packDomain
 * action builds options for a pack-domain console command and redirects back to /domain with the
 * command's message.
 */
package jeus.tool.webadmin.controller

import javax.validation.Valid

import jeus.tool.webadmin.Current
import jeus.tool.webadmin.Environment
import jeus.tool.webadmin.converter.ListOfStringPropertyEditor
import jeus.tool.webadmin.dao.{DomainTypeDao, ServerTypeDao}
import jeus.tool.webadmin.validator.DomainTypeValidator
import jeus.xml.binding.jeusDD.DomainType

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.InitBinder
import org.springframework.web.bind.annotation.ModelAttribute
import org.springframework.web.bind.annotation.RequestMapping
import org.springframework.web.bind.annotation.RequestMethod
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(Array("/domain"))
class DomainController extends BaseController with GetNodeNames {

	@Autowired
	private var domainTypeDao: DomainTypeDao = _

	@Autowired
	var serverTypeDao: ServerTypeDao = _

	@Autowired
	private var current: Current = _

	@Autowired
	private var environment: Environment = _

	@InitBinder(Array("model"))
	def initBinder(binder: WebDataBinder) {
		binder.setValidator(new DomainTypeValidator());
		// Converts the applicationRepository form field into a java.util.List of strings; the
		// validator and editor apply only to the attribute named "model".
		binder.registerCustomEditor(classOf[java.util.List[_]], "applicationRepositories.applicationRepository", new ListOfStringPropertyEditor)
	}

	/**
	 * Runs before each handler, so POSTs bind request fields onto a freshly loaded DomainType
	 * rather than an empty one.
	 */
	@ModelAttribute("model")
	def getModel(): DomainType = domainTypeDao.find()

	@RequestMapping(method=Array(RequestMethod.GET))
	def read(): String = {
		current.setIs("read", true)
		addHistory("history.domain")
		"layout:domain"
	}

	@RequestMapping(method=Array(RequestMethod.POST))
	def update(@ModelAttribute("model") @Valid domain: DomainType, result: BindingResult, attributes: RedirectAttributes) = {
		// On binding or validation errors the page is re-rendered with an error message; otherwise
		// the changes are saved and the browser is redirected.
		doAction(result, new DefaultActionHandler {
			def error() = {
				addError(getMessage("common.config.update.fail"))
				"layout:domain"
			}

			def success() = {
				domainTypeDao.update(domain)
				addInfo(getMessage("common.config.update.success"), attributes)
				"redirect:/domain"
			}
		})
	}

	@RequestMapping(Array("/packDomain"))
	def packDomain(@ModelAttribute("model") @Valid domain: DomainType, result: BindingResult, attributes: RedirectAttributes) = {
		doAction(result, new CommandActionHandler(attributes) {
			def navigation = "redirect:/domain"

			def command = {
				// Reloads the stored domain instead of using the bound parameter, so unsaved form
				// edits do not reach the command.
				val domain = domainTypeDao.find()
				var properties = Map[String, String]()
				if (domain.isSetDomainBackup()) {
					if (domain.getDomainBackup().isSetBackupDir()) {
						properties += ("f" -> domain.getDomainBackup().getBackupDir())
					}
					if (domain.getDomainBackup().isSetNodeName()) {
						properties += ("node" -> domain.getDomainBackup().getNodeName())
					} else {
						// With no node name in the backup settings, the admin server's node is
						// passed instead; if that lookup returns null, no node option is sent.
						val das = serverTypeDao.findWithException(true, domain.getAdminServerName())
						if (das != null) {
							properties += ("node" -> das.getNodeName())
						}
					}
				} else {
					val das = serverTypeDao.findWithException(true, domain.getAdminServerName())
					if (das != null) {
						properties += ("node" -> das.getNodeName())
					}
				}
				doCommand("pack-domain " + environment.domainName, properties)
			}

			override def success(message: String, data: List[jeus.tool.console.model.TabularData]) = {
				addInfo(message, attributes)
				"redirect:/domain"
			}

			override def error(message: String, data: List[jeus.tool.console.model.TabularData]) = {
				addError(message)
				"redirect:/domain"
			}
		})
	}
}
