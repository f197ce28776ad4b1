// Stands in for the host server's class jeus.util.JeusProperties (settings read from system properties).
package jeus.util

object JeusProperties {
  /** Default locale of the web console: system property `jeus.webadmin.defaultLocale`, default "en". */
  def WEBADMIN_DEFAULT_LOCALE: String = System.getProperty("jeus.webadmin.defaultLocale", "en")

  /** Whether console commands run as the signed-in user: system property `jeus.webadmin.useConsolePermission`. */
  def WEBADMIN_USE_CONSOLE_PERMISSION: Boolean = java.lang.Boolean.getBoolean("jeus.webadmin.useConsolePermission")
}
