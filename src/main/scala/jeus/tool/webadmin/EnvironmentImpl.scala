/*
 * Supplies Environment values from the running server's context and from JEUS properties.
 */
package jeus.tool.webadmin

import java.io.File
import java.util.Locale

import jeus.server.JeusEnvironment
import jeus.tool.webadmin.annotation.Default
import jeus.util.{JeusProperties, JeusVersion}

import org.springframework.stereotype.Component

@Default
@Component("j_env")
class EnvironmentImpl extends Environment with Log {
  /**
   * Captured once at construction, and the getters below read from it on every call. domainName
   * instead queries the current domain each time.
   */
  private val serverContext = JeusEnvironment.currentServerContext

  def serverName: String = serverContext.getServerName

  def domainName: String = JeusEnvironment.currentDomain.getName

  def listenPort: Int = serverContext.getListenPort

  def listenAddress: String = serverContext.getLocalAddress

  def jeusHome: String = serverContext.getJeusHome

  /**
   * A home of /x gives /x/lib/schemas/jeus.
   */
  def schemaHome: String = jeusHome + "/lib/schemas/jeus"

  def version: String = JeusVersion.getVersion

  def manualHome: File = new File(jeusHome, "/docs/manuals/")

  /**
   * Computed once; any failure is logged at debug level and leaves defaultLocale null.
   */
  val defaultLocale = try {
    new Locale(JeusProperties.WEBADMIN_DEFAULT_LOCALE)
  } catch {
    case e: Throwable => debug("fail to init the default locale.", e)
      null
  }

  val useConsolePermission: Boolean = JeusProperties.WEBADMIN_USE_CONSOLE_PERMISSION
}
