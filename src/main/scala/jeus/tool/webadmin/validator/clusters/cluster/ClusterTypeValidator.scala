/*
 * Validates a cluster definition. In create mode it checks the name and its uniqueness among the
 * candidates. It then requires a server list and hands the nested servers and timer service to
 * their own validators. Finally it checks data source export names twice: among the cluster's own
 * data sources, and against the other data sources on each member server. An export name comes
 * from the data source's database entry or cluster data source entry, and falls back to the id
 * itself.
 */
package jeus.tool.webadmin.validator.clusters.cluster

import jeus.tool.webadmin.dao.ServerTypeDao
import jeus.tool.webadmin.dao.resource.datasource.{ClusterDsTypeDao, DatabaseTypeDao}
import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.xml.binding.jeusDD.{ClusterServersType, ClusterType, DataSourcesType, ServerType}
import org.springframework.util.StringUtils
import org.springframework.validation.Errors

class ClusterTypeValidator(createMode: Boolean, candidates: List[ClusterType], serverTypeDao: ServerTypeDao, databaseTypeDao: DatabaseTypeDao, clusterDsTypeDao: ClusterDsTypeDao) extends SchemaTypeValidator[ClusterType] {
  override def internalValidate(target: ClusterType, errors: Errors) {
    if (createMode) {
      checkID("name", errors, target.getName)

      checkUnique("name", errors, target, candidates)
    }

    if (target.getServers == null) {
      // A missing server list is reported on the "servers.serverName" path rather than on
      // "servers", so the error attaches to the server name input.
      errors.rejectValue(getFieldName("servers.serverName"), "field.required")
    } else {
      // The nested validator gets the "servers" prefix, so any errors it raises land under this
      // cluster's field path.
      new ClusterServersTypeValidator(getFieldName("servers")).validate(target.getServers, errors)
    }

    if (target.getClusterWideTimerService != null)
      new ClusterWideTimerServiceTypeValidator(getFieldName("clusterWideTimerService")).validate(target.getClusterWideTimerService, errors)

    checkDataSources(target.getDataSources, errors)
    // This cross-check does nothing when the cluster has no data sources or no member servers,
    // because of the guard at its start.
    checkDataSources(target.getDataSources, target.getServers, errors)
  }

  private def checkDataSources(dataSources: DataSourcesType, servers: ClusterServersType, errors: Errors) {
    if (dataSources == null || dataSources.getDataSource.isEmpty || servers == null || servers.getServerName.isEmpty)
      return

    import scala.collection.JavaConversions._

    dataSources.getDataSource.foreach {
      dataSourceId =>
        val exportName = getExportNameInDatasource(dataSourceId)

        checkDataSourceInServers(servers.getServerName, dataSourceId, exportName, errors)
    }
  }

  private def checkDataSourceInServers(serverNames: java.util.List[String], dataSourceId: String, exportName: String, errors: Errors) {
    import scala.collection.JavaConversions._

    serverNames.foreach {
      serverName =>
        // Each member is looked up by name. When no server is found, the null is passed on and
        // that member is skipped.
        val server = serverTypeDao.findWithOutXMLSAVE(serverName)

        checkDataSourceInServer(server, dataSourceId, exportName, errors)
    }
  }

  private def checkDataSourceInServer(server: ServerType, dataSourceId: String, exportName: String, errors: Errors) {
    if (server == null || server.getDataSources == null || server.getDataSources.getDataSource.isEmpty)
      return

    import scala.collection.JavaConversions._

    server.getDataSources.getDataSource.foreach {
      dataSourceIdInServer =>
        // A server holding the same id as the cluster is not a clash. Only a different data source
        // with an equal export name is rejected. For example, cluster "a" exports "jdbc/x" and
        // server "s1" holds "b" exporting "jdbc/x", so the error carries ("s1", "b", "jdbc/x").
        if (dataSourceId != dataSourceIdInServer) {
          val exportNameInServer = getExportNameInDatasource(dataSourceIdInServer)

          if (exportName == exportNameInServer)
            errors.rejectValue(getFieldName("dataSources.dataSource"),
              "field.duplicate.exportName.inServer", Array(server.getName, dataSourceIdInServer, exportNameInServer), null)
        }
    }
  }

  private def checkDataSources(dataSources: DataSourcesType, errors: Errors) {
    if (dataSources == null || dataSources.getDataSource.isEmpty)
      return

    import scala.collection.JavaConversions._

    // The fold carries the export names seen so far. The first owner of a name passes, and each
    // later one is reported with its own id. If ids a, b and c all export "jdbc/x", two errors are
    // raised, for b and for c.
    dataSources.getDataSource.foldLeft[Set[String]](Set())((result, dataSourceId) => {
      val exportName = getExportNameInDatasource(dataSourceId)

      if (result.contains(exportName)) {
        errors.rejectValue(getFieldName("dataSources.dataSource"),
          "field.duplicate.exportName", Array(dataSourceId, exportName), null)

        result
      } else
        result.+(exportName)
    })

  }

  private def getExportNameInDatasource(dataSourceId: String): String = {
    val databaseType = databaseTypeDao.findWithOutXMLSAVE(dataSourceId)
    // The id is the default export name. It stays when neither lookup yields a non-blank export
    // name.
    var exportName = dataSourceId

    // The cluster data source table is consulted only when no database entry exists for the id. A
    // database entry with a blank export name does not fall through to it.
    if (databaseType == null) {
      val clusterDs = clusterDsTypeDao.findWithOutXMLSAVE(dataSourceId)
      if (clusterDs != null && StringUtils.hasText(clusterDs.getExportName))
        exportName = clusterDs.getExportName
    }
    else if (StringUtils.hasText(databaseType.getExportName))
      exportName = databaseType.getExportName

    exportName
  }
}
