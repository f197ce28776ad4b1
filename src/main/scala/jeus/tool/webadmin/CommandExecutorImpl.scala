/*
 * Runs console commands on the JEUS console MBean of the current server, over a JMX connection
 * from the injected factory. doCommand copies the caller's properties and adds the local client
 * address and user name. It then calls runCommand through a proxy whose ObjectName is built from
 * Environment on every call. Failures wrapped in InvocationTargetException are unwrapped and
 * rethrown as CommandException, or as BadCredentialsException when the cause is a security
 * failure.
 */
package jeus.tool.webadmin

import java.lang.reflect.InvocationTargetException
import java.util.{Hashtable, Properties}
import javax.management.ObjectName

import jeus.management.JMXUtility
import jeus.tool.console.executor.{CommandException => JeusCommandException, ConsoleException, ConsoleExecutorMBean}
import jeus.tool.console.model.Result
import jeus.util.net.NetworkConstants

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.context.i18n.LocaleContextHolder
import org.springframework.security.authentication.BadCredentialsException
import org.springframework.stereotype.Service
import org.springframework.util.StringUtils

@Service("commandExecutor")
class CommandExecutorImpl extends CommandExecutor with Log {
  @Autowired
  private var environment: Environment = _
  @Autowired
  private var mBeanServerConnectionFactory: MBeanServerConnectionFactory = _

  override def doCommand(command: String, properties: Properties): Result = {
    val connection = mBeanServerConnectionFactory.getConnection

    try {
      debug(s"The command [$command] with $properties is started.")

      // Copies into a fresh Properties so the two entries added below never touch the caller's
      // object; a null argument yields only those two entries.
      val tempProperties = new Properties
      if (properties != null)
        (tempProperties: java.util.Hashtable[Object, Object]).putAll(properties)

      tempProperties.put("_localClientAddress", NetworkConstants.LOCAL_HOSTADDRESS)
      tempProperties.put("_localUserName", System.getProperty("user.name"))

      val executor = JMXUtility.getProxy(connection, objectName, classOf[ConsoleExecutorMBean], false)

      executor.runCommand(command, tempProperties, LocaleContextHolder.getLocale).asInstanceOf[Result]
    } catch {
      // Only reflective failures are translated here. A ConsoleException is replaced by its cause
      // when it has one, and any other target becomes IllegalStateException.
      case e: InvocationTargetException => e.getTargetException match {
        case e: JeusCommandException => convertCommandException(e, command)
        case e: ConsoleException => e.getCause match {
          case null => convertCommandException(e, command)
          case ex => convertCommandException(ex, command)
        }
        case _ => throw new IllegalStateException(s"fail to doCommand [$command]", e)
      }
    } finally {
      debug(s"The command [$command] with $properties is ended.")
    }
  }

  private def objectName: ObjectName = {
    val serverName = environment.serverName
    val domainName = environment.domainName

    // For server S in domain D this names domain JEUS with j2eeType=Console, JMXManager=S,
    // J2EEDomain=D and name=S.
    val table = Map(
      "j2eeType" -> "Console"
      , "JMXManager" -> serverName
      , "J2EEDomain" -> domainName
      , "name" -> serverName)

    import scala.collection.JavaConversions._

    new ObjectName("JEUS", new Hashtable[String, String](table))
  }

  /**
   * Always throws. A SecurityException as e's direct cause becomes BadCredentialsException.
   * Otherwise e's message goes into a CommandException, or its cause's message when e's message is
   * null or blank.
   */
  private def convertCommandException(e: Throwable, command: String): Nothing = {
    import jeus.security.base.SecurityException

    debug(s"fail to run $command", e)

    e.getCause match {
      case ex: SecurityException => throw new BadCredentialsException(s"fail to doCommand [$command]", ex)
      case _ =>
    }

    var message = e.getMessage

    if (!StringUtils.hasText(message)) {
      message = if (e.getCause != null) e.getCause.getMessage else message
    }

    throw new CommandException(message, e)
  }
}
