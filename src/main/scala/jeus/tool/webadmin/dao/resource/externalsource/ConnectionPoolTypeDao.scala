/*
 * Binds GenericListDao to the connection pools of one connector in a domain, each keyed by
 * connectionPoolId.
 */
package jeus.tool.webadmin.dao.resource.externalsource

import jeus.xml.binding.jeusDD.{DomainType, ConnectorConnectionPoolType}
import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericListDao

@Component
class ConnectionPoolTypeDao extends GenericListDao[DomainType, ConnectorConnectionPoolType] {
    def id: List[String] = "connectionPoolId" :: Nil

    /**
     * If several connectors share a resourceAdapterModuleId, [0] keeps only the first one.
     */
    def base = """resources.externalSource.connector.{? resourceAdapterModuleId == "%s" }[0].connectionPool"""
}
