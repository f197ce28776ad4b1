/*
 * Binds GenericListDao to the JMS sources under a domain's external-source resources, keyed by
 * exportName alone.
 */
package jeus.tool.webadmin.dao.resource.externalsource

import jeus.xml.binding.jeusDD.{DomainType, JmsSourceType}
import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericListDao

@Component
class JmsSourceTypeDao extends GenericListDao[DomainType, JmsSourceType] {
    def id: List[String] = "exportName" :: Nil

    def base = """resources.externalSource.jmsSource"""
}
