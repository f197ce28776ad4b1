/*
 * Serves one cluster's session router configuration over HTTP, reading, creating, updating and
 * resetting it through SessionRouterConfigTypeDao. Before each handler, getModel loads the stored
 * configuration as the "model" attribute, and initBinder attaches SessionRouterConfigTypeValidator
 * for that attribute. PUT and POST bind request fields onto that object, validate it, and hand the
 * result to doAction, whose handler either saves or re-renders with an error. Successful writes
 * redirect back to the same URL, with Spring filling {clusterName} from the current request.
 */
package jeus.tool.webadmin.controller.clusters.cluster

import javax.validation.Valid
import jeus.tool.webadmin.dao.clusters.cluster.SessionRouterConfigTypeDao
import jeus.tool.webadmin.validator.SessionRouterConfigTypeValidator
import jeus.tool.webadmin.controller.{DefaultActionHandler, BaseController}
import jeus.xml.binding.jeusDD.SessionRouterConfigType
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.annotation.{PathVariable, ModelAttribute, RequestMapping}
import org.springframework.web.bind.annotation.RequestMethod._
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation.InitBinder

@Controller
@RequestMapping(value = Array("/clusters/{clusterName}/sessionrouterconfig"))
class SessionRouterConfigController extends BaseController {

  @Autowired
  private var sessionrouterconfigTypeDao: SessionRouterConfigTypeDao = _

  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("clusterName") clusterName: String) {
    val validator = new SessionRouterConfigTypeValidator()
    binder.setValidator(validator)
  }

  @ModelAttribute(value = "model")
  def getModel(@PathVariable("clusterName") clusterName: String) = {
    // Spring runs this before every handler in the controller, so request fields bind onto the
    // stored configuration and fields absent from a request keep their stored values.
    sessionrouterconfigTypeDao.find(create = true, clusterName)
  }

  @RequestMapping(method = Array(GET))
  def read(@PathVariable("clusterName") clusterName: String, model: Model, attributes: RedirectAttributes): String = {
    read({
      // The lookup's result is discarded and serves only as a check; the second block below
      // redirects to the cluster list with an error.
      sessionrouterconfigTypeDao.findWithException(create = true, clusterName)
      addHistory("history.clusters.sessionrouterconfig")
      "layout:clusters/cluster/sessionrouterconfig"
    }, {
      addError(getMessage("common.config.goto.fail", clusterName), attributes)
      "redirect:/clusters"
    })
  }

  @RequestMapping(method = Array(PUT))
  def create(@PathVariable("clusterName") clusterName: String,
             @ModelAttribute(value = "model") @Valid sessionrouterconfig: SessionRouterConfigType,
             result: BindingResult,
             model: Model,
             attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {
      // Fails early when the cluster cannot be found
      sessionrouterconfigTypeDao.findWithException(create = true, clusterName)

      def success(): String = {
        sessionrouterconfigTypeDao.create(sessionrouterconfig, clusterName)
        addInfo(getMessage("common.config.create.success"), attributes)
        "redirect:/clusters/{clusterName}/sessionrouterconfig"
      }

      def error(): String = {
        // Keeps the re-rendered page in create mode; since there is no redirect, the error is
        // added without attributes.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        "layout:clusters/cluster/sessionrouterconfig"
      }
    })
  }

  @RequestMapping(method = Array(POST))
  def update(@PathVariable("clusterName") clusterName: String,
             @ModelAttribute(value = "model") @Valid sessionrouterconfig: SessionRouterConfigType,
             result: BindingResult,
             attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {
      def success(): String = {
        sessionrouterconfigTypeDao.update(sessionrouterconfig, clusterName)
        addInfo(getMessage("common.config.update.success"), attributes)
        "redirect:/clusters/{clusterName}/sessionrouterconfig"
      }

      def error(): String = {
        addError(getMessage("common.config.update.fail"))
        "layout:clusters/cluster/sessionrouterconfig"
      }
    })
  }

  /**
   * The delete parameter makes this mapping more specific than update's plain POST, so Spring
   * sends such requests here.
   */
  @RequestMapping(method = Array(POST), params = Array("delete"))
  def delete(@PathVariable("clusterName") clusterName: String, attributes: RedirectAttributes): String = {
    // No BindingResult is passed because nothing is bound; both outcomes redirect, so their
    // messages go through the redirect attributes.
    doAction(new DefaultActionHandler(attributes) {
      def success(): String = {
        sessionrouterconfigTypeDao.delete(clusterName)
        addInfo(getMessage("common.config.reset.success"), attributes)
        "redirect:/clusters/{clusterName}/sessionrouterconfig"
      }

      def error(): String = {
        addError(getMessage("common.delete.fail"), attributes)
        "redirect:/clusters/{clusterName}/sessionrouterconfig"
      }
    })
  }
}
