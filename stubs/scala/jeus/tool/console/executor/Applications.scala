// Stands in for the host server's application management on the domain administration server: the application
// repository (installed archives under <domain home>/.applications/<id>/), the deployment records in the domain
// configuration (deployedApplications), the state of each application per target server (in memory; no
// application code runs here) and the deployment plans (<domain home>/.deployment-plans/).
package jeus.tool.console.executor

import java.io.{ByteArrayInputStream, File}
import java.nio.file.{Files, StandardCopyOption}
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.{ZipFile, ZipInputStream}
import javax.xml.parsers.DocumentBuilderFactory

import scala.collection.JavaConversions._

import jeus.server.JeusEnvironment
import jeus.server.service.internal.{ConfigurationFiles, ConfigurationManagerService, ConfigurationType}
import jeus.tool.console.model.TabularData
import jeus.xml.binding.jeusDD._
import org.w3c.dom.Element

object Applications {
  val INSTALLED = "INSTALLED"
  val DISTRIBUTED = "DISTRIBUTED"
  val RUNNING = "RUNNING"
  val STOPPED = "STOPPED"

  private val domainType = new ConfigurationType(ConfigurationType.ROOT_TYPE.domain)

  def repository: File = new File(JeusEnvironment.domainHome, ".applications")

  def plans: File = new File(JeusEnvironment.domainHome, ".deployment-plans")

  /** (application id, server) -> state */
  private val states = new ConcurrentHashMap[(String, String), String]()
  private val contextPaths = new ConcurrentHashMap[String, String]()
  private val installTimes = new ConcurrentHashMap[String, java.lang.Long]()

  def table(displayNames: String*): TabularData = new TabularData(null, seqAsJavaList(displayNames))

  def row(cells: Any*): java.util.List[Object] = new java.util.ArrayList[Object](cells.map(_.asInstanceOf[Object]))

  def ids(line: CommandLine): List[String] =
    (line.args.flatMap(_.split(",")) ++ line.option("id").toList.flatMap(_.split(","))).map(_.trim).filter(_.nonEmpty).distinct

  // ---- domain configuration

  def domain: DomainType = ConfigurationFiles.read(domainType).map(_.asInstanceOf[DomainType])
    .getOrElse(throw new CommandException(s"No domain configuration at ${ConfigurationFiles.file(domainType)}"))

  def deployed(d: DomainType = domain): List[DeployedApplicationType] =
    Option(d.getDeployedApplications).map(_.getDeployedApplication.toList).getOrElse(Nil)

  def record(id: String, d: DomainType = domain): Option[DeployedApplicationType] = deployed(d).find(_.getId == id)

  /** Changes the domain configuration as the server does at run time: the activated file and the lock holder's copy. */
  def change(f: DomainType => Unit): Unit = {
    val apply = (root: AnyRef) => f(root.asInstanceOf[DomainType])
    ConfigurationManagerService.current match {
      case Some(manager) => manager.applyRuntimeChange(domainType)(apply)
      case None =>
        val root = domain
        f(root)
        ConfigurationFiles.write(domainType, ConfigurationFiles.marshal(domainType, root))
    }
  }

  def serverNames(d: DomainType): List[String] = Option(d.getServers).map(_.getServer.toList.map(_.getName)).getOrElse(Nil)

  def clusterMembers(d: DomainType): Map[String, List[String]] = Option(d.getClusters).map(_.getCluster.toList.map { c =>
    c.getName -> Option(c.getServers).map(_.getServerName.toList).getOrElse(Nil)
  }.toMap).getOrElse(Map())

  /** The servers an application's targets reach: its servers and the members of its clusters (all servers for all-target). */
  def targetServers(app: DeployedApplicationType, d: DomainType): List[String] = Option(app.getTargets) match {
    case None => Nil
    case Some(t) if t.getAllTarget != null => serverNames(d)
    case Some(t) =>
      val members = clusterMembers(d)
      (t.getServer.toList.map(_.getName) ++ t.getCluster.toList.flatMap(c => members.getOrElse(c.getName, Nil))).distinct
  }

