// Stands in for the host server's console command `appinfo`: the installed and deployed applications of the domain
// (deployment records of the domain configuration, archives of the application repository, state per server in
// memory). `-id X -detail -sps`: the application and its state per target server. `-server S -id X -detail
// [-module M] [-bean B]`: what the application's archive holds as deployed on that server (web context and
// servlets, EJB beans, EAR modules).
package jeus.tool.console.executor

import java.text.SimpleDateFormat
import java.util.Date

import scala.collection.JavaConversions._

import jeus.tool.console.model.{Result, TabularData}
import jeus.xml.binding.jeusDD.DomainType
import Applications._

class AppInfoCommand extends CommandHandler {
  override val flags = Set("detail", "sps")

  private def time(t: Long) = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t))

  /** (id, type, targets text, servers, path, plan) of every application, deployed ones first. */
  private def applications(d: DomainType): List[(String, String, String, List[String], String, String)] = {
    val records = deployed(d).map { app =>
      val installedArchive = installedApp(app.getId)
      (app.getId,
        Option(app.getType).map(_.value).orElse(installedArchive.map(_.applicationType)).getOrElse("-"),
        targetText(app), targetServers(app, d),
        Option(app.getPath).orElse(installedArchive.map(_.archive.getPath)).getOrElse("-"),
        Option(app.getOptions).map(_.getPlan).orNull)
    }
    val onlyInstalled = installed.filterNot(i => records.exists(_._1 == i.id))
      .map(i => (i.id, i.applicationType, "-", Nil, i.archive.getPath, null))
    records ++ onlyInstalled
  }

  def run(line: CommandLine): Result = {
    val d = domain
    val result = new Result
    line.option("id") match {
      case None =>
        val t = table("Application", "Type", "State", "Targets", "Context Path", "Path")
        for ((id, tpe, targets, servers, path, _) <- applications(d))
          t.addRow(id, row(id, tpe, overallState(id, servers), targets, if (tpe == "WAR") contextPath(id) else "-", path))
        result.addData(t)
      case Some(id) =>
        val (_, tpe, targets, servers, path, plan) = applications(d).find(_._1 == id)
          .getOrElse(throw new CommandException(s"The application [$id] is not installed."))
        line.option("server") match {
          case None =>
            val installTime = installedApp(id).map(_.installTime).getOrElse(0L)
            val t = table("Application", "Type", "State", "Targets", "Context Path", "Server", "Path", "Installed", "Plan")
            t.addRow(id, row(id, tpe, overallState(id, servers), targets, if (tpe == "WAR") contextPath(id) else "-", "-", path,
              if (installTime > 0) time(installTime) else "-", plan))
            result.addData(t)
            val perServer = table("Application", "Type", "State", "Server")
            servers.foreach(s => perServer.addRow(row(id, tpe, state(id, s), s)))
            result.addData(perServer)
          case Some(server) =>
            if (!servers.contains(server)) throw new CommandException(s"The application [$id] is not deployed to the server [$server].")
            val archive = installedApp(id).map(_.content)
              .getOrElse(throw new CommandException(s"The archive of the application [$id] is not in the application repository."))
            val summary = table("Application", "Type", "State", "Server", "Path")
            summary.addRow(row(id, tpe, state(id, server), server, path))
            result.addData(summary)
            val module = line.option("module").map { name =>
              archive.modules.find(_._1 == name).getOrElse(throw new CommandException(s"The application [$id] has no module [$name]."))
            }
            val (content, contentType, context) = module match {
              case Some((name, kind, uri, root)) => (archive.module(uri), kind.toUpperCase, Option(root).getOrElse(name))
              case None => (archive, tpe, contextPath(id))
            }
            line.option("bean") match {
              case Some(bean) =>
                val (name, kind, cls) = content.beans.find(_._1 == bean)
                  .getOrElse(throw new CommandException(s"No EJB bean [$bean] in the application [$id]."))
                val t = table("Property", "Value")
                List("Bean" -> name, "Kind" -> kind, "Class" -> cls, "State" -> state(id, server)).foreach { case (k, v) => t.addRow(k, row(k, v)) }
                result.addData(t)
              case None => contentTables(content, contentType, context.stripPrefix("/"), state(id, server)).foreach(result.addData)
            }
        }
    }
    result
  }

  private def contentTables(content: Archive, tpe: String, context: String, state: String): List[TabularData] = tpe match {
    case "WAR" =>
      val contexts = table("Context", "State", "Reloaded")
      contexts.addRow(row(context, state, Applications.reloaded(context)))
      val servlets = table("Servlet", "Class")
      content.servlets.foreach { case (n, c) => servlets.addRow(row(n, c)) }
      List(contexts, servlets)
    case "EAR" =>
      val modules = table("Module", "Type", "URI", "Context")
      content.modules.foreach { case (n, k, u, r) => modules.addRow(row(n, k, u, Option(r).getOrElse("-"))) }
      List(modules)
    case _ =>
      val beans = table("Bean", "Kind", "Class")
      content.beans.foreach { case (n, k, c) => beans.addRow(row(n, k, c)) }
      List(beans)
  }
}
