/*
 * Serves the data-source admin page under /resource/datasource: a GET lists database and cluster
 * data sources, DELETE requests remove either kind, and a POST carrying a test parameter runs a
 * connection test through a console command. Both deletions first run reference checks, and
 * deleting a database runs the cluster-data-source checks too, followed by its own checks against
 * cluster data sources. Settings.referenceDelete chooses between refusing a delete that is still
 * referenced and stripping the id from the servers, clusters and cluster data sources that refer
 * to it. Every handler redirects back to the list page, carrying info and error messages in the
 * redirect attributes.
 */
package jeus.tool.webadmin.controller.resource.datasource

import jeus.tool.console.model.{Result, TabularData}
import jeus.tool.webadmin.config.Query
import jeus.tool.webadmin.controller.{BaseController, CommandActionHandler, DefaultActionHandler}
import jeus.tool.webadmin.dao.ServerTypeDao
import jeus.tool.webadmin.dao.clusters.cluster.ClusterTypeDao
import jeus.tool.webadmin.dao.resource.datasource.{ClusterDsTypeDao, DatabaseTypeDao}
import jeus.tool.webadmin.dao.security.manager.SecurityDomainTypeDao
import jeus.tool.webadmin.Settings
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Controller
import org.springframework.ui.Model
import org.springframework.web.bind.annotation.{PathVariable, RequestMapping, RequestMethod}
import org.springframework.web.servlet.mvc.support.RedirectAttributes

import scala.collection.JavaConversions._

@Controller
@RequestMapping(value = Array("/resource/datasource"))
class DatasourceController extends BaseController {
    /**
     * Spring injects each of these DAOs and the settings after construction; they hold null until
     * then, so the handlers depend on the container having wired this bean.
     */
    @Autowired
    private var databaseTypeDao: DatabaseTypeDao = _
    @Autowired
    private var clusterDsTypeDao: ClusterDsTypeDao = _
    @Autowired
    private var serverTypeDao: ServerTypeDao = _
    @Autowired
    private var clusterTypeDao: ClusterTypeDao = _
    @Autowired
    private var securityDomainTypeDao: SecurityDomainTypeDao = _
    @Autowired
    private var settings: Settings = _

    @RequestMapping(method = Array(RequestMethod.GET))
    def read(model: Model): String = {
        // Both lists go to the view under the names databases and clusterdss.
        val database = databaseTypeDao findAll()
        val clusterds = clusterDsTypeDao findAll()

        model.addAttribute("databases", database)
        model.addAttribute("clusterdss", clusterds)

        addHistory("history.data-source")

        "layout:resource/datasource/datasource"
    }

