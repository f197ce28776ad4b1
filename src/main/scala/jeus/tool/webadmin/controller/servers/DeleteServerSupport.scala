/*
 * Decides whether a server may be deleted by checking or removing references to its name in
 * cluster and deployed-application configuration. preDelete runs a cluster pass, then an
 * application pass. When settings.referenceDelete is off, each pass only reports references as
 * errors. When it is on, each pass strips the name and saves the changed entity through its DAO,
 * but refuses to leave an entity with no targets. Messages go into the redirect attributes, and
 * deletion may proceed only if both passes return true.
 */
package jeus.tool.webadmin.controller.servers

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.Settings
import jeus.tool.webadmin.dao.DomainTypeDao
import jeus.tool.webadmin.dao.application.DeployedApplicationTypeDao
import jeus.tool.webadmin.dao.clusters.cluster.ClusterTypeDao

import scala.collection.JavaConversions._

trait DeleteServerSupport {
  // The self-type requires mixing into BaseController, which supplies addError, addInfo and
  // getMessage.
  this: BaseController =>
  @Autowired
  private var domainTypeDao: DomainTypeDao = _
  @Autowired
  private var settings: Settings = _

  /* for cluster */
  @Autowired
  private var clusterTypeDao: ClusterTypeDao = _

  private def preDeleteServerAtCluster(serverName: String, attributes: RedirectAttributes): Boolean = {
    // The referenceDelete setting picks between removing references and merely reporting them.
    if (settings.referenceDelete) deleteServerAtCluster(serverName, attributes) else checkServerAtCluster(serverName, attributes)
  }

  private def checkServerAtCluster(serverName: String, attributes: RedirectAttributes): Boolean = {
    // The fold starts at true and turns false once any cluster lists the server. It does not stop
    // early, so every referencing cluster gets its own error.
    clusterTypeDao.findAll().foldLeft(true) { (result, cluster) =>
      val clusterServers = cluster.getServers
      // A cluster with no servers element is treated as an empty list, so it never matches.
      val serverNames = if (clusterServers != null) clusterServers.getServerName else java.util.Collections.emptyList[String]
      serverNames.contains(serverName) match {
        case true =>
          addError(getMessage("servers.server.reference.delete.cluster.server.false", cluster.getName, serverName), attributes)
          false && result
        case _ =>
          result
      }
    }
  }

  private def deleteServerAtCluster(serverName: String, attributes: RedirectAttributes): Boolean = {
    clusterTypeDao.findAll().foldLeft(true) { (result, cluster) =>
      val clusterServers = cluster.getServers
      val serverNames = if (clusterServers != null) clusterServers.getServerName else java.util.Collections.emptyList[String]
      serverNames.contains(serverName) match {
        // The name is removed only if another server remains. For example, deleting s1 from [s1,
        // s2] leaves [s2], which is saved, while a cluster of just [s1] is untouched and fails the
        // pass.
        case true if serverNames.size > 1 =>
          serverNames.remove(serverName)
          addInfo(getMessage("servers.server.reference.delete.cluster.server.true", cluster.getName, serverName), attributes)
          clusterTypeDao.update(cluster)
          result
        case true =>
          addError(getMessage("servers.server.reference.delete.cluster.server.true.fail", cluster.getName, serverName), attributes)
          false && result
        case _ =>
          result
      }
    }
  }

  /* for deployed application */
  @Autowired
  private var deployedApplicationTypeDao: DeployedApplicationTypeDao = _

  private def preDeleteServerAtApplication(serverName: String, attributes: RedirectAttributes): Boolean = {
    // 설정에 따라 application에서의 serverName 참조를 삭제하거나, 참조 여부만 확인한다
    if (settings.referenceDelete) deleteServerAtApplication(serverName, attributes) else checkServerAtApplication(serverName, attributes)
  }

  private def deleteServerAtApplication(serverName: String, attributes: RedirectAttributes): Boolean = {
    var result = true
    deployedApplicationTypeDao.findAll().foreach { deployedapplication =>
      val targets = deployedapplication.getTargets
      val servers = if (targets != null) targets.getServer else java.util.Collections.emptyList[jeus.xml.binding.jeusDD.ServerTargetType]

      // An explicit iterator lets iter.remove drop the matching entry during traversal without a
      // concurrent-modification error.
      val iter = servers.iterator()
      while (iter.hasNext) {
        val server = iter.next()
        if (serverName == server.getName) {
          // Removal is refused when this server is the application's only target: no all-target,
          // no cluster targets and at most one server entry. Here targets is non-null, because a
          // match implies a real server list.
          if (targets.getAllTarget == null && targets.getCluster.isEmpty && servers.size <= 1) {
            result = false
            addError(getMessage("servers.server.reference.delete.application.server.true.fail", deployedapplication.getId, serverName), attributes)
          } else {
            iter.remove()
            deployedApplicationTypeDao.update(deployedapplication)
            addInfo(getMessage("servers.server.reference.delete.application.server.true", deployedapplication.getId, serverName), attributes)
          }
        }
      }
    }
    result
  }

  private def checkServerAtApplication(serverName: String, attributes: RedirectAttributes): Boolean = {
    deployedApplicationTypeDao.findAll().flatMap { deployedapplication =>
      val targets = deployedapplication.getTargets
      val servers = if (targets != null) targets.getServer else java.util.Collections.emptyList[jeus.xml.binding.jeusDD.ServerTargetType]

      // Each matching server yields one false plus an error, so isEmpty is true only when no
      // application references the name.
      servers.filter(_.getName == serverName).map { server =>
        addError(getMessage("servers.server.reference.delete.application.server.false", deployedapplication.getId, serverName), attributes)
        false
      }
    }.isEmpty
  }

  def preDelete(serverName: String, attributes: RedirectAttributes): Boolean = {
    // Both passes are evaluated while building the List, before forall runs. The application pass
    // therefore still runs and reports messages even when the cluster pass fails.
    List(
      preDeleteServerAtCluster(serverName, attributes),
      preDeleteServerAtApplication(serverName, attributes)).forall(_ == true)
  }
}
