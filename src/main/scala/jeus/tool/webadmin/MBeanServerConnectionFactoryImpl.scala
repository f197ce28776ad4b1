/*
 * Provides the Spring service implementation of MBeanServerConnectionFactory, annotated @Default.
 * Each getConnection call delegates to MEJBUtility.getMEJBUtility.
 */
package jeus.tool.webadmin

import javax.management.MBeanServerConnection

import jeus.management.enterprise.agent.MEJBUtility
import jeus.tool.webadmin.annotation.Default
import org.springframework.stereotype.Service

@Default
@Service
class MBeanServerConnectionFactoryImpl extends MBeanServerConnectionFactory {
  override def getConnection(): MBeanServerConnection = {
    MEJBUtility.getMEJBUtility
  }
}
