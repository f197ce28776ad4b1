/*
 * Validates a ServerType. In create mode it checks the name's ID format and its uniqueness among
 * candidates. It then passes user interceptor and interop settings to nested validators, and
 * rejects data source references whose export names collide, resolving each export name through
 * the two DAOs.
 */
package jeus.tool.webadmin.validator.servers.server.basic

import jeus.tool.webadmin.dao.resource.datasource.{ClusterDsTypeDao, DatabaseTypeDao}
import jeus.tool.webadmin.validator.SchemaTypeValidator
import jeus.tool.webadmin.validator.support.{FieldValidator, NonNegativeNumberValidator}
import jeus.xml.binding.jeusDD.{DataSourcesType, ServerType}
import org.springframework.util.StringUtils
import org.springframework.validation.Errors

/**
  * A validator of ServerType
  *
  */

class ServerTypeValidator(createMode: Boolean, candidates: List[ServerType],
                          databaseTypeDao: DatabaseTypeDao, clusterDsTypeDao: ClusterDsTypeDao) extends SchemaTypeValidator[ServerType] {

  import scala.collection.JavaConversions._

  override def internalValidate(target: ServerType, errors: Errors): Unit = {
    if(createMode){
      checkID("name", errors, target.getName)
      checkUnique("name", errors, target, candidates)
    }

    if(target.getUserInterceptor != null)
      new UserInterceptorTypeValidator(getFieldName("userInterceptor")).validate(target.getUserInterceptor, errors)

    if(target.getEnableInterop != null)
      new EnableInteropTypeValidator(getFieldName("enableInterop")).validate(target.getEnableInterop, errors)

    checkDataSources(target.getDataSources, errors)
  }

  private def checkDataSources(dataSources: DataSourcesType, errors: Errors): Unit ={
    if(dataSources != null && !dataSources.getDataSource.isEmpty){
      // Folds over the referenced data source ids, carrying the set of export names seen so far;
      // each repeat is rejected and leaves the set unchanged, e.g. ids a and b that both export
      // jdbc/x reject b.
      dataSources.getDataSource.foldLeft(Set[String]())(
        (result, dataSourceId) => {
          val exportName = getExportNameInDatasource(dataSourceId)
          if(result.contains(exportName)){
            errors.rejectValue(getFieldName("dataSources.dataSource"), "field.duplicate.exportName", Array(dataSourceId, exportName), null)
            result
          }
          else
            result + exportName

        })
    }
  }

  /**
   * A database entry is looked up first, and the cluster entry is consulted only when no database
   * entry exists; if the found entry's export name is blank, or neither exists, the id itself is
   * returned.
   */
  private def getExportNameInDatasource(dataSourceId: String): String = {
    var exportName = dataSourceId
    val databaseType = databaseTypeDao.findWithOutXMLSAVE(dataSourceId)

    if(databaseType == null){
      val clusterDsType = clusterDsTypeDao.findWithOutXMLSAVE(dataSourceId)

      if(clusterDsType != null && StringUtils.hasText(clusterDsType.getExportName))
        exportName = clusterDsType.getExportName
    }
    else if(StringUtils.hasText(databaseType.getExportName))
      exportName = databaseType.getExportName

    exportName
  }

  /**
   * Supplies a NonNegativeNumberValidator that names shutdownTimeout, with an empty first list.
   */
  override def getNonNegativeNumberValidator(): FieldValidator = new NonNegativeNumberValidator(Nil, List("shutdownTimeout"))
}
