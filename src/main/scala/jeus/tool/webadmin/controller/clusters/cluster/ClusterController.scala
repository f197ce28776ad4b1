/*
 * Spring MVC controllers for viewing, editing, creating and deleting one cluster of the domain
 * configuration. The abstract base supplies the form's option lists (free servers, data source
 * ids, custom and external resource names) and binds a ClusterTypeValidator to the "model"
 * attribute. Before a cluster is saved, each server it lists is checked against deployed
 * application targets: with settings.referenceDelete on, the server target is removed from those
 * applications, otherwise each match is an error that stops the save. Deleting a cluster runs the
 * same kind of check against cluster targets, and the cluster is deleted only if nothing blocked
 * it.
 */
package jeus.tool.webadmin.controller.clusters.cluster

import java.util.{List => JList}
import javax.validation.Valid

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.validation.BindingResult
import org.springframework.web.bind.WebDataBinder
import org.springframework.web.bind.annotation._
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import jeus.tool.webadmin.Settings
import jeus.tool.webadmin.config.RootType
import jeus.tool.webadmin.controller.{BaseController, DefaultActionHandler}
import jeus.tool.webadmin.dao._
import jeus.tool.webadmin.dao.application.DeployedApplicationTypeDao
import jeus.tool.webadmin.dao.clusters.cluster.ClusterTypeDao
import jeus.tool.webadmin.dao.resource.customresource.CustomResourceTypeDao
import jeus.tool.webadmin.dao.resource.datasource.{ClusterDsTypeDao, DatabaseTypeDao}
import jeus.tool.webadmin.dao.resource.externalresource.ExternalResourceTypeDao
import jeus.tool.webadmin.validator.clusters.cluster.ClusterTypeValidator
import jeus.xml.binding.jeusDD.{ClusterType, ServerTargetType}

import scala.collection.JavaConversions._

abstract class AbstractClusterController extends BaseController {
  @Autowired protected var clusterTypeDao: ClusterTypeDao = _
  @Autowired protected var deployedApplicationTypeDao: DeployedApplicationTypeDao = _
  @Autowired protected var curd: GenericCURD = _
  @Autowired protected var settings: Settings = _
  @Autowired private var serverTypeDao: ServerTypeDao = _
  @Autowired private var databaseTypeDao: DatabaseTypeDao = _
  @Autowired private var customResourceTypeDao: CustomResourceTypeDao = _
  @Autowired private var externalResourceTypeDao: ExternalResourceTypeDao = _
  @Autowired private var clusterDsTypeDao: ClusterDsTypeDao = _

  /**
   * Runs for each request that binds "model". The validator gets the createMode flag and the
   * current full cluster list, so it can judge the submitted cluster against the existing ones.
   */
  @InitBinder(value = Array("model"))
  def initBinder(binder: WebDataBinder, @RequestParam(value = "createMode", required = false) createMode: Boolean) {
    val validator = new ClusterTypeValidator(createMode, clusterTypeDao.findAll(), serverTypeDao, databaseTypeDao, clusterDsTypeDao)
    binder.setValidator(validator)
  }

  /**
   * Returns the server names not claimed by any cluster, sorted. For example, servers [s3, s1, s2]
   * with cluster server lists [[s2]] give [s1, s3]. A null server list gives Nil, and any failure
   * while reading is logged at debug level and also gives Nil.
   */
  protected def getServers(): List[String] = {
    try {
      val serverNames = curd.read[List[String]](RootType.domain, "servers.server.name")

      (if (serverNames == null) Nil
      else {
        val serverNamesInCluster = curd.read[List[JList[String]]](RootType.domain, "clusters.cluster.servers.serverName")
        // drop servers that already belong to a cluster
        (serverNames /: serverNamesInCluster)((result, servers) => result.filterNot(c => servers.contains(c)))
      }).sortWith(_ < _)
    } catch {
      case ex: Throwable =>
        debug("fail to get servers.", ex)
        Nil
    }
  }

