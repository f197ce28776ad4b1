// Stands in for the host server's node management console commands: `list-nodes` [-onlyname], `show-node`,
// `add-java-node`, `add-ssh-node`, `modify-node`, `remove-node`, `install-jeus` and `uninstall-jeus`. Nodes live in
// the domain home's nodes file (<domain home>/config/nodes.xml, schema jeus-nodes.xsd). The stand-in reaches no
// other machine: installing on an SSH node only records the node as installed (in memory) and says so.
package jeus.tool.console.executor

import java.io.{File, StringWriter}
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.util.concurrent.ConcurrentHashMap
import javax.xml.bind.{JAXBContext, Marshaller}
import javax.xml.transform.stream.StreamSource

import scala.collection.JavaConversions._

import jeus.server.JeusEnvironment
import jeus.tool.console.model.{Result, TabularData}
import jeus.xml.binding.jeusDD.{JavaType, NodeType, NodesType, ObjectFactory, SshType}

object NodesFile {
  private lazy val context = JAXBContext.newInstance(classOf[NodesType].getPackage.getName, classOf[NodesType].getClassLoader)

  /** Nodes on which the product is installed (the stand-in installs nothing; it records the command). */
  val installed = new ConcurrentHashMap[String, String]()

  def file: File = new File(JeusEnvironment.domainConfigDir, "nodes.xml")

  def read(): NodesType = this.synchronized {
    if (file.isFile) context.createUnmarshaller.unmarshal(new StreamSource(file), classOf[NodesType]).getValue
    else new NodesType
  }

  def write(nodes: NodesType): Unit = this.synchronized {
    val marshaller = context.createMarshaller
    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, java.lang.Boolean.TRUE)
    val writer = new StringWriter
    marshaller.marshal(new ObjectFactory().createNodes(nodes), writer)
    file.getParentFile.mkdirs()
    Files.write(file.toPath, writer.toString.getBytes(StandardCharsets.UTF_8))
  }

  def find(nodes: NodesType, name: String): Option[NodeType] = nodes.getNode.find(_.getName == name)

  def get(nodes: NodesType, name: String): NodeType =
    find(nodes, name).getOrElse(throw new CommandException(s"No such node: $name"))

  def nodeName(line: CommandLine): String =
    line.args.headOption.orElse(line.option("name")).getOrElse(throw new CommandException("Name the node."))

  /** Servers of the domain configuration placed on the node. */
  def mappedServers(node: String): List[String] =
    Option(ServerControl.domain().getServers).toList.flatMap(_.getServer.toList).filter(_.getNodeName == node).map(_.getName)

  def row(cells: Any*): java.util.List[Object] = new java.util.ArrayList[Object](cells.map(c => c.asInstanceOf[Object]))

  private def port(line: CommandLine): Option[Integer] = line.option("port").map { p =>
    try Int.box(p.trim.toInt) catch { case _: NumberFormatException => throw new CommandException(s"The port must be a number: $p") }
  }

  /** Fills `node` from the options of an add or modify command, as a Java node or as an SSH node. */
  def fill(node: NodeType, line: CommandLine, ssh: Boolean): NodeType = {
    line.option("host").foreach(node.setHost)
    if (node.getHost == null) throw new CommandException("The host of the node is required (-host).")
    if (ssh) {
      val s = Option(node.getSsh).getOrElse(new SshType)
      line.option("dir").foreach(s.setInstallDir)
      line.option("user").foreach(s.setUser)
      line.option("privatekey").foreach(s.setPrivateKeyFile)
      port(line).foreach(s.setPort)
      node.setSsh(s)
      node.setJava(null)
    } else {
      val j = Option(node.getJava).getOrElse(new JavaType)
      port(line).foreach(j.setPort)
      line.option("ssl").foreach(v => j.setUseSsl(v.trim.toBoolean))
      line.option("truststore").foreach(j.setTruststorePath)
      line.option("truststorepassword").foreach(j.setTruststorePassword)
      node.setJava(j)
      node.setSsh(null)
    }
    node
  }

  def message(text: String): Result = {
    val result = new Result
    result.setMessage(text)
    result
  }
}

class ListNodesCommand extends CommandHandler {
  override val flags = Set("onlyname")

