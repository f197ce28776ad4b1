/*
 * Renders the JMS resource page of a cluster, listing its destinations and durable subscribers
 * side by side. Both lists come from their DAOs inside the first block given to read; the second
 * block adds a goto-fail message and redirects to the cluster page.
 */
package jeus.tool.webadmin.controller.clusters.cluster

import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.dao.clusters.cluster.{DestinationTypeDao, DurableSubscriberTypeDao}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

@Controller("clusters.cluster.jmsresource")
@RequestMapping(Array("/clusters/{clusterName}/jmsresource"))
class JmsResourceController extends BaseController {

  @Autowired
  private var destinationTypeDao : DestinationTypeDao = _
  @Autowired
  private var durableSubscriberTypeDao : DurableSubscriberTypeDao = _

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(model : Model, @PathVariable("clusterName") clusterName : String, attributes : RedirectAttributes): String = {
    read({
      // Both lists are fetched before either is put on the model, so the page is only built once
      // both lookups have returned.
      val destinations = destinationTypeDao.findAllWithException(clusterName)
      val durableSubscribers = durableSubscriberTypeDao.findAllWithException(clusterName)

      model.addAttribute("destinations", destinations)
      model.addAttribute("durableSubscribers", durableSubscribers)

      addHistory("history.clusters.jms-resource")

      "layout:clusters/cluster/jmsresource"
    }, {
      // "jms-resource" fills the message placeholder that names the page that could not be opened.
      addError(getMessage("common.config.goto.fail", "jms-resource"), attributes)

      redirect(clusterName)
    })
  }

  private def redirect(clusterName : String) : String = {
    // Fills {clusterName} in the redirect target with the given cluster name.
    buildUri("redirect:/clusters/{clusterName}", clusterName)
  }
}
