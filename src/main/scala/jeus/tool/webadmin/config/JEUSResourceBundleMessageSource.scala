/*
 * Extends Spring's reloadable message source so that codes missing from the properties bundles
 * fall back to element descriptions read from XSD schema files under the base directory. A code of
 * the form element[prop] is looked up in a per-locale map from element to property to text. Schema
 * files are located per locale through ResourceFinder. The located files and the parsed maps are
 * cached in companion-object maps that all instances share.
 */
package jeus.tool.webadmin.config

import java.io.{File, FileNotFoundException}
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import jeus.tool.webadmin.ResourceFinder
import org.springframework.context.support.ReloadableResourceBundleMessageSource

import scala.collection.JavaConversions._
import scala.beans.BeanProperty

/**
  * JEUS가 사용하는 xsd에서 엘리먼트의 description을 가져와서 메시지로 정의할 수 있도록 좀더 편리하게 하기 위한
  * 메시지소스
  */
class JEUSResourceBundleMessageSource extends ReloadableResourceBundleMessageSource {

  import JEUSResourceBundleMessageSource._

  @BeanProperty var base: String = null
  private var schemaNames: List[String] = List("jeus-domain", "accounts", "policies", "jeus-nodes")
  private val ext = ".xsd"

  def schemas = schemaNames
  /**
   * Accepts only names ending in .xsd and strips the four-character extension, so accounts.xsd
   * becomes accounts; any other name throws.
   */
  def schemas_=(files: Array[String]) {
    schemaNames = files.map { file =>
      if (file.endsWith(ext)) file.substring(0, file.size - 4) else throw new IllegalArgumentException(s"$file is not schema name.")
    }.toList
  }

  /**
   * The greedy first group means a[b][c] yields element a[b] and prop c.
   */
  private val pattern = "(.+)\\[(.+)\\]".r

  override def resolveCodeWithoutArguments(code: String, locale: Locale): String = {
    val message = super.resolveCodeWithoutArguments(code, locale)

    // Schemas are consulted only when the properties bundles return null.
    if (message != null) message else resolveCodeFromSchema(code, locale)
  }

  def resolveCodeFromSchema(code: String, locale: Locale): String = {
    getSchemaBundle(locale).map { bundle =>
      code match {
        case pattern(element, prop) =>
          val props = bundle.getOrElse(element, Map.empty[String, String])
          props.getOrElse(prop, null)
        // Codes not in element[prop] form give null, which Spring treats as unresolved.
        case _ => null
      }
    }.getOrElse(null)
  }

  private def isExist(name: String, locale: Locale): Boolean = new File(base, name).exists

  def getSchemaBundle(locale: Locale): Option[Map[String, Map[String, String]]] = {
    Option {
      try {
        // Cached by requested locale; the stored locale comes from the first schema's lookup
        // result.
        supportedLocales.getOrElseUpdate(locale, {
          val found = schemaNames.map {
            schemaName => ResourceFinder.find(schemaName, ext, locale, isExist _)
          }

          (found(0)._2, found.map(_._1))
        })
      } catch {
        // Nothing is cached on failure, so the next call searches again.
        case ex: FileNotFoundException =>
          logger.warn(s"From [$base] Schema $schemaNames not found for MessageSource: ${ex.getMessage}")
          null
      }
    }.map {
      case (locale, files) => parseSchema(locale, files)
    }
  }

  private def parseSchema(locale: Locale, files: List[String]): Map[String, Map[String, String]] = {
    // Keyed by the found locale, so requested locales that share a fallback are parsed only once.
    cachedSchemaBundle.getOrElseUpdate(locale, {
      if (logger.isDebugEnabled)
        logger.debug(s"Start to parse schema [${files.mkString(", ")}] for $locale")

      files.foldLeft(Map.empty[String, Map[String, String]]) {
        case (result, file) =>
          val f = new File(base, file)
          val parser = new ElementDocumentParserImpl(f.getParent, f.getName)
          // An element name parsed again from a later file replaces the earlier entry.
          result ++ parser.parseElement()
      }
    })
  }
}

object JEUSResourceBundleMessageSource {
  private val cachedSchemaBundle: scala.collection.mutable.Map[Locale, Map[String, Map[String, String]]] = new ConcurrentHashMap[Locale, Map[String, Map[String, String]]]
  private val supportedLocales: scala.collection.mutable.Map[Locale, (Locale, List[String])] = new ConcurrentHashMap[Locale, (Locale, List[String])]
}
