// Stands in for the host server's console commands `deploy-application` and `distribute-application`: installs
// the archives given by `path` into the application repository, records the application with its targets
// (servers, clusters or all; virtual host, plan, security domain) in the domain configuration's deployed
// applications, and sets its state on each target server (RUNNING, or DISTRIBUTED when only distributed). No
// container runs the application's code.
package jeus.tool.console.executor

import java.io.File

import scala.collection.JavaConversions._

import jeus.tool.console.model.Result
import jeus.xml.binding.jeusDD._
import Applications._

class DeployApplicationCommand(distributeOnly: Boolean) extends CommandHandler {
  def run(line: CommandLine): Result = {
    val d = domain
    val paths = list(line, "path").map(new File(_))
    val givenIds = ids(line)
    if (paths.size > 1 && givenIds.nonEmpty) throw new CommandException("An application id can be given for one archive only.")
    val servers = list(line, "servers")
    val clusters = list(line, "clusters")
    val all = line.flag("all")
    checkTargets(servers, clusters, d)
    val plan = line.option("plan")
    plan.foreach(p => if (!new File(plans, p).isFile) throw new CommandException(s"No deployment plan [$p] is installed."))
    val fromPaths = paths.map(p => install(givenIds.headOption.getOrElse(idOf(p)), p).id)
    val appIds = if (fromPaths.nonEmpty) fromPaths else givenIds
    if (appIds.isEmpty) throw new CommandException("No application was selected.")
    for (id <- appIds if installedApp(id).isEmpty && record(id, d).isEmpty)
      throw new CommandException(s"The application [$id] is not installed.")
    val distribute = distributeOnly || line.flag("onlyDistribute")
    val newTargets = servers.nonEmpty || clusters.nonEmpty || all
    for (id <- appIds if !newTargets && record(id, d).forall(r => targetServers(r, d).isEmpty))
      throw new CommandException(s"No target was given for the application [$id].")

    change { root =>
      if (root.getDeployedApplications == null) root.setDeployedApplications(new DeployedApplicationsType)
      for (id <- appIds) {
        val app = record(id, root).getOrElse {
          val created = new DeployedApplicationType
          created.setId(id)
          root.getDeployedApplications.getDeployedApplication.add(created)
          created
        }
        installedApp(id).foreach { i =>
          app.setPath(i.archive.getPath)
          app.setType(ApplicationTypeType.fromValue(i.applicationType))
        }
        if (newTargets) {
          val targets = new DeploymentTargetsType
          if (all) targets.setAllTarget(new EmptyType)
          servers.foreach(s => targets.getServer.add(target(s, line.option("virtualHost"))))
          clusters.foreach(c => targets.getCluster.add(target(c, line.option("virtualHost"))))
          app.setTargets(targets)
        }
        if (plan.isDefined || line.option("security").isDefined) {
          val options = Option(app.getOptions).getOrElse(new DeploymentOptionsType)
          plan.foreach(options.setPlan)
          line.option("security").foreach(options.setSecurityDomainName)
          app.setOptions(options)
        }
      }
    }
    val configured = domain
    val result = new Result
    result.setMessage(appIds.map { id =>
      line.option("contextPath").foreach(setContextPath(id, _))
      val on = targetServers(record(id, configured).get, configured)
      on.foreach(setState(id, _, if (distribute) DISTRIBUTED else RUNNING))
      s"The application [$id] was ${if (distribute) "distributed" else "deployed"} to ${on.mkString(", ")}."
    }.mkString(" ") + " (The stand-in records the deployment; no container runs the application.)")
    result
  }

  private def target(name: String, virtualHost: Option[String]): ServerTargetType = {
    val t = new ServerTargetType
    t.setName(name)
    virtualHost.foreach { v =>
      val host = new VirtualHostTargetType
      host.setName(v)
      t.setVirtualHost(host)
    }
    t
  }
}
