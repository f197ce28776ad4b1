/*
 * Spring MVC controller for the durable subscribers of one cluster's JMS resources. A GET with a
 * name shows the edit form and a GET with `create` shows a blank one. PUT creates a subscriber,
 * POST updates one and DELETE removes one, and the finished writes redirect to the cluster's
 * jmsresource page. Before the "model" attribute is bound, `initBinder` installs a validator, and
 * Spring computes the `destinations` and `__messageSorts` attributes before each handler here
 * runs. The outcome paths go through `read`, `create` and `doAction` from `BaseController`, which
 * receive a success block and an error block.
 */
package jeus.tool.webadmin.controller.clusters.cluster

import javax.validation.Valid

import jeus.tool.webadmin.controller.{DefaultActionHandler, BaseController}
import jeus.tool.webadmin.dao.clusters.cluster.{DurableSubscriberTypeDao, DestinationTypeDao}
import jeus.tool.webadmin.validator.clusters.cluster.DurableSubscriberTypeValidator
import jeus.xml.binding.jeusDD.{ClusterType, DurableSubscriberType}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes
import scala.collection.JavaConversions._

@Controller("clusters.cluster.jms.durable")
@RequestMapping(value=Array("/clusters/{clusterName}/jmsresource/durable"))
class DurableSubscriberEditController extends BaseController {

  @Autowired private var durableSubscriberTypeDao: DurableSubscriberTypeDao = null
  @Autowired private var destinationTypeDao: DestinationTypeDao = null
  @Autowired private var clusterTypeDao: jeus.tool.webadmin.dao.clusters.cluster.ClusterTypeDao = null
  @Autowired private var messageSortTypeDao: jeus.tool.webadmin.dao.servers.server.engine.jmsengine.MessageSortTypeDao = null

  @InitBinder(value=Array("model"))
  def initBinder(binder: WebDataBinder, @PathVariable("clusterName") clusterName: String, @RequestParam(value="createMode", required=false) createMode: Boolean) {
    // The validator is rebuilt for each binding from every subscriber already stored in the
    // cluster, together with the request's `createMode` flag, so it can check the bound subscriber
    // against the existing ones.
    val validator =  new DurableSubscriberTypeValidator(createMode, durableSubscriberTypeDao.findAll(clusterName))
    binder.setValidator(validator)
  }

  @ModelAttribute(value="destinations")
  def getDestinations(@PathVariable("clusterName") clusterName: String): List[String] = {
    // `JavaConversions` lets the Java list be filtered and mapped. Only destinations whose type
    // value is exactly "topic" survive, and their names are what the form offers.
    destinationTypeDao.findAllWithException(clusterName).filter(_.getType.value == "topic").map(_.getName)
  }
  
  @ModelAttribute(value="__messageSorts")
   def getMessageSorts(@PathVariable("clusterName") clusterName: String): Set[String] = {
     // A `null` cluster skips the `ClusterType` type pattern, because type patterns never match
     // `null`, and falls through to an empty set.
     clusterTypeDao.find(clusterName) match {
       case clusterType: ClusterType => clusterType.getServers match {
         // Message-sort names are gathered from every server in the cluster, and `toSet` removes
         // duplicates. For example, if two servers both define sort "A", the result is just
         // Set("A").
         case servers if servers != null => servers.getServerName.flatMap(messageSortTypeDao.findAll(_).map(_.getName)).toSet
         case null => Set()
       }
       case null => Set()
     }
   }

  @RequestMapping(value=Array("/{durableName}"), method=Array(RequestMethod.GET))
  def read(model: Model, @PathVariable("clusterName") clusterName: String, @PathVariable("durableName") durableName: String, attributes: RedirectAttributes): String = {
    // The first block looks up the subscriber and renders the edit view. The second adds a failure
    // message for the redirect and goes back to the jmsresource page.
    read ({
      val durableSubscriber: DurableSubscriberType = durableSubscriberTypeDao.findWithException(true, clusterName, durableName)
      model.addAttribute("model", durableSubscriber)

      addHistory("history.clusters.jms-resource.durable-subscriber")

      "layout:clusters/cluster/durablesubscriberEdit"
    }, {
      addError(getMessage("common.config.goto.fail", durableName), attributes)
      redirect(clusterName)
    })
  }

