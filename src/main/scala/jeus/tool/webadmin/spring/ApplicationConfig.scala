/*
 * Builds the root application context's shared beans: a message source, two session-scoped state
 * holders, and the menu and sitemap lists read from JSON on the classpath. The optional plugins
 * list is the common thread: it adds message basenames, and each plugin in turn rewrites the
 * parsed menus and sitemap. Settings is created first in a session so that Current can copy its
 * server group type. A failed JSON load gives an empty list and a warning instead of stopping
 * startup.
 */
package jeus.tool.webadmin.spring

import java.io.InputStream

import jeus.tool.webadmin.config.{ConfigurationManager, JEUSResourceBundleMessageSource}
import jeus.tool.webadmin.tags.{Menu, Sitemap}
import jeus.tool.webadmin.{Current, Environment, Log, Settings, SettingsManager, _}
import org.springframework.beans.factory.annotation.{Autowired, Value}
import org.springframework.context.annotation.ComponentScan.Filter
import org.springframework.context.annotation._
import org.springframework.context.MessageSource
import org.springframework.core.io.Resource
import org.springframework.stereotype.Controller
import org.springframework.util.StringUtils

import scala.collection.JavaConversions

// Scans the whole webadmin package but leaves out @Controller and @Configuration classes, so
// controllers are registered only by WebConfig's own scan of the controller package.
@Configuration
@ComponentScan(
  basePackages = Array("jeus.tool.webadmin"),
  excludeFilters = Array(
    new Filter(`type` = FilterType.ANNOTATION, value = Array(classOf[Controller])),
    new Filter(`type` = FilterType.ANNOTATION, value = Array(classOf[Configuration]))
  )
)
class ApplicationConfig extends Log {

  import JavaConversions._

  /**
   * With required = false and no plugin beans, the empty Seq default stays, converted to a
   * java.util.List by JavaConversions; every fold and map below then leaves its input unchanged.
   */
  @Autowired(required = false)
  private var plugins: java.util.List[plugin.Plugin] = Seq.empty[plugin.Plugin]

  @Value("classpath:/menu.json") private var menuResource: Resource = _
  @Value("classpath:/sitemap.json") private var sitemapResource: Resource = _

  @Bean
  def messageSource(environment: Environment): MessageSource = {
    val messageSource = new JEUSResourceBundleMessageSource

    // The two built-in basenames come first, followed by each plugin's basename; plugins whose
    // basename is null or blank are dropped by hasText.
    val basenames = Seq("WEB-INF/messages/commons", "classpath:/messages") ++
      plugins.map(_.basename).filter(StringUtils.hasText)
    messageSource.setBasenames(basenames.toArray: _*)

    // When a key has no message, the code itself is rendered instead of an exception being thrown.
    messageSource.setUseCodeAsDefaultMessage(true)
    messageSource.setBase(environment.schemaHome)
    messageSource
  }

  /*
   This settings scoped bean is internally used for storing all settings of system from client in app.
    */
  @Bean
  @Scope(value = "session", proxyMode = ScopedProxyMode.TARGET_CLASS)
  def settings(manager: SettingsManager): Settings = {
    // A session-scoped proxy lets singletons inject Settings while each HTTP session still gets
    // its own instance from the manager.
    manager.newSettings
  }

  /*
    This current scoped bean is internally used for storing per session state for executing commands.
   */
  @Bean
  @Scope(value = "session", proxyMode = ScopedProxyMode.TARGET_CLASS)
  def current(manager: ConfigurationManager, settings: Settings): Current = {
    // Both fields must be set before initialize() runs; settings here is the proxy, so it resolves
    // to the same session's Settings.
    val current = new Current
    current.hasLock = manager.hasLock
    current.serverGroupType = settings.serverGroupType
    current.initialize()
    current
  }

  /*
    This menus bean is internally used for storing all menus for UI in app.
   */
  @Bean(name = Array("jeus.menus"))
  def menus: scala.List[Menu] = {
    // Each plugin receives the previous plugin's result; with plugins A then B this yields
    // B.modifyMenus(A.modifyMenus(parsed)).
    plugins.foldLeft(menus(menuResource.getInputStream)) { (menus, plugin) => plugin.modifyMenus(menus) }
  }

  def menus(source: InputStream): scala.List[Menu] = {
    load[Menu](source)
  }

  /*
    This sitemap bean is internally used for storing site maps for searching from client in app.
   */
  @Bean(name = Array("jeus.sitemap"))
  def sitemap: scala.List[Sitemap] = {
    // Folds plugins over the parsed sitemap the same way menus does, in plugin list order.
    plugins.foldLeft(sitemap(sitemapResource.getInputStream)) { (sitemap, plugin) => plugin.modifySitemap(sitemap) }
  }

  def sitemap(source: InputStream): scala.List[Sitemap] = {
    load[Sitemap](source)
  }

  /**
   * Any Throwable, including a parse error, is logged with the element type from the Manifest and
   * turned into an empty list; the finally block closes the stream on both paths.
   */
  private def load[T: Manifest](source: InputStream): scala.List[T] = try {
      Utils.deserialize[scala.List[T]](source)
    } catch {
      case e: Throwable =>
        val t = implicitly[Manifest[T]]
        warn(s"fail to load [$t].", e)
        scala.List.empty
    } finally {
      source.close()
    }
}