  def targetText(app: DeployedApplicationType): String = Option(app.getTargets) match {
    case None => "-"
    case Some(t) if t.getAllTarget != null => "all"
    case Some(t) =>
      val names = t.getServer.toList.map(_.getName) ++ t.getCluster.toList.map("cluster:" + _.getName)
      if (names.isEmpty) "-" else names.mkString(", ")
  }

  /** Checks target names against the configuration; an unknown one is refused. */
  def checkTargets(servers: List[String], clusters: List[String], d: DomainType): Unit = {
    val unknownServers = servers.filterNot(serverNames(d).contains)
    if (unknownServers.nonEmpty) throw new CommandException(s"Unknown target server: ${unknownServers.mkString(", ")}")
    val unknownClusters = clusters.filterNot(clusterMembers(d).contains)
    if (unknownClusters.nonEmpty) throw new CommandException(s"Unknown target cluster: ${unknownClusters.mkString(", ")}")
  }

  def removeWhere[T](l: java.util.List[T])(p: T => Boolean): Unit = l.toList.filter(p).foreach(e => l.remove(e))

  def list(line: CommandLine, key: String): List[String] =
    line.option(key).toList.flatMap(_.split(",")).map(_.trim).filter(_.nonEmpty).distinct

  // ---- state per server

  def state(id: String, server: String): String = Option(states.get((id, server))).getOrElse(INSTALLED)

  def setState(id: String, server: String, state: String): Unit = states.put((id, server), state)

  def clearState(id: String): Unit = states.keySet.toList.filter(_._1 == id).foreach(states.remove)

  /** The state of an application as a whole: RUNNING when running anywhere, else the state of its first target. */
  def overallState(id: String, servers: List[String]): String = {
    val all = servers.map(state(id, _))
    if (all.contains(RUNNING)) RUNNING else all.headOption.getOrElse(INSTALLED)
  }

  private val reloads = new ConcurrentHashMap[String, String]()

  /** When a web context was last reloaded, or "-". */
  def reloaded(context: String): String = Option(reloads.get(context)).getOrElse("-")

  def reload(context: String): Unit =
    reloads.put(context, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date))

  def contextPath(id: String): String = Option(contextPaths.get(id)).getOrElse("/" + id)

  def setContextPath(id: String, path: String): Unit = contextPaths.put(id, path)

  // ---- repository

  case class Installed(id: String, archive: File) {
    lazy val content = Archive(archive)
    def applicationType: String = content.applicationType
    def installTime: Long = Option(installTimes.get(id)).map(_.longValue).getOrElse(archive.lastModified)
  }

  def installed: List[Installed] = Option(repository.listFiles).toList.flatten.filter(_.isDirectory).sortBy(_.getName)
    .flatMap(dir => Option(dir.listFiles).toList.flatten.headOption.map(Installed(dir.getName, _)))

  def installedApp(id: String): Option[Installed] = installed.find(_.id == id)

  /** Copies an archive (file or directory) into the repository under the id and returns the copy. */
  def install(id: String, source: File): Installed = {
    if (!source.exists) throw new CommandException(s"The application archive $source does not exist.")
    val dir = new File(repository, id)
    delete(dir)
    dir.mkdirs()
    val target = new File(dir, source.getName)
    copy(source, target)
    installTimes.put(id, System.currentTimeMillis)
    Installed(id, target)
  }

  def uninstall(id: String): Unit = {
    delete(new File(repository, id))
    installTimes.remove(id)
    contextPaths.remove(id)
    clearState(id)
  }

  def idOf(file: File): String = {
    val name = file.getName
    val dot = name.lastIndexOf('.')
    if (dot > 0 && !file.isDirectory) name.substring(0, dot) else name
  }

  def copy(source: File, target: File): Unit =
    if (source.isDirectory) {
      target.mkdirs()
      Option(source.listFiles).toList.flatten.foreach(f => copy(f, new File(target, f.getName)))
    } else Files.copy(source.toPath, target.toPath, StandardCopyOption.REPLACE_EXISTING)

  def delete(f: File): Unit = {
    if (f.isDirectory) Option(f.listFiles).toList.flatten.foreach(delete)
    f.delete()
  }
}

