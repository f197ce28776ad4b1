/*
 * Loads and saves key/value settings as properties files in the classpath root directory, with a
 * per-user file laid over a shared default file. newSettings copies the default file into a
 * Settings object and then the current user's file, so user keys win. save writes only the keys
 * whose values differ from the default file, into the user's file. Both paths build file names
 * from basename.
 */
package jeus.tool.webadmin

import scala.collection.JavaConversions._
import scala.collection.mutable

import java.io._
import java.net.URL
import java.util.Locale
import java.util.Properties

import org.springframework.security.core.context.SecurityContextHolder
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Component
import org.springframework.util.StringUtils

@Component
class SettingsManager extends Log {

  @Autowired
  private var environment: Environment = _

  /**
   * Lazy, so environment is read on first use; any failure there leaves the locale null.
   */
  private lazy val defaultLocale: Locale = try environment.defaultLocale catch { case _: Throwable => null }

  @scala.beans.BeanProperty
  var basename: String = "settings"

  /**
   * Yields null when there is no authentication or reading its name throws; newSettings and save
   * both test for this.
   */
  def username: String = try {
    SecurityContextHolder.getContext.getAuthentication.getName
  } catch {
    case _: Throwable => null
  }

  def newSettings(): Settings = {
    val settings = new Settings
    settings.defaultLocale = defaultLocale
    // The default file goes in first so that putAll from the user file overrides matching keys.
    settings.putAll(load(fileName))
    if (StringUtils.hasText(username)) {
      try {
        settings.putAll(load(fileName(username)))
      } catch {
        case t: Throwable => debug(s"fail to load user setting.", t)
      }
    }
    settings
  }

  private def fileName: String = {
    fileName(null)
  }

  /**
   * Example: basename "settings" with user "admin" gives "settings.admin.properties".
   */
  private def fileName(username: String): String = if (username == null) {
    s"$basename.properties"
  } else {
    s"$basename.$username.properties"
  }

  /**
   * Any failure, including a missing file, returns an empty map, so a user without a file just
   * sees the defaults.
   */
  def load(fileName: String): Map[String, String] = {
    var in: InputStream = null
    try {
      val resource = getResource(fileName)
      in = new FileInputStream(resource)
      val properties = new Properties
      properties.load(in)
      properties.stringPropertyNames map { key =>
        (key, properties.getProperty(key))
      } toMap
    } catch {
      case t: Throwable => {
        debug(s"fail to load [${fileName}]", t)
        Map()
      }
    } finally {
      if (in != null) try in.close catch { case _: Throwable => }
    }

  }

  def getResource(fileName: String) = {
    val url: URL = getClass.getResource("/")
    new File(url.toURI).getPath + File.separator + fileName
  }

  def save(settings: Settings) {
    if (username == null) return
    var os: OutputStream = null
    try {
      // With no authenticated user, fileName(null) would name the default file itself, so saving
      // is skipped above.
      val resource = getResource(fileName(username))
      os = new FileOutputStream(resource)
      val target = getTarget(settings.getAll)
      val properties = new Properties
      (properties: java.util.Hashtable[Object, Object]).putAll(target)
      properties.store(os, null)
    } catch {
      case t: Throwable =>
        debug(s"fail to save.", t)
        // Unlike load, a failed write is rethrown after logging.
        throw t
    } finally {
      if (os != null) try os.close catch { case _: Throwable => }
    }
  }

  /**
   * Example: defaults {a=1,b=2} and target {a=1,b=3,c=null} give {b=3}, because a equals its
   * default and c is null.
   */
  def getTarget(target: Map[String, String]): Map[String, String] = {
    val result = mutable.Map[String, String]()
    result ++= target

    val defaultProperties = load(fileName)
    defaultProperties foreach {
      case (key, _) =>
        if (result.containsKey(key)) {
          val defaultValue = defaultProperties.get(key)
          val option = result.get(key)
          if (defaultValue == option) {
            result.remove(key)
          }
        }
    }
    result.filter(_._2 != null).toMap
  }

}
