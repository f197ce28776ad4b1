package jeus.tool.webadmin

import scala.collection.JavaConversions._
import scala.annotation.tailrec

import java.io._
import javax.xml.namespace.QName
import javax.xml.bind.annotation._
import javax.xml.bind.{ JAXBElement, JAXBContext }
import javax.xml.parsers.SAXParserFactory
import javax.xml.transform.sax.SAXSource
import java.lang.reflect._

import org.xml.sax.InputSource

object XMLUtils {

  private def hasText(text: String) = text != null && text.trim.length > 0

  def getDefaultValue[T](clazz: Class[_], name: String, classType: Class[T]): T = {
    val field = getField(clazz, name)
    getDefaultValue(field, classType)
  }

  /*
   * 특정 필드의 XmlElement 어노테이션의 defaultValue를 반환한다.
   * classType에 해당하는 타입으로 형변환하여 반환한다.
   */

  def getDefaultValue[T](field: Field, classType: Class[T]): T = {
    val xmlElement = field.getAnnotation(classOf[XmlElement])
    if (xmlElement == null) {
      return null.asInstanceOf[T]
    }
    convert(xmlElement.defaultValue, classType)
  }

  def convert[T](defaultValue: String, classType: Class[T]): T = {
    if (defaultValue == null || defaultValue == "\u0000") {
      return null.asInstanceOf[T]
    }

    if (classType == classOf[String] || classType == classOf[Object]) {
      return defaultValue.asInstanceOf[T]
    }

    if (classType.isEnum) {
      return convertEnum(defaultValue, classType)
    }

    try {
      convertWithValueOf(defaultValue, classType)
    } catch {
      case e: NoSuchMethodException => return null.asInstanceOf[T]
    }
  }

  private def convertEnum[T](defaultValue: String, classType: Class[T]): T = try {
    convertWith("fromValue", defaultValue, classType)
  } catch {
    case t: Throwable => convertWithValueOf(defaultValue, classType)
  }

  private def convertWithValueOf[T](defaultValue: String, classType: Class[T]): T = convertWith("valueOf", defaultValue, classType)

  private def convertWith[T](methodName: String, defaultValue: String,
                             classType: Class[T]): T = try {
    val valueOf = classType.getMethod(methodName, classOf[String])
    valueOf.invoke(null, defaultValue).asInstanceOf[T]
  } catch {
    case e: InvocationTargetException => throw e.getCause
  }

  /*
   * 객체의 필드값들중에 null인 값들의 디폴트값을 찾아서 채워준다. 중첩된 객체의 필드값도 채워준다.
   */

  def fillDefault[T](target: T): T = {
    val clazz = target.getClass
    getProps(clazz) foreach { prop =>
      if (hasText(prop)) {
        setDefaultValue(target, clazz, prop)
      }
    }
    target
  }

  /*
   * 객체의 필드값들의 javax.xml.bind.annotation.XmlType에 있는 정보를 참고해서 얻을수 있다.
   * 필드값이 클래스타입일 경우 javax.xml.bind.annotation.XmlType이 없는 클래스타입은 얻어오지 못한다.
   */

  def getProps(clazz: Class[_]): List[String] = getProps(clazz, List[String]()).distinct

  @tailrec
  private def getProps(clazz: Class[_], props: List[String]): List[String] = clazz match {
    case null => props
    case _ =>
      val superClazz = clazz.getSuperclass
      val newProps = (clazz :: clazz.getInterfaces.to[List]).foldLeft(props) { (result, clazz) =>
        getPropsFromClass(clazz) ::: result
      }
      getProps(superClazz, newProps)
  }

  /*
   * 클래스에 선언된 javax.xml.bind.annotation.XmlType에 있는 propOrder정보를 반환한다.
   */

  private def getPropsFromClass(clazz: Class[_]): List[String] = {
    val xmlType = clazz.getAnnotation(classOf[XmlType])
    if (xmlType == null) {
      Nil
    } else {
      xmlType.propOrder.to[List]
    }
  }

  /*
   * clazz에서 name에 해당하는 필드의 XmlElement의 defaultValue를 읽어서 target의 해당 필드값으로 설정한다.
   */

  private def setDefaultValue[T](target: T, clazz: Class[_], name: String) {
    try {
      val field = getField(clazz, name)
      field.setAccessible(true)
      val classType = field.getType
      val currentValue = field.get(target)
      if (currentValue == null) {
        val defaultValue = getDefaultValue(clazz, name, classType)
        if (defaultValue != null) {
          field.set(target, defaultValue)
        }
      } else if (classType.isAssignableFrom(classOf[java.util.List[_]])) {
        fillDefaultToList(currentValue.asInstanceOf[java.util.List[Any]])
      } else if (!classType.isPrimitive) {
        fillDefault(currentValue)
      }
    } catch {
      case t: Throwable => throw new IllegalArgumentException("fail to set defaultValue.", t)
    }
  }

  def getField(clazz: Class[_], name: String): Field =
    try clazz.getDeclaredField(name) catch {
      case e: NoSuchFieldException =>
        val superClazz = clazz.getSuperclass
        if (superClazz == null) throw e else getField(superClazz, name)
    }

  def fillDefaultToList[T](list: java.util.List[T]): java.util.List[T] =
    if (list == null) null
    else {
      list foreach fillDefault
      list
    }

  def strip[T](target: T, elementName: String, out: PrintStream) {
    val context = JAXBContext.newInstance("jeus.xml.binding.jeusDD")
    val marshaller = context.createMarshaller()
    marshaller.setProperty("jaxb.formatted.output", Boolean.box(true))
    marshaller.setProperty("jaxb.fragment", Boolean.box(true))
    marshaller.setProperty("jaxb.encoding", "utf-8")
    marshaller.marshal(new JAXBElement(new QName("http://www.tmaxsoft.com/xml/ns/jeus", elementName), target.getClass.asInstanceOf[Class[T]], target), out)
  }

  def stripToString[T](target: T, elementName: String) = {
    val bout = new ByteArrayOutputStream
    val out = new PrintStream(bout, true)
    strip(target, elementName, out)
    out.flush()
    bout.toString("UTF-8")
  }

  def toJAXB[T](clazz: Class[T], is: InputStream): T = {
    val context = JAXBContext.newInstance("jeus.xml.binding.jeusDD")
    val unmarshaller = context.createUnmarshaller()
    // parser that does not resolve external entities
    val parserFactory = SAXParserFactory.newInstance()
    parserFactory.setNamespaceAware(true)
    parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
    parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
    val source = new SAXSource(parserFactory.newSAXParser().getXMLReader, new InputSource(is))
    unmarshaller.unmarshal(source) match {
      case x: JAXBElement[_] => x.getValue.asInstanceOf[T]
      case x                 => x.asInstanceOf[T]
    }
  }

  def toJAXB[T](clazz: Class[T], source: String): T = {
    val context = JAXBContext.newInstance("jeus.xml.binding.jeusDD")
    val unmarshaller = context.createUnmarshaller()
    // parser that does not resolve external entities
    val parserFactory = SAXParserFactory.newInstance()
    parserFactory.setNamespaceAware(true)
    parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
    parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
    val saxSource = new SAXSource(parserFactory.newSAXParser().getXMLReader, new InputSource(new StringReader(source)))
    unmarshaller.unmarshal(saxSource) match {
      case x: JAXBElement[_] => x.getValue.asInstanceOf[T]
      case x                 => x.asInstanceOf[T]
    }
  }

}
