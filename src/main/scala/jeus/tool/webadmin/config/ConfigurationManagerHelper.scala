/*
 * Supports three configuration root types (DomainType, PoliciesType, AccountsType): it strips
 * empty elements, lists changed groups and checks a root against its XSD. Each operation looks up
 * one of four fixed tables by the root's exact runtime class, so a subclass or any other type
 * makes Map.apply throw NoSuchElementException before any work starts. clearElement passes both
 * exclusion tables to EmptyElementCleaner. getChangeList passes the group patterns to
 * ConfigurationChangeCollector along with the old and new roots. validate turns the schema table
 * into a file under the given schema home and hands it to SchemaValidator.
 */
package jeus.tool.webadmin.config

import java.io.File

import jeus.tool.webadmin.Log
import jeus.xml.binding.jeusDD._

object ConfigurationManagerHelper extends Log {

  /**
   * Both exclusion lists are fetched by the same runtime class before the cleaner is built, so an
   * unlisted root fails on the first lookup and nothing is cleared.
   */
  def clearElement(root: Any) {
    val cleaner = new EmptyElementCleaner(getExcludedForClearElement(root), getExcludedTypeForClearElement(root))
    cleaner.clear(root)
  }

  /**
   * Element classes given to EmptyElementCleaner as its excluded types: eight for DomainType, and
   * only EmptyType for policies and accounts.
   */
  private val excludedTypeForClearElement = Map[Class[_], List[Class[_]]](
    classOf[DomainType] -> List[Class[_]](classOf[EmptyType], classOf[EnableInteropType], classOf[SharedPoolType],
                                          classOf[DedicatedPoolType], classOf[JmsJournalStoreType], classOf[WebtobDomainSocketAddressType],
                                          classOf[JmsStandbyType], classOf[JmsActiveType]),
    classOf[PoliciesType] -> List[Class[_]](classOf[EmptyType]),
    classOf[AccountsType] -> List[Class[_]](classOf[EmptyType])
  )

  private def getExcludedTypeForClearElement(root: Any): List[Class[_]] = {
    excludedTypeForClearElement(root.getClass)
  }

  /**
   * Dotted property paths from the root, given to EmptyElementCleaner as its excluded paths;
   * policies and accounts pass empty lists.
   */
  private val excludedForClearElement = Map[Class[_], List[String]](
    classOf[DomainType] -> List[String]("deployedApplications.deployedApplication.targets.allTarget",
                                        "httpSessionConfig",
                                        "servers.server.listeners.listener.ssl"),
    classOf[PoliciesType] -> List[String](),
    classOf[AccountsType] -> List[String]()
  )

  private def getExcludedForClearElement(root: Any): List[String] = {
    excludedForClearElement(root.getClass)
  }

