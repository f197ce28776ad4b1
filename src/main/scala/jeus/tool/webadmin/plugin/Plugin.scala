/*
 * Plugins adjust the menu and sitemap lists; PluginSupport returns both unchanged and a null
 * basename, so subclasses override only what they change.
 */
package jeus.tool.webadmin.plugin

import jeus.tool.webadmin.tags.Menu
import jeus.tool.webadmin.tags.Sitemap

trait Plugin {
  def basename: String
  def modifyMenus(menus: List[Menu]): List[Menu]
  def modifySitemap(sitemap: List[Sitemap]): List[Sitemap]
}

abstract class PluginSupport extends Plugin {
  override def basename: String = null
  override def modifyMenus(menus: List[Menu]): List[Menu] = menus
  override def modifySitemap(sitemap: List[Sitemap]): List[Sitemap] = sitemap
}
