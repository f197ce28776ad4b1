/*
 * Spring MVC controller that shows the JMS resources of one server, its destinations and durable
 * subscribers, in a single view. Before any handler runs, the "__InCluster" model attribute is
 * filled with a message from CheckInCluster, based on all clusters and the server name. The only
 * handler loads both lists, and on failure it redirects to the server list.
 */
package jeus.tool.webadmin.controller.servers.server.resource

import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.controller.servers.server.CheckInCluster
import jeus.tool.webadmin.dao.clusters.cluster.ClusterTypeDao
import jeus.tool.webadmin.dao.servers.server.resource.{DestinationTypeDao, DurableSubscriberTypeDao}
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation.{ModelAttribute, PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import scala.collection.JavaConversions._

@Controller
@RequestMapping(value = Array("/servers/{serverName}/resource/jms"))
class JmsResourceController extends BaseController with CheckInCluster {

	
	@Autowired
	private var destinationTypeDao: DestinationTypeDao = _
	@Autowired
	private var durableSubscriberTypeDao: DurableSubscriberTypeDao = _

	
	@Autowired
	private var clusterTypeDao: ClusterTypeDao = _

	
	@ModelAttribute(value = "__InCluster")
	def checkInCluster(@PathVariable("serverName") serverName: String): String = getMessageFromCheckInCluster(clusterTypeDao.findAll(Nil), serverName)
	
	@RequestMapping(method = Array(RequestMethod.GET))
	def read(model: Model, attributes: RedirectAttributes, @PathVariable("serverName") serverName: String): String = {

		// Each list comes from its own DAO's findAllWithException, and both are placed in the
		// model under the names the view uses.
		def success() = {
			val destinations = destinationTypeDao.findAllWithException(serverName)
			val durableSubscribers = durableSubscriberTypeDao.findAllWithException(serverName)

			model.addAttribute("destinations", destinations)
			model.addAttribute("durableSubscribers", durableSubscribers)
			addHistory("history.servers.jms-resource")
			"layout:servers/server/resource/jmsresource"
		}
		// The failure message names the server, and the redirect goes to the server list, since
		// this page has no better place to return to.
		def error() = {
			addError(getMessage("common.config.goto.fail", serverName), attributes)
			"redirect:/servers"
		}

		read(success(), error())
	}
	
}
