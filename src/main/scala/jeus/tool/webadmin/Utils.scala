/*
 * Helper functions for the web admin tool: formatting names and paths, reflecting over
 * JAXB-annotated classes, building URIs with URL encoding, and JSON conversion. The reflection
 * helpers share one runtime mirror tied to this object's class loader. JSON reading goes through
 * one shared Jackson mapper and turns the Scala type of T into a java.lang.reflect.Type, so
 * generic containers keep their element types.
 */
package jeus.tool.webadmin

import java.io.{InputStream, PrintWriter, StringWriter, UnsupportedEncodingException}
import java.lang.reflect.{Field, ParameterizedType, Type}
import java.net.{URLDecoder, URLEncoder}
import javax.xml.bind.annotation.{XmlElement, XmlEnum, XmlType}

import com.fasterxml.jackson.core.`type`.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.scala.DefaultScalaModule
import jeus.server.config.{Utils => UtilsInternal}
import jeus.tool.webadmin.XMLUtils.{getField, getProps}
import org.springframework.util.StringUtils
import org.springframework.web.util.UriComponentsBuilder

import scala.collection.JavaConversions
import scala.reflect.runtime.universe.{TermName, TypeTag, typeOf, Type => sType}
import scala.reflect.Manifest

object Utils {

  /**
   * Turns a dotted, hyphenated key into a display label: "a.b.session-timeout" keeps
   * "session-timeout" after the last dot, then capitalizes each hyphen token, giving "Session
   * Timeout". Blank or null input gives "".
   */
  def convertName(name: String): String = {
    if (!StringUtils.hasText(name)) {
      return ""
    }

    val converted =
      if (name.lastIndexOf(".") > -1) {
        name.substring(name.lastIndexOf(".") + 1)
      } else {
        name
      }

    converted.split('-').map { token =>
      s"${token.head.toUpper}${token.tail}"
    }.mkString(" ")
  }

  def getGenericClass[T: TypeTag]: Class[_] = getGenericClass(typeOf[T])

  private def getGenericClass(tpe: sType): Class[_] = runtimeMirror.runtimeClass(tpe.typeSymbol.asClass)

  /**
   * Classes resolved by getGenericClass and getType must be visible to this object's class loader.
   */
  private val runtimeMirror: scala.reflect.runtime.universe.RuntimeMirror = scala.reflect.runtime.universe.runtimeMirror(getClass.getClassLoader)
  def getType(clazz: Class[_]): sType = runtimeMirror.classSymbol(clazz).toType

  /**
   * True for JAXB structured types, meaning classes marked XmlType but not XmlEnum.
   */
  def isComplexType(target: Any): Boolean = {
    val clazz = target.getClass
    clazz.isAnnotationPresent(classOf[XmlType]) && !clazz.isAnnotationPresent(classOf[XmlEnum])
  }

  /**
   * Reads the field even when it is private; any failure is rethrown as IllegalArgumentException
   * naming the target and the field.
   */
  def getValue(target: Any, fieldName: String): AnyRef = {
    try {
      val field: Field = getField(target.getClass, fieldName)
      field.setAccessible(true)
      field.get(target)
    } catch {
      case exception: Throwable => throw new IllegalArgumentException(s"fail to get a value from $target with $fieldName", exception)
    }
  }

  def printStacktrace(exception: Throwable): String = {
    val writer = new StringWriter
    exception.printStackTrace(new PrintWriter(writer))
    writer.toString
  }

  def split(text: String): Array[String] = split(text, '.')

  def split(text: String, delimiter: Char): Array[String] = UtilsInternal.split(text, delimiter)

  /**
   * A target counts as existing only when every property marked XmlElement(required = true) holds
   * a non-null value.
   */
  def isExist(target: Any): Boolean = {
    val requiredFieldNames: List[String] = getRequiredFieldNames(target.getClass)
    isExist(target, requiredFieldNames)
  }

  /**
   * Properties from getProps with no matching field are dropped through the NoSuchFieldException
   * case rather than failing.
   */
  private def getRequiredFieldNames(clazz: Class[_]): List[String] = {
    val props: List[String] = getProps(clazz)
    props.map { fieldName =>
      try {
        val field: Field = getField(clazz, fieldName)
        val annotation = field.getAnnotation(classOf[XmlElement])
        if (annotation != null && annotation.required) {
          fieldName
        } else {
          null
        }
      } catch { case _: NoSuchFieldException => null }
    }.filter(_ != null).toList
  }

  /**
   * Names are trimmed before lookup; an empty list yields true.
   */
  def isExist(target: Any, fieldNames: List[String]): Boolean = !fieldNames.exists(fieldName => getValue(target, fieldName.trim) == null)