    // Checks (or, if reference deletion is enabled, removes) references from cluster data sources
    // in addition to the references checked for a cluster data source.
    private def preDeleteDatabase(dataSourceId: String, attributes: RedirectAttributes): Boolean = {
        var result = true

        // With reference deletion on, every refusal is decided before any update happens: first
        // the single-member check here, then the security-domain check inside preDeleteClusterDs,
        // and only after both are ids removed from other resources.
        if (settings.referenceDelete) {
            val clusterdss = clusterDsTypeDao findAll()

            // A cluster data source whose member list holds this id and nothing else would be left
            // empty, so it blocks the delete. For example, members [ds1] refuse the deletion of
            // ds1, while [ds1, ds2] allow it and later become [ds2]. The loop does not stop early,
            // so each blocking cluster data source adds its own error.
            clusterdss.foreach(clusterds => {
                // A missing member list becomes an empty Java list through JavaConversions, so
                // contains is simply false for it.
                val datasources: java.util.List[String] = if (clusterds.getComponentDataSources == null) Seq() else clusterds.getComponentDataSources.getDataSource
                if (datasources.contains(dataSourceId) && datasources.size() <= 1) {
                    result = false
                    addError(getMessage("resources.datasource.reference.delete.clusterds.true.fail", clusterds.getDataSourceId, dataSourceId), attributes)
                }
            })

            // Skipped once a refusal has been found, so no server or cluster is edited for a
            // delete that is going to fail.
            if (result) result = preDeleteClusterDs(dataSourceId, attributes)

            if (result) clusterdss.foreach(clusterds => {
                val datasources: java.util.List[String] = if (clusterds.getComponentDataSources == null) Seq() else clusterds.getComponentDataSources.getDataSource
                // A cluster data source with this one as its only member was refused above.
                if (datasources.contains(dataSourceId)) {
                    // remove(Object) drops the first matching entry from the list the getter
                    // returned; update then writes the whole cluster data source back.
                    datasources.remove(dataSourceId)

                    clusterDsTypeDao update clusterds
                    addInfo(getMessage("resources.datasource.reference.delete.clusterds.true", clusterds.getDataSourceId, dataSourceId), attributes)
                }
            })
        } else {
            // Without reference deletion nothing is written. References from security domains,
            // servers and clusters are checked first, then each cluster data source that lists the
            // id adds a further error; result only ever moves to false here.
            result = preDeleteClusterDs(dataSourceId, attributes)
            val clusterdss = clusterDsTypeDao findAll()

            clusterdss.foreach(clusterds => {
                val datasources: java.util.List[String] = if (clusterds.getComponentDataSources == null) Seq() else clusterds.getComponentDataSources.getDataSource
                if (datasources.contains(dataSourceId)) {
                    result = false
                    addError(getMessage("resources.datasource.reference.delete.clusterds.false", clusterds.getDataSourceId, dataSourceId), attributes)
                }
            })
        }

        result
    }

    @RequestMapping(value = Array("/database/{dataSourceId}"), method = Array(RequestMethod.DELETE))
    def deleteDatabase(@PathVariable("dataSourceId") dataSourceId: String,
                       attributes: RedirectAttributes) = doAction(new DefaultActionHandler(attributes) {
        def success(): String = {
            // When this returns true, other resources may already have been edited. When it
            // returns false, the generic failure message is added on top of the specific reference
            // errors it reported.
            if(preDeleteDatabase(dataSourceId, attributes)) {
                databaseTypeDao delete(dataSourceId)
                addInfo(getMessage("common.config.delete.success", dataSourceId), attributes)
                "redirect:/resource/datasource"
            } else {
                addError(getMessage("common.config.delete.fail", dataSourceId), attributes)
                "redirect:/resource/datasource"
            }
        }

        // Used when the action handler takes its error path instead of success; it reports the
        // same generic failure and redirects to the list.
        def error(): String = {
            addError(getMessage("common.config.delete.fail", dataSourceId), attributes)
            "redirect:/resource/datasource"
        }
    })

