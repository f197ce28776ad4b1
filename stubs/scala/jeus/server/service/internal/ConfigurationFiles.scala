// Stands in for the host server's configuration file store: reads and writes the domain home's domain.xml and
// the accounts.xml / policies.xml of each security domain with the JAXB binding package jeus.xml.binding.jeusDD.
package jeus.server.service.internal

import java.io.{File, StringReader, StringWriter}
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import javax.xml.bind.{JAXBContext, JAXBElement, Marshaller}
import javax.xml.transform.stream.StreamSource

import jeus.server.JeusEnvironment
import jeus.server.service.internal.ConfigurationType.ROOT_TYPE
import jeus.xml.binding.jeusDD.{AccountsType, DomainType, PoliciesType}

object ConfigurationFiles {
  val DEFAULT_SECURITY_DOMAIN = "SYSTEM_DOMAIN"

  private lazy val context: JAXBContext =
    JAXBContext.newInstance(classOf[DomainType].getPackage.getName, classOf[DomainType].getClassLoader)

  def rootClass(t: ConfigurationType): Class[_ <: AnyRef] = t.getRootType match {
    case ROOT_TYPE.domain => classOf[DomainType]
    case ROOT_TYPE.accounts => classOf[AccountsType]
    case ROOT_TYPE.policies => classOf[PoliciesType]
  }

  def file(t: ConfigurationType): File = {
    def securityDomain = Option(t.getSecurityDomain).filter(_.nonEmpty).getOrElse(DEFAULT_SECURITY_DOMAIN)
    t.getRootType match {
      case ROOT_TYPE.domain => JeusEnvironment.domainXml
      case ROOT_TYPE.accounts => new File(JeusEnvironment.securityDomainDir(securityDomain), "accounts.xml")
      case ROOT_TYPE.policies => new File(JeusEnvironment.securityDomainDir(securityDomain), "policies.xml")
    }
  }

  /** The activated (persisted) XML text of a root, None when its file does not exist. */
  def readText(t: ConfigurationType): Option[String] = {
    val f = file(t)
    if (f.isFile) Some(new String(Files.readAllBytes(f.toPath), StandardCharsets.UTF_8)) else None
  }

  def write(t: ConfigurationType, xml: String): File = {
    val f = file(t)
    f.getParentFile.mkdirs()
    if (t.getRootType == ROOT_TYPE.domain) ConfigurationBackups.keep(f)
    Files.write(f.toPath, xml.getBytes(StandardCharsets.UTF_8))
    f
  }

  def unmarshal(t: ConfigurationType, xml: String): AnyRef = {
    val element = context.createUnmarshaller.unmarshal(new StreamSource(new StringReader(xml)), rootClass(t))
    element.getValue.asInstanceOf[AnyRef]
  }

  def marshal(t: ConfigurationType, root: AnyRef): String = {
    val marshaller = context.createMarshaller
    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, java.lang.Boolean.TRUE)
    marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8")
    val writer = new StringWriter
    marshaller.marshal(asElement(root), writer)
    writer.toString
  }

  /** Reads the root of `t` from its file, or None when the file does not exist. */
  def read(t: ConfigurationType): Option[AnyRef] = readText(t).map(unmarshal(t, _))

  def copy(t: ConfigurationType, root: AnyRef): AnyRef = if (root == null) null else unmarshal(t, marshal(t, root))

  /** Wraps a root type in its global element through the package's ObjectFactory unless it is one already. */
  private def asElement(root: AnyRef): AnyRef =
    if (context.createJAXBIntrospector.isElement(root)) root
    else {
      val factoryClass = Class.forName(root.getClass.getPackage.getName + ".ObjectFactory", true, root.getClass.getClassLoader)
      val create = factoryClass.getMethods.find { m =>
        m.getReturnType == classOf[JAXBElement[_]] && m.getParameterTypes.toList == List(root.getClass)
      }.getOrElse(throw new IllegalArgumentException(s"no global element for ${root.getClass.getName}"))
      create.invoke(factoryClass.newInstance, root)
    }
}