  /**
   * Database data source ids come first, then cluster data source ids. Any failure gives an empty
   * list, so the form still renders.
   */
  @ModelAttribute(value = "__dataSources")
  def getDataSources(): List[String] = {
    try {
      val dataSource = curd.read[List[String]](RootType.domain, "resources.dataSource.database.dataSourceId")
      val clusterDs = curd.read[List[String]](RootType.domain, "resources.dataSource.clusterDs.dataSourceId")

      dataSource ++ clusterDs
    } catch {
      case ex: Throwable =>
        debug("fail to get datasources.", ex)
        Nil
    }
  }

  @ModelAttribute(value = "__customResourceRefs")
  def __customResourceRefs: List[String] = {
    customResourceTypeDao.findAll().map(x => x.getExportName)
  }

  @ModelAttribute(value = "__externalResourceRefs")
  def __externalResourceRefs: List[String] = {
    externalResourceTypeDao.findAll().map(x => x.getName)
  }

  /**
   * Expands the template with the cluster name, so the browser is sent back to that cluster's
   * page.
   */
  protected def redirect(clusterName: String): String = buildUri("redirect:/clusters/{clusterName}", clusterName)

  /**
   * The two parameter lists separate the servers from two continuations. success receives the info
   * messages; fail receives infos and errors. Exactly one of them is called, and its String result
   * is returned as the view name.
   */
  def preDeleteServerAtApplication
  (serversInCluster: List[String])
  (success: (List[String]) => String, fail: (List[String], List[String]) => String): String = {
    var infos: List[String] = Nil
    var errors: List[String] = Nil

    // With reference deletion on, a matching server target is removed, unless it is the
    // application's only target.
    if (settings.referenceDelete) {
      for (deployedapplication <- deployedApplicationTypeDao.findAll()) {
        val targets = deployedapplication.getTargets
        // Applications with no targets element are treated as having no server targets and are
        // skipped.
        val servers: JList[ServerTargetType] = if (targets == null) Nil else targets.getServer

        // An explicit iterator is used so iter.remove() can drop the entry from the live target
        // list while it is being walked.
        val iter = servers.iterator
        while (iter.hasNext) {
          val server = iter.next
          val serverName = server.getName

          if (serversInCluster.contains(serverName)) {
            // Removal is refused when the application has no all-target, no cluster targets and
            // this is its last server target. Example: targets [s1] with s1 in the cluster gives
            // an error; targets [s1, s2] removes s1 and saves the application.
            if (targets.getAllTarget == null && targets.getCluster.isEmpty && servers.size <= 1) {
              errors :+= getMessage("clusters.cluster.reference.delete.application.server.true.fail", deployedapplication.getId, serverName)
            } else {
              iter.remove()
              // The application is written as soon as one target is removed. Removals made before
              // a later error stay stored, even though the fail continuation then runs.
              deployedApplicationTypeDao.update(deployedapplication)
              infos :+= getMessage("clusters.cluster.reference.delete.application.server.true", deployedapplication.getId, serverName)
            }
          }
        }
      }
    } else {
      // With reference deletion off, nothing is changed; every application that targets one of the
      // servers adds an error.
      for (deployedapplication <- deployedApplicationTypeDao.findAll()) {
        val targets = deployedapplication.getTargets
        val servers: JList[ServerTargetType] = if (targets == null) Nil else targets.getServer

        for (server <- servers) {
          val serverName = server.getName
          if (serversInCluster.contains(serverName)) {
            errors :+= getMessage("clusters.cluster.reference.delete.application.server.false", deployedapplication.getId, serverName)
          }
        }
      }
    }

    // Any error at all selects fail, even when some removals were made.
    if (errors == Nil) success(infos) else fail(infos, errors)
  }
}

