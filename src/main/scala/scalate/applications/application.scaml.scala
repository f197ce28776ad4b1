/*
 * Renders one deployed application inside the main layout. It reads the deployment record,
 * per-server states, install time and a fallback id from the render context's attributes. A
 * label/value block shows the id, type, path, targets, plan, security domain and install time. A
 * table follows with one row for each (server, state) pair, and each server name links to that
 * server's detail page for the application.
 */
package scalate.applications

import scala.collection.JavaConversions._

import jeus.tool.webadmin.tags.{Item, JeusTags, Table}
import jeus.xml.binding.jeusDD.DeployedApplicationType
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import AppForms._

/** One application: its deployment record (`model`), install time and its state on each target server (links to the per-server detail). */
object $_scalate_$application_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    val model = $_scalate_$_context.attribute[DeployedApplicationType]("model")
    // Without this attribute the state table is rendered with no rows.
    val serverStatus = $_scalate_$_context.attributeOrElse[List[(Any, Any)]]("serverStatus", Nil)
    val applicationTime = $_scalate_$_context.attributeOrElse[String]("applicationTime", "-")
    // The record's own id wins, and the "appId" attribute is used only when getId is null,
    // defaulting to "".
    val appId = Option(model.getId).getOrElse($_scalate_$_context.attributeOrElse[String]("appId", ""))

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.applications.application", "help" -> "applications")) {
      JeusTags.base = "applications"
      // The "all" marker, server names and "cluster:"-prefixed cluster names are joined in that
      // order; for example, all-target, server s1 and cluster c1 give List("all", "s1",
      // "cluster:c1"). A record without a targets element gives Nil, which is shown as "-".
      val targets = Option(model.getTargets).map { t =>
        (if (t.getAllTarget != null) List("all") else Nil) ++ t.getServer.map(_.getName) ++ t.getCluster.map("cluster:" + _.getName)
      }.getOrElse(Nil)
      // Each value falls back to "-" when null. The plan and security domain also fall back when
      // the options element itself is null.
      val items = List(
        msg("applications.id", "Application ID") -> appId,
        msg("common.type.label", "Type") -> Option(model.getType).map(_.value).getOrElse("-"),
        msg("applications.path", "Path") -> Option(model.getPath).getOrElse("-"),
        msg("applications.targets", "Targets") -> (if (targets.isEmpty) "-" else targets.mkString(", ")),
        msg("applications.plan", "Deployment plan") -> Option(model.getOptions).flatMap(o => Option(o.getPlan)).getOrElse("-"),
        msg("applications.securityDomainName", "Security domain") -> Option(model.getOptions).flatMap(o => Option(o.getSecurityDomainName)).getOrElse("-"),
        msg("applications.installTime", "Installed") -> applicationTime)
      $_scalate_$_context << "<div class=\"basic\"><div class=\"table\">\n"
      // Each pair becomes one labelled row, and wrapping the value in scala.xml.Text escapes
      // markup characters in it.
      items.foreach { case (label, value) => out(row(label, scala.xml.Text(value))) }
      $_scalate_$_context << "</div></div>\n<h2 class=\"title\">"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(msg("applications.serverStatus", "State per server")))
      $_scalate_$_context << "</h2>\n"
      // Cases 1 and 2 of the partial function supply the server column and the state column.
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Table.render(null, serverStatus) {
        case 1 => Item[(Any, Any)]("message:common.server.label") { (index: Int, status: (Any, Any)) =>
          val server = String.valueOf(status._1)
          $_scalate_$_context << "<a"
          // buildUri fills {applicationID} with appId and {serverName} with the row's server name.
          $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", JeusTags.buildUri("/applications/{applicationID}/{serverName}", appId, server))))
          $_scalate_$_context << ">"
          $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(server))
          $_scalate_$_context << "</a>"
        }
        case 2 => Item[(Any, Any)]("message:applications.state") { (index: Int, status: (Any, Any)) =>
          // String.valueOf turns a null state into the text "null" instead of failing.
          $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(String.valueOf(status._2)))
        }
      }))
      $_scalate_$_context << "\n"
    }
  }
}

/**
 * Scalate instantiates this class as the template, and it delegates each render to the companion
 * object.
 */
class $_scalate_$application_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$application_scaml.$_scalate_$render(context)
}