  /**
   * Change-group patterns per root class, handed over unchanged and in this order; "" is the root
   * itself. The '%s' slots sit inside {? ... } filters keyed on name, className, virtualHostName,
   * id or dataSourceId, and nothing in this object fills them. The systemLogging logger pattern
   * has two slots, one for the server and one for the logger.
   */
  private val groupMapping = Map[Class[_], List[String]](
    classOf[DomainType] -> List[String](
      // domain
      // domain level
      "",

      // security
      "securityManager",

      // securityDomains level
      "securityManager.securityDomains.securityDomain",

      // securityDomain level
      "securityManager.securityDomains.securityDomain.{? name == '%s' }.securityDocacheConfig",
      "securityManager.securityDomains.securityDomain.{? name == '%s' }.keystoreConfig",
      "securityManager.securityDomains.securityDomain.{? name == '%s' }.authentication",
      "securityManager.securityDomains.securityDomain.{? name == '%s' }.authorization",
      "securityManager.securityDomains.securityDomain.{? name == '%s' }.identityAssertion",
      "securityManager.securityDomains.securityDomain.{? name == '%s' }.credentialMapping",
      "securityManager.securityDomains.securityDomain.{? name == '%s' }.credentialVerification",
      "securityManager.securityDomains.securityDomain.{? name == '%s' }.audit",
      "securityManager.securityDomains.securityDomain.{? name == '%s' }.subjectValidation",
      "securityManager.securityDomains.securityDomain.{? name == '%s' }.customService",

      // httpSessionConfig
      "httpSessionConfig",

      // servers level
      "servers.server",

      // server level
      "servers.server.{? name == '%s' }",
      "servers.server.{? name == '%s' }.nodeName",
      "servers.server.{? name == '%s' }.listeners",
      "servers.server.{? name == '%s' }.userLogging",
      "servers.server.{? name == '%s' }.userLogging.handler.fileHandlerOrSmtpHandlerOrSocketHandler",

      // systemLogging
      "servers.server.{? name == '%s' }.systemLogging",
      "servers.server.{? name == '%s' }.systemLogging.{? name == '%s' }",   // logger level
      "servers.server.{? name == '%s' }.systemLogging.{? name == '%s' }.handler.fileHandlerOrSmtpHandlerOrSocketHandler",

      // lifecycleInvocation
      "servers.server.{? name == '%s' }.lifecycleInvocation",
      "servers.server.{? name == '%s' }.lifecycleInvocation.{? className == '%s' }",  // class level

      "servers.server.{? name == '%s' }.tmConfig",
      "servers.server.{? name == '%s' }.externalResource",
      "servers.server.{? name == '%s' }.externalResource.{? name == '%s' }", // external source reference
      "servers.server.{? name == '%s' }.jmxManager",
      "servers.server.{? name == '%s' }.gms",
      "servers.server.{? name == '%s' }.systemThreadPool",
      "servers.server.{? name == '%s' }.webEngine",
      "servers.server.{? name == '%s' }.webEngine.jspEngine",
      "servers.server.{? name == '%s' }.webEngine.virtualHost",
      "servers.server.{? name == '%s' }.webEngine.virtualHost.{? virtualHostName == '%s' }",  // virtual host level
      "servers.server.{? name == '%s' }.webEngine.webConnections",
      "servers.server.{? name == '%s' }.webEngine.webConnections.webtobConnectorOrTmaxConnectorOrAjp13Listener.{? name == '%s' }",
      "servers.server.{? name == '%s' }.webEngine.accessLog",
      "servers.server.{? name == '%s' }.webEngine.sessionConfig",
      "servers.server.{? name == '%s' }.webEngine.monitoring",
      "servers.server.{? name == '%s' }.ejbEngine",
      "servers.server.{? name == '%s' }.ejbEngine.activeManagement",
      "servers.server.{? name == '%s' }.jmsEngine",
      "servers.server.{? name == '%s' }.jmsResource",
      "servers.server.{? name == '%s' }.dataSources",
      "servers.server.{? name == '%s' }.namingServer",
      "servers.server.{? name == '%s' }.scheduler",
      "servers.server.{? name == '%s' }.externalResourceRefs",
      "servers.server.{? name == '%s' }.customResourceRefs",

      // clusters level
      "clusters.cluster",

      // cluster level
      "clusters.cluster.{? name == '%s' }",
      "clusters.cluster.{? name == '%s' }.jmsResource",
      "clusters.cluster.{? name == '%s' }.sessionRouterConfig",
      "clusters.cluster.{? name == '%s' }.dataSources",
      "clusters.cluster.{? name == '%s' }.externalResourceRefs",
      "clusters.cluster.{? name == '%s' }.customResourceRefs",
      "clusters.cluster.{? name == '%s' }.servers.serverName",

      // applications level
      "deployedApplications.deployedApplication",

      // application level
      "deployedApplications.deployedApplication.{? id == '%s' }",
      "deployedApplications.deployedApplication.{? id == '%s' }.path",
      "deployedApplications.deployedApplication.{? id == '%s' }.targets.server",
      "deployedApplications.deployedApplication.{? id == '%s' }.targets.cluster",
      "deployedApplications.deployedApplication.{? id == '%s' }.options.plan",

      // resources
      "resources.dataSource.database",
      "resources.dataSource.database.{? dataSourceId == '%s' }",  // database level
      "resources.dataSource.clusterDs",
      "resources.dataSource.clusterDs.{? dataSourceId == '%s' }",   // clusterDs level
      "resources.urlSource.urlEntry",
      "resources.customResource",
      "resources.externalSource.connector",
      "resources.externalResource"
    ),
    classOf[PoliciesType] -> List[String](""),
    classOf[AccountsType] -> List[String]("")
  )

  /**
   * Groups are chosen by the new root's class, not oldRoot's. The collector receives oldRoot
   * before root, the reverse of this method's parameter order. The list is logged at debug level
   * between two marker lines, and an empty list logs an empty line.
   */
  def getChangeList(root: Any, oldRoot: Any): List[String] = {
    val groups = groupMapping(root.getClass)

    val changes = ConfigurationChangeCollector.collect(groups, oldRoot, root)

    debug(" --- Configuration Change List --- ")
    debug(changes.mkString("\n"))
    debug(" --- Configuration Change List --- ")

    changes
  }

  // element name and schema file name per root type
  private val schemaValidatorInfo = Map[Class[_], List[String]](
    classOf[DomainType] -> List[String]("domain", "jeus-domain.xsd"),
    classOf[PoliciesType] -> List[String]("policies", "policies.xsd"),
    classOf[AccountsType] -> List[String]("accounts", "accounts.xsd")
  )

  /**
   * Only joins the directory and the file name; it does not check that the file exists.
   */
  private def getSchemaLocation(rootDir: String, schemaFileName: String): File = {
    new File(rootDir, schemaFileName)
  }

  /**
   * Entry 0 of the table row is the root element name and entry 1 is the schema file. For example,
   * a DomainType root is checked as element "domain" against schemaHome/jeus-domain.xsd. All three
   * types share the same namespace.
   */
  def validate(root: Any, schemaHome: String) {
    val info = schemaValidatorInfo(root.getClass)

    val location = getSchemaLocation(schemaHome, info(1))

    new SchemaValidator().validate(root, "http://www.tmaxsoft.com/xml/ns/jeus", info(0), location)
  }
}
