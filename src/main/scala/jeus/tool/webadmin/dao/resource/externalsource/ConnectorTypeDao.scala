/*
 * Binds GenericListDao to the connectors under a domain's external-source resources, with
 * resourceAdapterModuleId as the only id field.
 */
package jeus.tool.webadmin.dao.resource.externalsource

import jeus.xml.binding.jeusDD.{DomainType, ConnectorType}
import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericListDao

@Component
class ConnectorTypeDao extends GenericListDao[DomainType, ConnectorType] {
    def id: List[String] = "resourceAdapterModuleId" :: Nil

    def base = """resources.externalSource.connector"""
}
