/*
 * Supplies the names that application controllers offer as deployment targets, reading each list
 * from the DAOs afresh on every call. It gives security domain names, cluster names and standalone
 * server names. The standalone list is all servers minus every server named in any cluster.
 */
package jeus.tool.webadmin.controller.applications

import jeus.tool.webadmin.controller.BaseController
import jeus.tool.webadmin.dao.clusters.cluster.ClusterTypeDao
import jeus.tool.webadmin.dao.security.manager.SecurityDomainTypeDao
import jeus.tool.webadmin.dao.ServerTypeDao
import org.springframework.beans.factory.annotation.Autowired

import scala.collection.JavaConversions._

abstract class AbstractApplicationController extends BaseController {

  @Autowired private var securityDomainTypeDao: SecurityDomainTypeDao = _

  def getSecurityDomainNames() = securityDomainTypeDao.findAll().map(_.getName)

  @Autowired private var clusterTypeDao: ClusterTypeDao = _

  def getClusterTargets() = clusterTypeDao.findAll().map(attr => attr.getName)

  def getServersInCluster() =
    clusterTypeDao.findAll().flatMap(cluster => {
      cluster.getServers.getServerName
    })

  @Autowired private var serverTypeDao: ServerTypeDao = _

  // servers that belong to a cluster are not offered as standalone targets
  def getServerTargets() = {
    val servers = serverTypeDao.findAll()
    val serversInCluster = getServersInCluster()

    // A server named in any cluster is dropped: servers a, b and c, with cluster x holding b, give
    // a and c.
    servers.map(_.getName).filterNot(serversInCluster.contains(_))
  }

}