@Controller
@RequestMapping(value = Array("/clusters/{clusterName}"))
class ClusterController extends AbstractClusterController {
  /**
   * Looks the cluster up by its path name with create = true, giving the form a model to bind to.
   */
  @ModelAttribute(value = "model")
  def getModel(@PathVariable("clusterName") clusterName: String): ClusterType = {
    clusterTypeDao.find(create = true, clusterName)
  }

  /**
   * The edit form may offer this cluster's own servers as well as the free ones. For example, if
   * cluster c1 holds [b] and the free servers are [c, a], the result is [a, b, c].
   */
  @ModelAttribute(value = "__servers")
  def getServers(@PathVariable("clusterName") clusterName: String): List[String] = {
    val clusters = curd.read[List[ClusterType]](RootType.domain, "clusters.cluster")
    val serverNamesInCluster: List[String] =
      (if (clusters == null) Nil else clusters.find(c => c.getName == clusterName).toList).flatMap { c =>
        val servers = c.getServers
        if (servers == null) Nil else servers.getServerName.toList
      }
    (serverNamesInCluster ::: getServers()).sortWith(_ < _)
  }

  @RequestMapping(method = Array(RequestMethod.GET))
  def read(@PathVariable("clusterName") clusterName: String, model: Model, attributes: RedirectAttributes): String = {
    read {
      // The looked-up value is not used. The call is there for its failure on a missing cluster,
      // which leads to the second block's error message and redirect to the list.
      clusterTypeDao.findWithException(create = true, clusterName)
      addHistory("history.clusters.cluster")

      "layout:clusters/cluster/cluster"
    } {
      addError(getMessage("common.config.goto.fail", clusterName), attributes)
      "redirect:/clusters"
    }
  }

  @RequestMapping(method = Array(RequestMethod.POST))
  def update(@PathVariable("clusterName") clusterName: String,
             @Valid @ModelAttribute("model") cluster: ClusterType,
             result: BindingResult,
             attributes: RedirectAttributes, model: Model): String = doAction(result, new DefaultActionHandler {
    def success = {
      val servers = cluster.getServers
      val serversInCluster = if (servers == null) Nil else servers.getServerName.toList

      preDeleteServerAtApplication(serversInCluster)(
        (infos) => {
          // The update is keyed by the path name, not by the submitted model's name.
          clusterTypeDao.update(cluster, clusterName)
          // These messages go into attributes because a redirect follows. The fail branch below
          // renders the page directly, so its messages are added without attributes.
          infos.foreach(x => addInfo(x, attributes))
          addInfo(getMessage("common.config.update.success"), attributes)
          redirect(clusterName)
        },
        (infos, errors) => {
          infos.foreach(x => addInfo(x))
          errors.foreach(x => addError(x))
          addError(getMessage("common.config.update.fail"))
          "layout:clusters/cluster/cluster"
        })
    }

    def error = {
      addError(getMessage("common.config.update.fail"))
      "layout:clusters/cluster/cluster"
    }
  })

  @RequestMapping(method = Array(RequestMethod.DELETE))
  def delete(@PathVariable("clusterName") clusterName: String, attributes: RedirectAttributes) = doAction(new DefaultActionHandler(attributes) {
    def success = {
      // Deletion happens only if no application blocked it. Messages from the check are already in
      // attributes in both outcomes.
      if (preDeleteClusterAtApplication(clusterName, attributes)) {
        clusterTypeDao.delete(clusterName)

        addInfo(getMessage("common.config.delete.success", clusterName), attributes)
        "redirect:/clusters"
      } else {
        addError(getMessage("common.config.delete.fail", clusterName), attributes)
        "redirect:/clusters"
      }
    }

    def error = {
      addError(getMessage("common.config.delete.fail", clusterName), attributes)
      "redirect:/clusters"
    }
  })

