// Stands in for the host server's interface jeus.tool.console.executor.ConsoleExecutorMBean: runs a console
// command line. Failures reach a caller of the MBean proxy wrapped in InvocationTargetException.
package jeus.tool.console.executor

import java.lang.reflect.InvocationTargetException

trait ConsoleExecutorMBean {
  @throws(classOf[InvocationTargetException])
  def runCommand(command: String, properties: java.util.Properties, locale: java.util.Locale): Object
}
