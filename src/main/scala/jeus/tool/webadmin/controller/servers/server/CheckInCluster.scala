/*
 * Finds the first cluster whose server list contains the given server name and returns an alert
 * naming that cluster, or a generic alert when no cluster matches.
 */
package jeus.tool.webadmin.controller.servers.server

import scala.collection.JavaConversions.asScalaBuffer

import jeus.tool.webadmin.controller.GetMessage
import jeus.xml.binding.jeusDD.ClusterType

trait CheckInCluster extends GetMessage {
  def getMessageFromCheckInCluster(clusters: List[ClusterType], serverName: String): String = {
    clusters find { cluster =>
      cluster.getServers.getServerName.exists { serverName == _ }
    } match {
      case Some(cluster) =>
        getMessage("server.in.cluster.alert", cluster.getName)

      case None =>
        getMessage("server.in.cluster.alert0")
    }
  }
}
