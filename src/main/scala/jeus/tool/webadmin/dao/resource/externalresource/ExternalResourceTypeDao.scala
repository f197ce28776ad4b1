/*
 * Spring component listing DomainType's external resources through GenericListDao, keyed by name.
 */
package jeus.tool.webadmin.dao.resource.externalresource

import jeus.tool.webadmin.dao.GenericListDao
import jeus.xml.binding.jeusDD.{DomainType, ExternalResourceType}
import org.springframework.stereotype.Component

/**
 * The explicit bean name replaces Spring's default class-derived name, so lookups by bean name
 * must use this string.
 */
@Component("resource.external-resource.dao")
class ExternalResourceTypeDao extends GenericListDao[DomainType, ExternalResourceType] {
  override def id = "name" :: Nil

  override def base = "resources.externalResource"
}