/** What an application archive (a file or an exploded directory, or a module inside an EAR) holds. */
class Archive(read: String => Option[Array[Byte]], name: String, isDirectory: Boolean) {
  def has(path: String): Boolean = read(path).isDefined

  def applicationType: String =
    if (has("META-INF/application.xml") || name.toLowerCase.endsWith(".ear")) "EAR"
    else if (has("WEB-INF/web.xml") || name.toLowerCase.endsWith(".war")) "WAR"
    else if (has("META-INF/ra.xml") || name.toLowerCase.endsWith(".rar")) "RAR"
    else if (has("META-INF/application-client.xml")) "CAR"
    else "EJB"

  private def elements(path: String, tag: String): List[Element] = read(path).toList.flatMap { bytes =>
    val factory = DocumentBuilderFactory.newInstance
    factory.setNamespaceAware(true)
    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
    val doc = factory.newDocumentBuilder.parse(new ByteArrayInputStream(bytes))
    val nodes = doc.getElementsByTagNameNS("*", tag)
    (0 until nodes.getLength).map(nodes.item(_).asInstanceOf[Element]).toList
  }

  private def child(e: Element, tag: String): String = {
    val nodes = e.getElementsByTagNameNS("*", tag)
    if (nodes.getLength == 0) null else nodes.item(0).getTextContent.trim
  }

  /** (servlet name, class) of WEB-INF/web.xml */
  def servlets: List[(String, String)] = elements("WEB-INF/web.xml", "servlet").map(s => (child(s, "servlet-name"), child(s, "servlet-class")))

  /** (bean name, kind, class) of META-INF/ejb-jar.xml */
  def beans: List[(String, String, String)] = for {
    kind <- List("session", "entity", "message-driven")
    bean <- elements("META-INF/ejb-jar.xml", kind)
  } yield (child(bean, "ejb-name"), kind, child(bean, "ejb-class"))

  /** (module name, "war" or "ejb", uri, context root) of META-INF/application.xml */
  def modules: List[(String, String, String, String)] = elements("META-INF/application.xml", "module").flatMap { m =>
    Option(child(m, "web-uri")).map(uri => (Archive.baseName(uri), "war", uri, child(m, "context-root")))
      .orElse(Option(child(m, "ejb")).map(uri => (Archive.baseName(uri), "ejb", uri, null)))
  }

  def module(uri: String): Archive = new Archive(p => read(uri + "/" + p).orElse(read(uri).flatMap(Archive.zipEntry(_, p))), uri, false)
}

object Archive {
  def apply(file: File): Archive =
    if (file.isDirectory) new Archive(p => Some(new File(file, p)).filter(_.isFile).map(f => Files.readAllBytes(f.toPath)), file.getName, true)
    else new Archive(p => {
      val zip = try new ZipFile(file) catch { case _: java.io.IOException => null }
      if (zip == null) None
      else try Option(zip.getEntry(p)).map(e => readAll(zip.getInputStream(e))) finally zip.close()
    }, file.getName, false)

  def baseName(uri: String): String = {
    val name = new File(uri).getName
    val dot = name.lastIndexOf('.')
    if (dot > 0) name.substring(0, dot) else name
  }

  def zipEntry(zipBytes: Array[Byte], path: String): Option[Array[Byte]] = {
    val in = new ZipInputStream(new ByteArrayInputStream(zipBytes))
    try Iterator.continually(in.getNextEntry).takeWhile(_ != null).find(_.getName == path).map(_ => readAll(in))
    finally in.close()
  }

  private def readAll(in: java.io.InputStream): Array[Byte] = {
    val out = new java.io.ByteArrayOutputStream
    val buffer = new Array[Byte](8192)
    Iterator.continually(in.read(buffer)).takeWhile(_ >= 0).foreach(out.write(buffer, 0, _))
    out.toByteArray
  }
}
