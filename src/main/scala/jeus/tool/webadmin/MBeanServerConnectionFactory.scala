/*
 * Abstracts how callers obtain a JMX MBeanServerConnection, so implementations can choose its
 * source.
 */
package jeus.tool.webadmin

import javax.management.MBeanServerConnection

trait MBeanServerConnectionFactory {
  def getConnection(): MBeanServerConnection
}
