/*
 * Spring MVC controller for the authorization settings of a domain's security service, with the
 * domain name taken from the URL. Before each request, getModel loads the AuthorizationType bound
 * as "model", and getDataSources supplies the data source ids for the page. initBinder attaches a
 * validator and a property-list editor to that model. GET shows the page, a plain POST validates
 * and saves the bound model, and a POST with a delete parameter saves a fresh AuthorizationType
 * instead.
 */
package jeus.tool.webadmin.controller.security.manager.securityservice.authorization

import javax.validation.Valid

import jeus.tool.webadmin.config.RootType
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfSecurityServicePropertyTypePropertyEditor
import jeus.tool.webadmin.dao.GenericCURD
import jeus.tool.webadmin.dao.security.manager.securityservice.authorization.{AuthorizationTypeDao, SecurityServiceTypeDao}
import jeus.tool.webadmin.validator.security.manager.securityservice.authorization.AuthorizationTypeValidator
import jeus.xml.binding.jeusDD.{AuthorizationType, SecurityServiceType}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

/**
  * @tag controller
  *
  */
@Controller
@RequestMapping(Array("/security/{domainName}/securityservice/authorization"))
class JaccServiceController extends BaseController {
	@Autowired
	private var typeDao: AuthorizationTypeDao = _
	@Autowired
	private var serviceDao: SecurityServiceTypeDao = _
	@Autowired
	private var curd: GenericCURD = _

	/**
	 * Nested path in the bound model whose java.util.List value is converted by the custom editor
	 * registered in initBinder.
	 */
	private val PROPERTY = "repositoryService.customRepository.property"

	@InitBinder(Array("model"))
	def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String) {
		val validator = new AuthorizationTypeValidator
		binder.setValidator(validator)
		binder.registerCustomEditor(classOf[java.util.List[_]], PROPERTY,
			new ListOfSecurityServicePropertyTypePropertyEditor)
	}

	@ModelAttribute("__dataSources")
	def getDataSources(): List[String] = {
		try {
			val dataSource: List[String] = curd.read(RootType.domain, "resources.dataSource.database.dataSourceId")
			val clusterDs: List[String] = curd.read(RootType.domain, "resources.dataSource.clusterDs.dataSourceId")
			// Database data source ids come first, followed by cluster data source ids.
			dataSource ++ clusterDs
		} catch {
			// Any failure in either read gives an empty list, so the page can still render without
			// data source choices.
			case e: Throwable =>
				debug("fail to get datasources.", e)
				List[String]()
		}
	}

	@ModelAttribute("model")
	def getModel(@PathVariable("domainName") domainName: String): AuthorizationType = {
		typeDao.find(true, domainName)
	}

	@RequestMapping(method = Array(RequestMethod.GET))
	def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = {
		read(
			{
				// The result of findWithException is discarded, so the call serves only as a check
				// before the history entry is added and the page is shown.
				typeDao.findWithException(true, domainName)
				addHistory("history.security.authorization")
				goToPage
			}, {
				addError(getMessage("common.config.goto.fail", domainName), attributes)
				"redirect:/security"
			}
		)
	}

	@RequestMapping(method = Array(RequestMethod.POST))
	def update(@PathVariable("domainName") domainName: String,
		@ModelAttribute("model") @Valid authorization: AuthorizationType,
		result: BindingResult, attributes: RedirectAttributes): String = {
		doAction(result, new DefaultActionHandler {
			// This runs when the handler is constructed, before success or error is chosen, and
			// its result is not kept.
			typeDao.find(true, domainName)

			def success = {
				// Saves the bound, validated model, then redirects, so the info message is carried
				// in the redirect attributes.
				typeDao.update(authorization, domainName)

				addInfo(getMessage("common.config.update.success"), attributes)
				redirect(domainName)
			}

			def error = {
				addError(getMessage("common.config.update.fail"))
				goToPage
			}
		})
	}

	@RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
	def delete(@PathVariable("domainName") domainName: String, attributes: RedirectAttributes): String = {
		doAction(new DefaultActionHandler(attributes) {
			def success = {
				val authorization: AuthorizationType = new AuthorizationType
				// The domain's existing custom authorization service, when one is found, is the
				// only value set on the new object that is saved.
				val serviceType: SecurityServiceType = serviceDao.find(domainName)
				if (null != serviceType) {
					authorization.setCustomAuthorizationService(serviceType)
				}
				typeDao.update(authorization, domainName)

				addInfo(getMessage("common.config.delete.success", "Authorization"), attributes)
				redirect(domainName)
			}

			def error = {
				addError(getMessage("common.config.delete.fail", "Authorization"))
				goToPage
			}
		})
	}

	/**
	 * On success, both POST paths redirect to this controller's GET for the same domain.
	 */
	private def redirect(domainName: String) = {
		buildUri("redirect:/security/{domainName}/securityservice/authorization", domainName)
	}

	/**
	 * This view is shared by the GET path and both error paths.
	 */
	private def goToPage() = "layout:security/manager/securityservice/authorization/authorization"
}
