/*
 * Maps the home and sitemap pages and records each visit in history. Through its ModelAttribute
 * methods, Spring fills the model before each handler in this controller runs. The model gets
 * datasources from two DAOs merged into one list, applications from the appinfo console command,
 * and clusters, servers and security domains.
 */
package jeus.tool.webadmin.controller

import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.Log
import jeus.tool.webadmin.dao._
import jeus.tool.webadmin.dao.clusters.cluster._
import jeus.tool.webadmin.dao.resource.datasource._
import jeus.tool.webadmin.dao.security.manager._
import jeus.xml.binding.jeusDD._
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.web.bind.annotation.{ModelAttribute, RequestMapping, RequestMethod}

@Controller
class HomeController extends BaseController with Log {

  /**
   * The DAOs are field-injected by Spring, so they stay null until the bean is wired.
   */
  @Autowired
  private var clusterTypeDao: ClusterTypeDao = _

  @Autowired
  private var databaseTypeDao: DatabaseTypeDao = _

  @Autowired
  private var clusterDsTypeDao: ClusterDsTypeDao = _

  @Autowired
  private var securityDomainTypeDao: SecurityDomainTypeDao = _

  @Autowired
  private var serverTypeDao: ServerTypeDao = _

  @RequestMapping(value = Array("/"), method = Array(RequestMethod.GET))
  def home() = {
    addHistory("history.home")
    "layout:home"
  }

  @RequestMapping(value = Array("/sitemap"), method = Array(RequestMethod.GET))
  def sitemap() = {
    addHistory("history.sitemap")
    "layout:sitemap"
  }

  /**
   * Database entries come first, then cluster datasources, each tagged by type; a database with id
   * ds1 becomes Datasource(ds1, database).
   */
  @ModelAttribute("datasources") def getDataSources(): List[Datasource] = {
    val database: List[Datasource] = databaseTypeDao.findAll(Nil).map((database:DatabaseType) => Datasource(database.getDataSourceId, "database"))
    val clusterds: List[Datasource] = clusterDsTypeDao.findAll(Nil).map((clusterDs:ClusterDsType) => Datasource(clusterDs.getDataSourceId, "cluster-ds"))
    database ++ clusterds
  }

  /**
   * Left holds a message from an error result or from any thrown exception, so the page still
   * renders. Right holds only the first table of the result.
   */
  @ModelAttribute("applications") def getApplications():Either[String, TabularData] = {
    try {
      val result = doCommand("appinfo")
      if (result.isError) Left(result.getMessage) else Right(result.getData.get(0))
    } catch {
      case exception: Throwable => Left(exception.getMessage)
    }
  }

  @ModelAttribute("clusters") def getClusters(): List[ClusterType] = clusterTypeDao.findAll(Nil)

  @ModelAttribute("servers") def getServers(): List[ServerType] = serverTypeDao.findAll(Nil)

  @ModelAttribute("securityDomains") def getSecurityDomains(): List[SecurityDomainType] = securityDomainTypeDao.findAll(Nil)

}
