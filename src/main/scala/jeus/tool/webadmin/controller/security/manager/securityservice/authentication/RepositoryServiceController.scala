/*
 * Spring MVC controller for viewing, updating and deleting a security domain's repository service
 * settings. GET loads the stored RepositoryServiceType through typeDao into the "model" attribute
 * and renders the edit layout. A POST binds and validates the form, then writes it and redirects
 * back. A POST carrying a "delete" parameter removes the settings instead. Before each handler,
 * Spring also fills "__dataSources" with data source ids read from the domain configuration.
 */
package jeus.tool.webadmin.controller.security.manager.securityservice.authentication

import jeus.tool.webadmin.config.RootType
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfSecurityServicePropertyTypePropertyEditor
import jeus.tool.webadmin.dao.GenericCURD
import jeus.tool.webadmin.dao.security.manager.securityservice.authentication.RepositoryServiceTypeDao
import jeus.tool.webadmin.validator.security.manager.securityservice.RepositoryServiceTypeValidator
import jeus.xml.binding.jeusDD.RepositoryServiceType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller("authentication.repository")
@RequestMapping(Array("/security/{domainName}/securityservice"))
class RepositoryServiceController extends BaseController {
  /**
   * Nested form path whose list value is converted by the custom editor registered in initBinder.
   */
  private val PROPERTY = "customRepository.property"

  @Autowired private var typeDao:RepositoryServiceTypeDao = _
  @Autowired private var curd: GenericCURD = _

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("domainName") domainName: String) {
    val validator = new RepositoryServiceTypeValidator
    binder.setValidator(validator)
    binder.registerCustomEditor(classOf[java.util.List[_]], PROPERTY,
      new ListOfSecurityServicePropertyTypePropertyEditor)
  }

  @ModelAttribute(value = "__dataSources")
  def getDataSources() = {
    // If either read throws, the whole list falls back to empty rather than keeping the ids
    // already read.
    try {
      val dataSource = curd.read[List[String]](RootType.domain, "resources.dataSource.database.dataSourceId")
      val clusterDs = curd.read[List[String]](RootType.domain, "resources.dataSource.clusterDs.dataSourceId")
      // Plain database ids come first, followed by cluster data source ids.
      dataSource ++ clusterDs
    } catch {
      case ex: Throwable => debug("fail to get datasources.", ex)
        List[String]()
    }
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes, @PathVariable("domainName") domainName: String): String = {
    // The second block builds the error path: it queues a message naming the domain and redirects
    // to /security.
    read {
      val repositoryService = typeDao findWithException(true, domainName)
      model.addAttribute("model", repositoryService)
      addHistory("history.security.authentication.repository-service")
      goToPage
    } {
      addError(getMessage("common.config.goto.fail", domainName), attributes)
      "redirect:/security"
    }
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("domainName") domainName: String, @ModelAttribute("model") @javax.validation.Valid repositoryService: RepositoryServiceType,
             result: BindingResult, attributes: RedirectAttributes) = {
    doAction(result, new DefaultActionHandler {
      // This lookup runs when the anonymous handler is constructed, so it happens before doAction
      // calls success or error.
      typeDao findWithException(true, domainName)

      def success() = {
        // create, not update: it also adds the <authentication> a new security domain lacks
        typeDao create(repositoryService, domainName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(domainName)
      }

      def error(): String = {
        addError(getMessage("common.config.update.fail"))
        // Returning the view rather than redirecting keeps the bound form and its errors in the
        // response.
        goToPage
      }
    })
  }

  @RequestMapping(method = Array(RequestMethod.POST), params = Array("delete"))
  def delete(@PathVariable("domainName") domainName:String, attributes: RedirectAttributes) = {
    // Unlike update, this handler is given only the redirect attributes and no BindingResult.
    doAction(new DefaultActionHandler(attributes) {
      def success() = {
        typeDao delete(domainName)
        addInfo(getMessage("common.config.delete.success", "Repository Service"), attributes)
        redirect(domainName)
      }

      def error(): String = {
        addError(getMessage("common.config.delete.fail", "Repository Service"))
        goToPage
      }
    })
  }

  /**
   * The {domainName} placeholder in the template receives the path variable, returning to this
   * controller's GET.
   */
  private def redirect(domainName: String) = buildUri("redirect:/security/{domainName}/securityservice", domainName)

  private def goToPage() = "layout:security/manager/securityservice/authentication/repositoryserviceEdit"
}