  def run(line: CommandLine): Result = {
    val nodes = NodesFile.read().getNode.toList
    val result = new Result
    if (line.flag("onlyname")) {
      val table = new TabularData(null, List("Node Name"))
      nodes.foreach(n => table.addRow(NodesFile.row(n.getName)))
      result.addData(table)
    } else {
      val table = new TabularData(null, List("Node Name", "Type", "Installable", "Installed Directory", "Host", "Port", "Mapped Servers"))
      for (n <- nodes) {
        val ssh = n.getSsh != null
        val port = if (ssh) n.getSsh.getPort else Option(n.getJava).map(_.getPort).orNull
        table.addRow(NodesFile.row(n.getName, if (ssh) "SSH" else "JAVA",
          if (ssh && n.getSsh.getInstallDir != null) "Y" else "N",
          Option(NodesFile.installed.get(n.getName)).getOrElse("-"),
          Option(n.getHost).getOrElse("-"), Option(port).map(_.toString).getOrElse("-"),
          NodesFile.mappedServers(n.getName).mkString(",")))
      }
      result.addData(table)
    }
    result
  }
}

class ShowNodeCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val name = NodesFile.nodeName(line)
    val node = NodesFile.get(NodesFile.read(), name)
    val table = new TabularData(name, List("Key", "Value"))
    def add(key: String, value: Any) = table.addRow(key, NodesFile.row(key, Option(value).map(_.toString).getOrElse("")))
    add("NodeName", node.getName)
    add("Host", node.getHost)
    if (node.getSsh != null) {
      val s = node.getSsh
      add("NodeType", "SSH")
      add("Port", s.getPort)
      add("InstallDir", s.getInstallDir)
      add("SSHUser", s.getUser)
      add("SSHPrivateKey", s.getPrivateKeyFile)
    } else {
      val j = Option(node.getJava).getOrElse(new JavaType)
      add("NodeType", "JAVA")
      add("Port", j.getPort)
      add("UseSSL", Option(j.getUseSsl).exists(_.booleanValue).toString)
      add("Truststore Path", j.getTruststorePath)
      add("Truststore Password", j.getTruststorePassword)
    }
    add("MappedServers", NodesFile.mappedServers(name).mkString(","))
    val result = new Result
    result.addData(table)
    result
  }
}

/** `add-java-node` (ssh = false) and `add-ssh-node` (ssh = true). */
class AddNodeCommand(ssh: Boolean) extends CommandHandler {
  def run(line: CommandLine): Result = {
    val name = NodesFile.nodeName(line)
    if (!name.matches("[a-zA-Z0-9_.-]+")) throw new CommandException(s"Invalid node name: $name")
    val nodes = NodesFile.read()
    if (NodesFile.find(nodes, name).isDefined) throw new CommandException(s"The node $name already exists.")
    val node = new NodeType
    node.setName(name)
    nodes.getNode.add(NodesFile.fill(node, line, ssh))
    NodesFile.write(nodes)
    NodesFile.message(s"Added the ${if (ssh) "SSH" else "Java"} node $name.")
  }
}

/** `modify-node <name>` with -type java|ssh. */
class ModifyNodeCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val name = NodesFile.nodeName(line)
    val nodes = NodesFile.read()
    val node = NodesFile.get(nodes, name)
    val ssh = line.option("type").map(_.trim.toLowerCase) match {
      case Some("ssh") => true
      case Some("java") => false
      case Some(other) => throw new CommandException(s"Unknown node type: $other")
      case None => node.getSsh != null
    }
    NodesFile.fill(node, line, ssh)
    NodesFile.write(nodes)
    NodesFile.message(s"Modified the node $name.")
  }
}

class RemoveNodeCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val name = NodesFile.nodeName(line)
    val nodes = NodesFile.read()
    nodes.getNode.remove(NodesFile.get(nodes, name))
    NodesFile.write(nodes)
    NodesFile.installed.remove(name)
    NodesFile.message(s"Removed the node $name.")
  }
}

/** `install-jeus <node>` and `uninstall-jeus <node>` on an SSH node: only recorded, as no other machine is reached. */
class InstallCommand(install: Boolean) extends CommandHandler {
  def run(line: CommandLine): Result = {
    val name = NodesFile.nodeName(line)
    val node = NodesFile.get(NodesFile.read(), name)
    if (node.getSsh == null) throw new CommandException(s"The node $name is not an SSH node.")
    val dir = Option(node.getSsh.getInstallDir).getOrElse(throw new CommandException(s"The node $name has no install directory."))
    if (install) {
      if (NodesFile.installed.putIfAbsent(name, dir) != null) throw new CommandException(s"Already installed on the node $name.")
      NodesFile.message(s"Recorded as installed on the node $name at $dir (this stand-in does not reach other machines).")
    } else {
      if (NodesFile.installed.remove(name) == null) throw new CommandException(s"Nothing is installed on the node $name.")
      NodesFile.message(s"Recorded as uninstalled from the node $name (this stand-in does not reach other machines).")
    }
  }
}
