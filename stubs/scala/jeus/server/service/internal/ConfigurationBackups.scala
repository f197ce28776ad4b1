// Stands in for the host server's configuration backups: every activation that replaces the domain home's
// domain.xml first keeps the replaced file as a backup in <domain home>/config/backup/<name>.xml, where <name>
// is "domain_" and the time it was replaced. The console lists them (show-config) and reads one (_download-config).
package jeus.server.service.internal

import java.io.File
import java.nio.charset.StandardCharsets
import java.nio.file.{Files, StandardCopyOption}
import java.text.SimpleDateFormat
import java.util.Date

import jeus.server.JeusEnvironment

object ConfigurationBackups {
  private val Name = """[A-Za-z0-9_\-]+""".r

  def dir: File = new File(JeusEnvironment.domainConfigDir, "backup")

  /** Copies `replaced` (the file about to be overwritten) into the backup directory, unless it does not exist. */
  def keep(replaced: File): Unit = synchronized {
    if (replaced.isFile) {
      dir.mkdirs()
      val stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date)
      var name = s"domain_$stamp"
      var n = 1
      while (file(name).exists) { name = s"domain_${stamp}_$n"; n += 1 }
      Files.copy(replaced.toPath, file(name).toPath, StandardCopyOption.COPY_ATTRIBUTES)
    }
  }

  private def file(name: String) = new File(dir, name + ".xml")

  /** The backups, newest first. */
  def list: List[File] =
    Option(dir.listFiles).map(_.toList).getOrElse(Nil).filter(f => f.isFile && f.getName.endsWith(".xml"))
      .sortWith((a, b) => a.getName > b.getName)

  def name(f: File): String = f.getName.stripSuffix(".xml")

  /** The XML text of backup `name`; None when there is no such backup. */
  def read(name: String): Option[String] = name match {
    case Name() if file(name).isFile => Some(new String(Files.readAllBytes(file(name).toPath), StandardCharsets.UTF_8))
    case _ => None
  }
}