  /**
   * Works like the server check, but on cluster targets. It adds its messages straight to the
   * redirect attributes and returns false if any application blocked the delete.
   */
  private def preDeleteClusterAtApplication(clusterName: String, attributes: RedirectAttributes): Boolean = {
    var result = true

    if (settings.referenceDelete) {
      for (deployedapplication <- deployedApplicationTypeDao.findAll()) {
        val targets = deployedapplication.getTargets
        val clusters: JList[ServerTargetType] = if (targets == null) Nil else targets.getCluster

        val iter = clusters.iterator()
        while (iter.hasNext) {
          val cluster = iter.next()

          val name = cluster.getName
          if (clusterName == name) {
            // Example: an application whose only target is this cluster blocks the delete. An
            // application that also targets a server, or another cluster, just loses this cluster
            // target.
            if (targets.getAllTarget == null && targets.getServer.isEmpty && clusters.size <= 1) {
              result = false
              addError(getMessage("clusters.cluster.reference.delete.application.cluster.true.fail", deployedapplication.getId, clusterName), attributes)
            } else {
              iter.remove
              deployedApplicationTypeDao.update(deployedapplication)
              addInfo(getMessage("clusters.cluster.reference.delete.application.cluster.true", deployedapplication.getId, clusterName), attributes)
            }
          }
        }
      }
    } else {
      for (deployedapplication <- deployedApplicationTypeDao.findAll()) {
        val targets = deployedapplication.getTargets
        val clusters: JList[ServerTargetType] = if (targets == null) Nil else targets.getCluster

        // With reference deletion off, every application naming this cluster makes the result
        // false.
        for (cluster <- clusters) {
          val name = cluster.getName
          if (name == clusterName) {
            result = false
            addError(getMessage("clusters.cluster.reference.delete.application.cluster.false", deployedapplication.getId, clusterName), attributes)
          }
        }
      }
    }

    result
  }
}

@Controller
@RequestMapping(value = Array("/clusters"))
class ClusterCreateController extends AbstractClusterController {
  /**
   * Exposes the base list as "__servers", so the create form offers only servers that are not yet
   * in a cluster.
   */
  @ModelAttribute(value = "__servers")
  override def getServers(): List[String] = super.getServers()

  @RequestMapping(method = Array(RequestMethod.GET), params = Array("create"))
  def create(model: Model, attributes: RedirectAttributes): String = create {
    // An empty ClusterType backs the form, and createMode tells the view it is creating a new
    // cluster.
    model.addAttribute("model", new ClusterType)
    model.addAttribute("createMode", true)

    "layout:clusters/cluster/cluster"
  } {
    addError(getMessage("common.config.lock.release"), attributes)
    "redirect:/clusters"
  }

  @RequestMapping(method = Array(RequestMethod.PUT))
  def create(@Valid @ModelAttribute("model") cluster: ClusterType, result: BindingResult,
             model: Model, attributes: RedirectAttributes): String = doAction(result, new DefaultActionHandler {
    def success = {
      val servers = cluster.getServers
      val serversInCluster = if (servers == null) Nil else servers.getServerName.toList

      preDeleteServerAtApplication(serversInCluster)(
        (infos) => {
          // The new cluster is stored only after all server conflicts are resolved. The browser is
          // then redirected to the page named by the submitted cluster.
          clusterTypeDao.create(cluster)
          infos.foreach(x => addInfo(x, attributes))
          addInfo(getMessage("common.config.create.success"), attributes)
          redirect(cluster.getName)
        },
        (infos, errors) => {
          // The form page is rendered again rather than redirected to, so createMode must be set
          // again for the view to stay in create mode.
          model.addAttribute("createMode", true)
          infos.foreach(x => addInfo(x))
          errors.foreach(x => addError(x))
          addError(getMessage("common.config.create.fail"))
          "layout:clusters/cluster/cluster"
        })
    }

    def error = {
      model.addAttribute("createMode", true)
      addError(getMessage("common.config.create.fail"))
      "layout:clusters/cluster/cluster"
    }
  })
}
