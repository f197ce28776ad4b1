/*
 * Bridges plugins written against Java collections to the Scala menu and sitemap trees. Subclasses
 * implement getBasename, modifyJMenus and modifyJSitemap; the final Scala overrides recursively
 * convert each tree into JMenu or JSitemap beans, call the Java hook, then convert the returned
 * list back.
 */
package jeus.tool.webadmin.plugin

import jeus.tool.webadmin.tags.{Menu, Sitemap}
import jeus.tool.webadmin.Log
import scala.beans.BeanProperty
import scala.collection.JavaConverters._

object JPluginSupport {

  /**
   * Reads a possibly null Java list as a Scala List, with null giving Nil instead of throwing.
   */
  implicit class JuList2List[T](list: java.util.List[T]) {
    def asList: List[T] = (if (list == null) Nil else list.asScala.toList)
  }

  /**
   * A null Scala list is treated as Nil before wrapping, so the Java side gets an empty list
   * rather than null.
   */
  implicit def List2JuList[T](list: List[T]): java.util.List[T] = (if (list == null) Nil else list).asJava

  /**
   * Depth first, each level's children are copied into a new ArrayList, so a plugin can add or
   * remove entries; a childless menu gets its own empty ArrayList.
   */
  def Menu2JMenu(menu: Menu): JMenu = {
    JMenu(
      label = menu.label,
      url = menu.url,
      security = menu.security,
      menus = if (menu.menus == null || menu.menus == Nil) new java.util.ArrayList[JMenu]() else new java.util.ArrayList[JMenu](List2JuList(menu.menus.map(m => Menu2JMenu(m))))
    )
  }

  /**
   * Inverse of Menu2JMenu: null or empty children and a null security list both become Nil.
   */
  def JMenu2Menu(menu: JMenu): Menu = {
    new Menu(
      menu.label,
      menu.url,
      menu.security.asList,
      if (menu.menus == null || menu.menus.isEmpty) Nil else menu.menus.asScala.map(e => JMenu2Menu(e)).toList
    )
  }

  /**
   * Same recursive copy as Menu2JMenu, with the container and horizontal flags passed through
   * unchanged.
   */
  def Sitemap2JSitemap(sitemap: Sitemap): JSitemap = {
    JSitemap(
      label = sitemap.label,
      url = sitemap.url,
      security = sitemap.security,
      container = sitemap.container,
      horizontal =  sitemap.horizontal,
      children = if (sitemap.children == null || sitemap.children == Nil) new java.util.ArrayList[JSitemap]() else new java.util.ArrayList[JSitemap](List2JuList(sitemap.children.map(s => Sitemap2JSitemap(s))))
    )
  }

  def JSitemap2Sitemap(sitemap: JSitemap): Sitemap = {
    new Sitemap(
      sitemap.label,
      sitemap.url,
      sitemap.security.asList,
      sitemap.container,
      sitemap.horizontal,
      if (sitemap.children == null || sitemap.children.isEmpty) Nil else sitemap.children.asScala.map(e => JSitemap2Sitemap(e)).toList
    )
  }
}

abstract class JPluginSupport extends PluginSupport with Log {

  import jeus.tool.webadmin.plugin.JPluginSupport._

  /**
   * The caller sees whatever the plugin returns, including edits made to the beans it was given.
   */
  final override def modifyMenus(menus: List[Menu]): List[Menu] =
    modifyJMenus(menus.map(m => Menu2JMenu(m)).asJava).asScala.map(m => JMenu2Menu(m)).toList

  final override def modifySitemap(sitemaps: List[Sitemap]): List[Sitemap] =
    modifyJSitemap(sitemaps.map(s => Sitemap2JSitemap(s)).asJava).asScala.map(s => JSitemap2Sitemap(s)).toList

  final override def basename: String = getBasename()

  /**
   * The base name of this plugin.
   */
  def getBasename(): String

  /**
   * Modifies the menus data
   *
   * @return the resulting menus
   */
  def modifyJMenus(menus: java.util.List[JMenu]): java.util.List[JMenu]

  /**
   * Modifies the sitemap data
   *
   * @return the resulting sitemap
   */
  def modifyJSitemap(sitemap: java.util.List[JSitemap]): java.util.List[JSitemap]

}

case class JMenu(@BeanProperty var label: String,
                 @BeanProperty var url: String,
                 @BeanProperty var security: java.util.List[String],
                 @BeanProperty var menus: java.util.List[JMenu]) {
  /**
   * Java-friendly constructor that starts with empty mutable security and child lists.
   */
  def this(label: String, url: String) = this(label, url, new java.util.ArrayList[String](), new java.util.ArrayList[JMenu]())
}

case class JSitemap(@BeanProperty var label: String,
                    @BeanProperty var url: String,
                    @BeanProperty var security: java.util.List[String],
                    @BeanProperty var container: Boolean = false,
                    @BeanProperty var horizontal: Boolean = false,
                    @BeanProperty var children: java.util.List[JSitemap] = List.empty[JSitemap].asJava) {
  /**
   * Gives empty mutable lists and both flags false, like JMenu's two-argument constructor.
   */
  def this(label: String, url: String) = this(label, url, new java.util.ArrayList[String](), false, false, new java.util.ArrayList[JSitemap]())
}
