/*
 * Read-only accessors for server name, domain, network endpoint, install paths, version, default
 * locale and console-permission setting.
 */
package jeus.tool.webadmin

import java.io.File
import java.util.Locale

trait Environment {
  def serverName: String

  def domainName: String

  def listenPort: Int

  def listenAddress: String

  def jeusHome: String

  def schemaHome: String

  def version: String

  def defaultLocale: Locale

  def manualHome: File

  def useConsolePermission: Boolean
}
