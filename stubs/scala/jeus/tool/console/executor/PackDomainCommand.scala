// Stands in for the host server's console command `pack-domain <domain>` (-f <dir>, -node <node>): zips the
// domain home's configuration directory into <dir> (or the temporary directory) and says where. Only the node
// of this JVM's server (or no node) is served; packing on another machine is refused.
package jeus.tool.console.executor

import java.io.{File, FileOutputStream}
import java.nio.file.Files
import java.text.SimpleDateFormat
import java.util.Date
import java.util.zip.{ZipEntry, ZipOutputStream}

import scala.collection.JavaConversions._

import jeus.server.JeusEnvironment
import jeus.tool.console.model.Result

class PackDomainCommand extends CommandHandler {
  def run(line: CommandLine): Result = {
    val domainName = line.args.headOption.getOrElse(JeusEnvironment.domainName)
    if (domainName != JeusEnvironment.domainName)
      return Result.error(s"No such domain [$domainName]; this server belongs to ${JeusEnvironment.domainName}.")

    val localNode = Option(ServerControl.domain().getServers).toList.flatMap(_.getServer.toList)
      .find(_.getName == JeusEnvironment.serverName).flatMap(s => Option(s.getNodeName)).filter(_.trim.nonEmpty)
    line.option("node") match {
      case Some(node) if !localNode.contains(node.trim) =>
        return Result.error(s"Node [$node] is not the node of this server; packing on a remote node is not supported.")
      case _ =>
    }

    val dir = line.option("f").map(new File(_)).getOrElse(new File(System.getProperty("java.io.tmpdir")))
    if (!dir.isDirectory && !dir.mkdirs()) return Result.error(s"Cannot create the directory ${dir.getPath}.")
    val stamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date)
    val archive = new File(dir, s"${domainName}_$stamp.zip")
    val source = JeusEnvironment.domainConfigDir
    val zip = new ZipOutputStream(new FileOutputStream(archive))
    var count = 0
    try {
      def add(f: File, path: String): Unit =
        if (f.isDirectory) Option(f.listFiles).toList.flatten.sortBy(_.getName).foreach(c => add(c, path + "/" + c.getName))
        else {
          zip.putNextEntry(new ZipEntry(path))
          Files.copy(f.toPath, zip)
          zip.closeEntry()
          count += 1
        }
      add(source, "config")
    } finally zip.close()

    val result = new Result
    result.setMessage(s"The domain $domainName was packed into ${archive.getAbsolutePath} ($count files of ${source.getPath}).")
    result
  }
}