    // Checks (or, if reference deletion is enabled, removes) references from servers and clusters;
    // references from security domains always block the deletion.
    private def preDeleteClusterDs(dataSourceId: String, attributes: RedirectAttributes): Boolean = {
        var result = true

        val securityDomains = securityDomainTypeDao findAll()

        // Each domain is checked at two configuration paths, authentication and authorization, so
        // one domain can add two errors. These references are never removed, even with reference
        // deletion on.
        securityDomains.foreach(securityDomain => {
            var dataSourceIdInSecurityDomain = Query.read(securityDomain, "authentication.repositoryService.databaseRepository.datasourceId")
            if (dataSourceId == dataSourceIdInSecurityDomain) {
                result = false
                addError(getMessage("resources.datasource.reference.delete.securityDomain.authentication", securityDomain.getName, dataSourceId), attributes)
            }

            dataSourceIdInSecurityDomain = Query.read(securityDomain, "authorization.repositoryService.databaseRepository.datasourceId")
            if (dataSourceId == dataSourceIdInSecurityDomain) {
                result = false
                addError(getMessage("resources.datasource.reference.delete.securityDomain.authorization", securityDomain.getName, dataSourceId), attributes)
            }
        })

        // If a security domain blocked the delete while reference deletion is on, neither branch
        // runs, so servers and clusters keep their references and false is returned.
        if (settings.referenceDelete && result) {
            val servers = serverTypeDao findAll()

            // Each server that lists the id has it removed and is saved. A server without a
            // data-source list yields an empty list and is skipped.
            servers.foreach(server => {
                val datasources: java.util.List[String] = if(server.getDataSources == null) Seq() else server.getDataSources.getDataSource
                if (datasources.contains(dataSourceId)) {
                    datasources.remove(dataSourceId)

                    serverTypeDao update server
                    addInfo(getMessage("resources.datasource.reference.delete.server.true", server.getName, dataSourceId), attributes)
                }
            })

            val clusters = clusterTypeDao findAll()

            clusters.foreach(cluster => {
                val datasources: java.util.List[String] = if(cluster.getDataSources == null) Seq() else cluster.getDataSources.getDataSource
                if (datasources.contains(dataSourceId)) {
                    datasources.remove(dataSourceId)

                    clusterTypeDao update cluster
                    addInfo(getMessage("resources.datasource.reference.delete.cluster.true", cluster.getName, dataSourceId), attributes)
                }
            })
        } else if (!settings.referenceDelete) {
            // Reference deletion off: every server and cluster that lists the id adds an error and
            // fails the check, and nothing is written.
            val servers = serverTypeDao findAll()

            servers.foreach(server => {
                val datasources: java.util.List[String] = if(server.getDataSources == null) Seq() else server.getDataSources.getDataSource
                if (datasources.contains(dataSourceId)) {
                    result = false
                    addError(getMessage("resources.datasource.reference.delete.server.false", server.getName, dataSourceId), attributes)
                }
            })

            val clusters = clusterTypeDao findAll()

            clusters.foreach(cluster => {
                val datasources: java.util.List[String] = if(cluster.getDataSources == null) Seq() else cluster.getDataSources.getDataSource
                if (datasources.contains(dataSourceId)) {
                    result = false
                    addError(getMessage("resources.datasource.reference.delete.cluster.false", cluster.getName, dataSourceId), attributes)
                }
            })
        }

        result
    }

    @RequestMapping(value = Array("/clusterds/{dataSourceId}"), method = Array(RequestMethod.DELETE))
    def deleteClusterDs(@PathVariable("dataSourceId") dataSourceId: String,
                        attributes: RedirectAttributes) = doAction(new DefaultActionHandler(attributes) {
        def success(): String = {
            // Only the security-domain, server and cluster checks apply here; cluster data sources
            // are not checked for references to this id.
            if(preDeleteClusterDs(dataSourceId, attributes)) {
                clusterDsTypeDao delete(dataSourceId)
                addInfo(getMessage("common.config.delete.success", dataSourceId), attributes)
                "redirect:/resource/datasource"
            } else {
                addError(getMessage("common.config.delete.fail", dataSourceId), attributes)
                "redirect:/resource/datasource"
            }
        }

        def error(): String = {
            addError(getMessage("common.config.delete.fail", dataSourceId), attributes)
            "redirect:/resource/datasource"
        }
    })

    /**
     * Matched only when the POST carries a test request parameter, so other POSTs to this path are
     * not routed here.
     */
    @RequestMapping(value = Array("/database/{dataSourceId}"), method = Array(RequestMethod.POST), params = Array("test"))
    def testDatabase(@PathVariable("dataSourceId") dataSourceId: String,
                     attributes: RedirectAttributes) = test(dataSourceId, attributes)

    def test(dataSourceId: String, attributes: RedirectAttributes) =
        doAction(new CommandActionHandler(attributes) {
            def navigation() = {
                "redirect:/resource/datasource"
            }

            def command(): Result = {
                // The id is placed into the console command text exactly as received from the
                // path.
                doCommand(s"test-data-source-config -id $dataSourceId")
            }

            // On success the command's message is shown as info and the tabular data is ignored.
            override def success(message: String, data: List[TabularData]) = {
                addInfo(message, attributes)
                "redirect:/resource/datasource"
            }
        })
}
