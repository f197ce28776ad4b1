/*
 * Serves the web-admin pages for viewing, creating, updating and deleting the JMS destinations of
 * one cluster, with the cluster name taken from the URL path. Each request gets a fresh validator
 * from the binder hook, and the message-sort names of the cluster's servers are added to every
 * model. Read and form-create calls go through the base controller's two-block helpers, which take
 * the view to render and a redirect that carries an error message. Writes go through doAction,
 * where success changes the cluster via the destination DAO and redirects to the JMS resource
 * list.
 */
package jeus.tool.webadmin.controller.clusters.cluster

import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import org.springframework.stereotype.Controller
import org.springframework.web.bind.annotation._
import org.springframework.beans.factory.annotation.Autowired
import scala.Array
import jeus.tool.webadmin.dao.clusters.cluster.{ClusterTypeDao, DestinationTypeDao, DurableSubscriberTypeDao}
import jeus.xml.binding.jeusDD.DestinationType
import org.springframework.ui.Model
import java.lang.String
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import javax.validation.Valid
import org.springframework.validation.BindingResult
import collection.JavaConversions._
import jeus.tool.webadmin.validator.clusters.cluster.DestinationTypeValidator
import org.springframework.web.bind.WebDataBinder
import jeus.tool.webadmin.dao.servers.server.engine.jmsengine.MessageSortTypeDao

@Controller("clusters.cluster.jms.destination")
@RequestMapping(value = Array("/clusters/{clusterName}/jmsresource/destination"))
class DestinationEditController extends BaseController {

  @Autowired private var durableSubscriberTypeDao: DurableSubscriberTypeDao = _

  @Autowired private var destinationTypeDao: DestinationTypeDao = _

  @Autowired private var clusterTypeDao: ClusterTypeDao = _

  @Autowired private var messageSortTypeDao: MessageSortTypeDao = _

  /**
   * Applies only to the "model" attribute. The validator is built per request from the createMode
   * flag plus the cluster's current destinations and durable subscribers, so checks run against
   * live configuration. An absent createMode binds as false, since Spring maps a missing primitive
   * boolean parameter to false.
   */
  @InitBinder(value = Array("model")) def initBinder(binder: WebDataBinder, @PathVariable("clusterName") clusterName: String, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    val validator = new DestinationTypeValidator(createMode, destinationTypeDao.findAll(clusterName), durableSubscriberTypeDao.findAll(clusterName))
    binder.setValidator(validator)
  }

  /**
   * Exposed to every view as "__messageSorts". It gives an empty set when the cluster or its
   * server list is null. Otherwise it gathers the sort names of all servers, and toSet merges
   * duplicates: servers with sorts {x,y} and {y} yield {x,y}.
   */
  @ModelAttribute(value = "__messageSorts") def getMessageSorts(@PathVariable("clusterName") clusterName: String): Set[String] = {
    val clusterType = clusterTypeDao.find(clusterName)
    if (clusterType == null) {
      Set()
    } else {
      val servers = clusterType.getServers
      if (servers == null) {
        Set()
      } else {
        servers.getServerName.flatMap(serverName => {
          messageSortTypeDao.findAll(serverName).map(messageSort => messageSort.getName)
        }).toSet
      }
    }
  }

  /**
   * The first block loads the destination into "model" and renders the edit page. The second block
   * adds a failure message and sends the user back to the cluster's JMS resource list.
   */
  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.GET)) def read(model: Model, @PathVariable("clusterName") clusterName: String, @PathVariable("name") name: String, attributes: RedirectAttributes): String = read({
    val destination = destinationTypeDao.findWithException(true, clusterName, name)
    model.addAttribute("model", destination)
    addHistory("history.clusters.jms-resource.destination")
    "layout:clusters/cluster/destinationEdit"
  }, {
    addError(getMessage("common.config.goto.fail", name), attributes)
    redirect(clusterName)
  })

  /**
   * buildUri fills the {clusterName} placeholder with the given name.
   */
  private def redirect(clusterName: String): String = buildUri("redirect:/clusters/{clusterName}/jmsresource", clusterName)

  /**
   * Matches only GET requests that carry a "create" parameter. It puts an empty DestinationType
   * and createMode=true into the model so the edit page renders as a new entry.
   */
  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create")) def create(model: Model, @PathVariable("clusterName") clusterName: String, attributes: RedirectAttributes): String = create({
    model.addAttribute("model", new DestinationType)
    model.addAttribute("createMode", true)
    "layout:clusters/cluster/destinationEdit"
  }, {
    addError(getMessage("common.config.lock.release"), attributes)
    "redirect:/clusters"
  })

  /**
   * A plain GET on the collection URL without "create" has no page of its own, so it redirects to
   * the resource list.
   */
  @RequestMapping(method = Array(RequestMethod.GET)) def error(@PathVariable("clusterName") clusterName: String): String = {
    redirect(clusterName)
  }

  @RequestMapping(method = Array(RequestMethod.PUT)) def create(model: Model, @PathVariable("clusterName") clusterName: String, @ModelAttribute(value = "model") @Valid destination: DestinationType, result: BindingResult, attributes: RedirectAttributes): String = doAction(result, new DefaultActionHandler {
    def success = {
      destinationTypeDao.create(destination, clusterName)
      addInfo(getMessage("common.config.create.success"), attributes)
      redirect(clusterName)
    }

    // createMode is set again so the re-rendered form and the next validation still treat this as
    // a new destination.
    override def error = {
      model.addAttribute("createMode", true)
      addError(getMessage("common.config.create.fail"))
      "layout:clusters/cluster/destinationEdit"
    }
  })

  /**
   * The error path leaves createMode unset, so the form re-renders and validates as an edit. The
   * DAO update takes the bound object, not the path name.
   */
  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.POST)) def update(@PathVariable("name") name: String, @PathVariable("clusterName") clusterName: String, @ModelAttribute(value = "model") @Valid destination: DestinationType, result: BindingResult, attributes: RedirectAttributes) = doAction(result, new DefaultActionHandler {
    def success = {
      destinationTypeDao.update(destination, clusterName)
      addInfo(getMessage("common.config.update.success"), attributes)
      redirect(clusterName)
    }

    override def error = {
      addError(getMessage("common.config.update.fail"))
      "layout:clusters/cluster/destinationEdit"
    }
  })

  /**
   * There is no bound body, so doAction gets no BindingResult. Both outcomes redirect with a flash
   * message instead of rendering the form.
   */
  @RequestMapping(value = Array("/{name}"), method = Array(RequestMethod.DELETE)) def delete(@PathVariable("name") name: String, @PathVariable("clusterName") clusterName: String, attributes: RedirectAttributes) = doAction(new DefaultActionHandler(attributes) {
    def success = {
      destinationTypeDao.delete(clusterName, name)
      addInfo(getMessage("common.config.delete.success", name), attributes)
      redirect(clusterName)
    }

    override def error = {
      addError(getMessage("common.config.delete.fail", name), attributes)
      redirect(clusterName)
    }
  })
}