  /**
   * Null stays null; a Scala or Java list, or an array matching Array[Any], is joined with ", ",
   * so List(1, 2) becomes "1, 2".
   */
  def toString(value: Any): String = value match {
    case null => null
    case v: List[Any@unchecked] => v.mkString(", ")
    case v: java.util.List[Any@unchecked] => JavaConversions.asScalaBuffer(v).mkString(", ")
    case arr: Array[Any] => arr.mkString(", ")
    case v => v.toString
  }

  /**
   * Pair arguments become query parameters; every other argument is double-encoded and fills the
   * URI template variables in order. For example buildUri("/s/{id}", "a b", "page" -> 2) gives
   * "/s/a%2Bb?page=2".
   */
  def buildUri(url: String, ids: Any*): String = {
    val (arguments, queries) = ids.foldLeft[(List[String], List[(String, Any)])](List.empty -> List.empty) { case ((result1, result2), temp) =>
      temp match {
        case tuple: (String, Any) => (result1, result2.:+(tuple))
        case v => (result1.:+(encode(v.toString)), result2)
      }
    }
    val builder = UriComponentsBuilder.fromPath(url)
    queries.foreach {
      // A List value repeats the parameter, so "n" -> List(1, 2) adds n=1&n=2.
      case (name, value: List[_]) => builder.queryParam(name, value.map(_.asInstanceOf[AnyRef]).toArray: _*)
      case (name, value) => builder.queryParam(name, value.asInstanceOf[AnyRef])
    }
    builder.buildAndExpand(arguments: _*).toUriString
  }

  /**
   * Encodes twice, so "a b" becomes "a+b" and then "a%2Bb"; decode strips both layers again.
   */
  def encode(source: String): String = {
    val encoded = URLEncoder.encode(source, "UTF-8")
    URLEncoder.encode(encoded, "UTF-8")
  }

  def decode(source: String): String = {
    val decoded = URLDecoder.decode(source, "UTF-8")
    URLDecoder.decode(decoded, "UTF-8")
  }

  /**
   * Each segment is encoded on its own so the separating slashes survive, and the result always
   * begins with "/". Blank input is returned unchanged.
   */
  def encodePath(path: String): String = {
    if (StringUtils.hasText(path)) {
      val tokens = split(path, '/')
      tokens.foldLeft("") {
        case (result, token) =>
          try {
            s"$result/${URLEncoder.encode(token, "UTF-8")}"
          } catch {
            case _: UnsupportedEncodingException => s"$result/$token"
          }
      }
    } else {
      path
    }
  }

  /**
   * Camel-cases each dotted segment and drops blank segments, so "server-config..thread-pool"
   * becomes "serverConfig.threadPool"; blank input gives null.
   */
  def normalizePath(schema: String): String = {
    if (StringUtils.hasText(schema)) {
      schema.split('.').filter(token => StringUtils.hasText(token)).map { token =>
        token.split('-') match {
          case part1 => part1.tail.foldLeft(part1.head) {
            case (result, part) =>
              result + (part.head.toUpper + part.tail)
          }
        }
      }.mkString(".")
    } else {
      null
    }
  }

  /**
   * The Scala module lets Jackson read and write case classes and Scala collections.
   */
  private val mapper = {
    val mapper = new ObjectMapper
    mapper.registerModule(DefaultScalaModule)
    mapper
  }
  def deserialize[T: Manifest](source: java.io.InputStream): T = mapper.readValue(source, typeReference[T])
  def deserialize[T: Manifest](source: String): T = mapper.readValue(source, typeReference[T])
  def serialize(value: Any): String = {
    val writer = new java.io.StringWriter
    mapper.writeValue(writer, value)
    writer.toString
  }
  /**
   * Overrides getType so Jackson receives the full generic type built below rather than relying on
   * its own type capture.
   */
  private def typeReference[T: TypeTag] = new TypeReference[T] {
    override def getType = typeFromManifest(typeOf[T])
  }

  /**
   * Recurses through type arguments: List[Map[String, Int]] becomes a ParameterizedType with raw
   * type List and one argument, itself a ParameterizedType for Map.
   */
  private def typeFromManifest(tpe: sType): java.lang.reflect.Type = {
    tpe.typeArgs match {
      case Nil => getGenericClass(tpe)
      case list => new ParameterizedType {
        override def getRawType: Type = getGenericClass(tpe)
        override def getActualTypeArguments: Array[Type] = list.map(typeFromManifest).toArray
        override def getOwnerType: Type = null
      }
    }
  }

  /**
   * True when the declared member's type is a java.lang.Number subtype or weakly conforms to
   * Double, which covers Int and Long. A missing member becomes IllegalArgumentException.
   */
  def isNumber[T: TypeTag](name: String): Boolean = {
    try {
      val term = typeOf[T].decl(TermName(name))
      val info = term.asTerm.info
      info.resultType <:< typeOf[java.lang.Number] || info.resultType.weak_<:<(typeOf[Double])
    } catch {
      case e: Exception => throw new IllegalArgumentException(s"${typeOf[T]} must have a field [$name]", e)
    }
  }
}