  /**
   * `buildUri` fills the `{clusterName}` placeholder of the redirect target.
   */
  private def redirect(clusterName: String): String = buildUri("redirect:/clusters/{clusterName}/jmsresource", clusterName)

  @RequestMapping(method=Array(RequestMethod.GET), params=Array("create"))
  def create(model: Model, @PathVariable("clusterName") clusterName: String, attributes: RedirectAttributes): String = {
    create ({
      model.addAttribute("model", new DurableSubscriberType())
      // Marks the form as creating a new subscriber rather than editing one.
      model.addAttribute("createMode", true)

      "layout:clusters/cluster/durablesubscriberEdit"
    }, {
      addError(getMessage("common.config.lock.release"), attributes)
      redirect(clusterName)
    })
  }
  
  /**
   * A plain GET without `create` or a subscriber name just returns to the cluster's jmsresource
   * page.
   */
  @RequestMapping(method=Array(RequestMethod.GET))
  def error(@PathVariable("clusterName") clusterName: String): String = {
    redirect(clusterName)
  }

  @RequestMapping(method=Array(RequestMethod.PUT))
  def create(model: Model, @PathVariable("clusterName") clusterName: String, @ModelAttribute("model") @Valid durableSubscriber: DurableSubscriberType, result: BindingResult, attributes: RedirectAttributes): String = {
    // On the success path the subscriber is stored and the browser is redirected. On the error
    // path the form is shown again.
    doAction(result, new DefaultActionHandler() {
      def success(): String = {
        durableSubscriberTypeDao.create(durableSubscriber, clusterName)
        addInfo(getMessage("common.config.create.success"), attributes)
        redirect(clusterName)
      }

      def error(): String = {
        // `createMode` is put back on the model so the re-shown form stays in create mode.
        model.addAttribute("createMode", true)
        addError(getMessage("common.config.create.fail"))
        "layout:clusters/cluster/durablesubscriberEdit"
      }
    })
  }

  @RequestMapping(value=Array("/{name}"), method=Array(RequestMethod.POST))
  def update(@PathVariable("name") name: String, @PathVariable("clusterName") clusterName: String, @ModelAttribute("model") @Valid durableSubscriber: DurableSubscriberType, result: BindingResult, attributes: RedirectAttributes): String = {
    doAction(result, new DefaultActionHandler() {
      def success(): String = {
        durableSubscriberTypeDao.update(durableSubscriber, clusterName)
        addInfo(getMessage("common.config.update.success"), attributes)
        redirect(clusterName)
      }

      def error(): String = {
        // The message goes on the request rather than on the redirect attributes, because the form
        // view is returned directly with its bound values and errors.
        addError(getMessage("common.config.update.fail"))
        "layout:clusters/cluster/durablesubscriberEdit"
      }
    })
  }

  @RequestMapping(value=Array("/{name}"), method=Array(RequestMethod.DELETE))
  def delete(@PathVariable("name") name: String, @PathVariable("clusterName") clusterName: String, attributes: RedirectAttributes): String = {
    // Nothing is bound for a delete, so the handler receives the redirect attributes instead of a
    // `BindingResult`. Both outcomes redirect with a message.
    doAction(new DefaultActionHandler(attributes) {
      def success(): String = {
        durableSubscriberTypeDao.delete(clusterName, name)
        addInfo(getMessage("common.config.delete.success", name), attributes)
        redirect(clusterName)
      }

      def error(): String = {
        addError(getMessage("common.config.delete.fail", name), attributes)
        redirect(clusterName)
      }
    })
  }
}
