/*
 * Spring MVC controller for viewing, creating, updating and deleting the connector connection pool
 * settings of one resource adapter module, whose id appears in every URL. Submitted forms bind
 * into a ConnectorConnectionPoolType under the "model" attribute, which initBinder validates
 * before create and update pass it to ConnectionPoolTypeDao. The GET handlers render the shared
 * edit page through goPage. Writes that succeed redirect back to the module's connector page with
 * a flash message. Each handler passes a success path and an error path to inherited helpers
 * (read, create, doAction).
 */
package jeus.tool.webadmin.controller.resource.externalsource

import java.util

import javax.validation.Valid
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.converter.ListOfTypePropertyTypePropertyEditor
import jeus.tool.webadmin.dao.resource.externalsource.ConnectionPoolTypeDao
import jeus.tool.webadmin.validator.resource.externalsource.ConnectionPoolTypeValidator
import jeus.xml.binding.jeusDD.ConnectorConnectionPoolType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller
@RequestMapping(value = Array("/resource/externalsource/connector/{resourceAdapterModuleId}/connectionpool"))
class ExternalConnectionPoolEditController extends BaseController {

  /**
   * Name of the form field whose submitted value goes through the custom list editor registered in
   * initBinder.
   */
  private val PROPERTY = "property"

  @Autowired
  private var typeDao: ConnectionPoolTypeDao = _

  /**
   * Applies only to binding of the "model" attribute, so the validator and editor affect the PUT
   * and POST handlers. A new validator is built for each request from the createMode flag and the
   * module's current pools (typeDao.findAll), so a submitted pool can be checked against the ones
   * that already exist.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("resourceAdapterModuleId") resourceAdapterModuleId: String,
                 @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    val validator: ConnectionPoolTypeValidator = new ConnectionPoolTypeValidator(createMode, typeDao.findAll(resourceAdapterModuleId))
    binder.setValidator(validator)

    // the "property" field is bound from a list of type properties
    binder.registerCustomEditor(classOf[util.List[_]], PROPERTY, new ListOfTypePropertyTypePropertyEditor())
  }

  @RequestMapping(value = Array("/{connectionPoolId}"), method = Array(RequestMethod.GET))
  def read(model: Model, attributes: RedirectAttributes,
           @PathVariable("resourceAdapterModuleId") resourceAdapterModuleId: String,
           @PathVariable("connectionPoolId") connectionPoolId: String): String = {
    // The first block loads the pool, failing through findWithException if it is absent, and
    // renders the edit page. The second block is the error path: it flashes a goto-failure message
    // naming the module and redirects to the module page.
    read(
      {
        val connectionPool: ConnectorConnectionPoolType = typeDao.findWithException(true, resourceAdapterModuleId, connectionPoolId)
        model.addAttribute("model", connectionPool)
        model.addAttribute("resourceAdapterModuleId", resourceAdapterModuleId)

        addHistory("history.resource.external-source.connector.connection-pool")
        goPage()
      },
      {
        addError(getMessage("common.config.goto.fail", resourceAdapterModuleId), attributes)
        redirect(resourceAdapterModuleId)
      }
    )
  }

  /**
   * Matches a GET carrying a "create" query parameter. It shows an empty pool form instead of
   * loading an existing one.
   */
  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes,
             @PathVariable("resourceAdapterModuleId") resourceAdapterModuleId: String): String = {
    create(
      {
        model.addAttribute("model", new ConnectorConnectionPoolType)
        // Tells the page it is in create mode rather than editing an existing pool.
        model.addAttribute("createMode", true)
        goPage()
      },
      {
        addError(getMessage("common.config.lock.release"), attributes)
        redirect(resourceAdapterModuleId)
      }
    )
  }

  /**
   * PUT adds a new pool. doAction receives the BindingResult from validation, so an invalid form
   * reaches error() and the pool is only persisted in success().
   */
  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("resourceAdapterModuleId") resourceAdapterModuleId: String,
             @Valid @ModelAttribute(value = "model") connectionPool: ConnectorConnectionPoolType, result: BindingResult,
             attributes: RedirectAttributes): String = {
    doAction(
      result,
      new DefaultActionHandler {
        override def success(): String = {
          typeDao.create(connectionPool, resourceAdapterModuleId)
          addInfo(getMessage("common.config.create.success"), attributes)
          redirect(resourceAdapterModuleId)
        }

        override def error(): String = {
          // The re-rendered page gets a fresh model, so the create-mode flag must be set again or
          // the form would show as an edit.
          model.addAttribute("createMode", true)
          // No RedirectAttributes are passed because this message is shown on the page rendered
          // directly, not after a redirect.
          addError(getMessage("common.config.create.fail"))
          goPage()
        }
      }
    )
  }

  /**
   * POST saves changes to the existing pool named by connectionPoolId in the path.
   */
  @RequestMapping(value = Array("/{connectionPoolId}"), method = Array(RequestMethod.POST))
  def update(@PathVariable("resourceAdapterModuleId") resourceAdapterModuleId: String,
             @PathVariable("connectionPoolId") connectionPoolId: String,
             @Valid @ModelAttribute(value = "model") connectionPool: ConnectorConnectionPoolType, result: BindingResult,
             attributes: RedirectAttributes): String = {
    doAction(
      result,
      new DefaultActionHandler {
        override def success(): String = {
          typeDao.update(connectionPool, resourceAdapterModuleId, connectionPoolId)

          addInfo(getMessage("common.config.update.success"), attributes)
          redirect(resourceAdapterModuleId)
        }

        override def error(): String = {
          addError(getMessage("common.config.update.fail"))
          goPage()
        }
      }
    )
  }

  /**
   * Takes no BindingResult because nothing is bound. The handler receives the redirect attributes,
   * and both outcomes redirect to the module page with the pool id in the message.
   */
  @RequestMapping(value = Array("/{connectionPoolId}"), method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("connectionPoolId") connectionPoolId: String,
             @PathVariable("resourceAdapterModuleId") resourceAdapterModuleId: String, attributes: RedirectAttributes): String = {
    doAction(
      new DefaultActionHandler(attributes) {
        override def success(): String = {
          typeDao.delete(resourceAdapterModuleId, connectionPoolId)

          addInfo(getMessage("common.config.delete.success", connectionPoolId), attributes)
          redirect(resourceAdapterModuleId)
        }

        override def error(): String = {
          addError(getMessage("common.config.delete.fail", connectionPoolId))
          redirect(resourceAdapterModuleId)
        }
      }
    )
  }

  /**
   * Fills the {resourceAdapterModuleId} placeholder in the redirect template with the given module
   * id.
   */
  private def redirect(resourceAdapterModuleId: String): String = {
    buildUri("redirect:/resource/externalsource/connector/{resourceAdapterModuleId}", resourceAdapterModuleId)
  }

  /**
   * Single edit view used by read, the create form, and the error paths of create and update.
   */
  private def goPage(): String = {
    "layout:resource/externalsource/connectionpoolEdit"
  }
}
