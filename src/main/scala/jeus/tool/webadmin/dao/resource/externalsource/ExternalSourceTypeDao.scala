/*
 * Binds GenericDao, not GenericListDao, to the external-source block of a domain, so it gives a
 * path but no id fields.
 */
package jeus.tool.webadmin.dao.resource.externalsource

import jeus.xml.binding.jeusDD.{DomainType, ExternalSourceType}
import org.springframework.stereotype.Component
import jeus.tool.webadmin.dao.GenericDao

@Component
class ExternalSourceTypeDao extends GenericDao[DomainType, ExternalSourceType] {
    def base = """resources.externalSource"""
}
