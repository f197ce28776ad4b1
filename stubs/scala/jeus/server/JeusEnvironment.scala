// Stands in for the host server's class jeus.server.JeusEnvironment: the environment of the running server,
// taken from system properties (`jeus.home` required, `jeus.server.port`, `jeus.domain.name`, `jeus.server.name`)
// and from the domain home's domain.xml.
package jeus.server

import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

import org.w3c.dom.Element

object JeusEnvironment {
  def currentServerContext(): ServerContext = new ServerContext

  def currentDomain(): DomainContext = new DomainContext(domainName)

  /** The home directory (system property `jeus.home`). */
  def jeusHome: File = sys.props.get("jeus.home").filter(_.trim.nonEmpty).map(h => new File(h.trim))
    .getOrElse(throw new IllegalStateException("The system property jeus.home is not set."))

  /** `jeus.domain.name`, else the single directory under <home>/domains. */
  def domainName: String = sys.props.get("jeus.domain.name").filter(_.trim.nonEmpty).map(_.trim).getOrElse {
    val dirs = Option(new File(jeusHome, "domains").listFiles).getOrElse(Array[File]()).filter(_.isDirectory)
    if (dirs.length == 1) dirs(0).getName
    else throw new IllegalStateException(s"Set jeus.domain.name: ${new File(jeusHome, "domains")} holds ${dirs.length} domains.")
  }

  def domainHome: File = new File(new File(jeusHome, "domains"), domainName)

  def domainConfigDir: File = new File(domainHome, "config")

  def domainXml: File = new File(domainConfigDir, "domain.xml")

  def securityDomainDir(securityDomain: String): File = new File(new File(domainConfigDir, "security"), securityDomain)

  @volatile private var adminServerCache: (File, Long, String) = (null, 0L, null)

  /** The admin server named in domain.xml (`<admin-server-name>`), read again when the file changes. */
  def adminServerName: String = {
    val file = domainXml
    val (cachedFile, modified, name) = adminServerCache
    if (file == cachedFile && file.lastModified == modified) name
    else {
      val read = readAdminServerName(file)
      adminServerCache = (file, file.lastModified, read)
      read
    }
  }

  private def readAdminServerName(domainXml: File): String = {
    val factory = DocumentBuilderFactory.newInstance
    factory.setNamespaceAware(true)
    val root = factory.newDocumentBuilder.parse(domainXml).getDocumentElement
    val children = root.getChildNodes
    (0 until children.getLength).map(children.item).collectFirst {
      case e: Element if e.getLocalName == "admin-server-name" => e.getTextContent.trim
    }.getOrElse(throw new IllegalStateException(s"No admin-server-name in $domainXml"))
  }

  /** The server this JVM runs: `jeus.server.name`, else the admin server. */
  def serverName: String = sys.props.get("jeus.server.name").filter(_.trim.nonEmpty).map(_.trim).getOrElse(adminServerName)
}

/** What the console reads of the running server. */
class ServerContext {
  def getServerName(): String = JeusEnvironment.serverName

  def getListenPort(): Int = Integer.getInteger("jeus.server.port", 8080)

  def getLocalAddress(): String = "127.0.0.1"

  def getJeusHome(): String = JeusEnvironment.jeusHome.getPath
}

class DomainContext(name: String) {
  def getName(): String = name
}
