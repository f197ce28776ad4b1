// Stands in for the host server's class jeus.management.enterprise.agent.MEJBUtility: the server's MBean server
// connection. Here it is the JVM's platform MBean server, on which the first call registers the configuration
// manager and the console executor under the names the console looks them up by.
package jeus.management.enterprise.agent

import java.lang.management.ManagementFactory
import java.util.Hashtable
import javax.management.{MBeanServer, MBeanServerConnection, ObjectName, StandardMBean}

import jeus.server.JeusEnvironment
import jeus.server.service.internal.{ConfigurationManagerMBean, ConfigurationManagerService}
import jeus.tool.console.executor.{ConsoleExecutor, ConsoleExecutorMBean}

object MEJBUtility {
  private lazy val server: MBeanServer = {
    val mbeanServer = ManagementFactory.getPlatformMBeanServer
    val serverName = JeusEnvironment.serverName
    val domainName = JeusEnvironment.domainName
    register(mbeanServer, name(serverName, domainName, "j2eeType" -> "JeusService", "jeusType" -> "ConfigurationManager"),
      new StandardMBean(new ConfigurationManagerService, classOf[ConfigurationManagerMBean]))
    register(mbeanServer, name(serverName, domainName, "j2eeType" -> "Console"),
      new StandardMBean(new ConsoleExecutor, classOf[ConsoleExecutorMBean]))
    mbeanServer
  }

  def getMEJBUtility(): MBeanServerConnection = server

  private def name(serverName: String, domainName: String, keys: (String, String)*): ObjectName = {
    val table = new Hashtable[String, String]()
    keys.foreach { case (k, v) => table.put(k, v) }
    table.put("JMXManager", serverName)
    table.put("J2EEDomain", domainName)
    table.put("name", serverName)
    new ObjectName("JEUS", table)
  }

  /** Registers the MBean, replacing one left by an earlier deployment in the same JVM. */
  private def register(mbeanServer: MBeanServer, name: ObjectName, mbean: AnyRef): Unit = {
    if (mbeanServer.isRegistered(name)) mbeanServer.unregisterMBean(name)
    mbeanServer.registerMBean(mbean, name)
  }
}
