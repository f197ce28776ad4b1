package scalate.applications

import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.tags.{CheckallHead, Head, Item, JeusTags, Tabular}
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import AppForms._

/**
 * The applications of the domain (appinfo: column 0 is the id): selection buttons start / stop / deploy / undeploy /
 * uninstall, the install dialog (multipart PUT /applications) and per application the deploy, redeploy and target
 * dialogs.
 */
object $_scalate_$applications_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    val model = $_scalate_$_context.attributeOrElse[TabularData]("model", null)
    val targets = $_scalate_$_context.attributeOrElse[Map[String, (List[String], List[String], List[String])]]("targets", Map())
    val allServers = $_scalate_$_context.attributeOrElse[List[String]]("allServers", Nil)
    val allClusters = $_scalate_$_context.attributeOrElse[List[String]]("allClusters", Nil)
    val allVirtualHosts = $_scalate_$_context.attributeOrElse[List[String]]("allVirtualHosts", Nil)
    val securityDomainNames = $_scalate_$_context.attributeOrElse[List[String]]("securityDomainNames", Nil)
    val plans = $_scalate_$_context.attributeOrElse[List[String]]("plans", Nil)

    def dialogButton(label: String)(body: => Unit): Unit =
      JeusTags.dialog("button", Map("label" -> label, "cssClass" -> "bt2", "btype" -> "button"))(body)

    def dialogForm(title: String, action: String, put: Boolean = false, multipart: Boolean = false)(fields: => Unit): Unit = {
      $_scalate_$_context << "<h2 class=\"title\">"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(title))
      $_scalate_$_context << "</h2>\n<form"
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", action),
        ("enctype", if (multipart) "multipart/form-data" else null)))
      $_scalate_$_context << ">\n"
      if (put) out(hidden("_method", "put"))
      $_scalate_$_context << "<div class=\"table\">\n"
      fields
      $_scalate_$_context << "</div>\n</form>\n"
    }

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.applications", "help" -> "applications")) {
      JeusTags.base = "applications"
      $_scalate_$_context << "<div class=\"buttonGroup\">\n"
      dialogButton("message:applications.install") {
        dialogForm(msg("applications.install", "Install"), context.uri("/applications"), put = true, multipart = true) {
          out(row(msg("applications.archive", "Archive"), file("path", multiple = true)))
          out(row(msg("applications.id", "Application ID"), text("id")))
          out(row(msg("common.force.label", "Force"), check("force")))
          out(row(msg("applications.upgrade", "Upgrade"), check("upgrade")))
        }
      }
      $_scalate_$_context << "<a class=\"button\""
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", context.uri("/applications?deploy"))))
      $_scalate_$_context << ">"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(msg("applications.deploy.path", "Deploy from a path")))
      $_scalate_$_context << "</a>\n<a class=\"button\""
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", context.uri("/deployment-plans"))))
      $_scalate_$_context << ">"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(msg("menu.applications.deployment-plans", "Deployment plans")))
      $_scalate_$_context << "</a>\n</div>\n"

      $_scalate_$_context << "<form id=\"applicationsForm\""
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", context.uri("/applications"))))
      $_scalate_$_context << ">\n"
      if (model != null) {
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Tabular.render(null, model) {
          case (-1, _) => Item.checkall[List[Any]]("#applicationsForm", "selectedID", "30px") { row => String.valueOf(row(0)) }
          case (0, names) if names.nonEmpty => Item[List[Any]](names(0)) { (index: Int, row: List[Any]) =>
            val id = String.valueOf(row(0))
            $_scalate_$_context << "<a"
            $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", JeusTags.buildUri("/applications/{appId}", id))))
            $_scalate_$_context << ">"
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(id))
            $_scalate_$_context << "</a>"
          }
          case (20, _) => Item[List[Any]]("message:header.command", "330px", "center") { (index: Int, r: List[Any]) =>
            val id = String.valueOf(r(0))
            val (servers, clusters, _) = targets.getOrElse(id, (Nil, Nil, Nil))
            dialogButton("message:applications.deploy") {
              dialogForm(msg("applications.deploy", "Deploy") + " " + id, context.uri("/applications?deploy&installed")) {
                out(hidden("selectedID", id))
                out(row(msg("header.servers", "Servers"), checks("servers", allServers, servers)))
                out(row(msg("applications.clusters", "Clusters"), checks("clusters", allClusters, clusters)))
                out(row(msg("applications.all", "All targets"), check("all")))
                out(row(msg("header.virtual-host-name", "Virtual host"), select("virtualHost", allVirtualHosts)))
                out(row(msg("applications.contextPath", "Context path"), text("contextPath")))
                out(row(msg("applications.securityDomainName", "Security domain"), select("securityDomainName", securityDomainNames)))
                out(row(msg("applications.plan", "Deployment plan"), select("plan", plans)))
                out(row(msg("applications.onlyDistribute", "Distribute only"), check("onlyDistribute")))
              }
            }
            dialogButton("message:applications.redeploy") {
              dialogForm(msg("applications.redeploy", "Redeploy") + " " + id, JeusTags.buildUri("/applications/{applicationID}/redeploy", id), multipart = true) {
                out(hidden("id", id))
                out(row(msg("applications.archive", "Archive"), file("path")))
                out(row(msg("applications.pathManuallyInstalled", "Archive path on the server"), text("pathManuallyInstalled")))
                out(row(msg("common.timeout.label", "Timeout"), text("timeout")))
                out(row(msg("applications.plan", "Deployment plan"), select("plan", plans)))
                out(row(msg("applications.onlyDistribute", "Distribute only"), check("distOnly")))
                out(row(msg("common.force.label", "Force"), check("force")))
              }
            }
            for ((action, label) <- List("addtarget" -> "applications.target.add", "removetarget" -> "applications.target.remove"))
              dialogButton("message:" + label) {
                dialogForm(msg(label, action) + " " + id, JeusTags.buildUri("/applications/{applicationID}/" + action, id)) {
                  out(hidden("id", id))
                  out(row(msg("header.servers", "Servers"), checks("servers", if (action == "addtarget") allServers.filterNot(servers.contains) else servers)))
                  out(row(msg("applications.clusters", "Clusters"), checks("clusters", if (action == "addtarget") allClusters.filterNot(clusters.contains) else clusters)))
                  if (action == "addtarget") out(row(msg("header.virtual-host-name", "Virtual host"), select("virtualHost", allVirtualHosts)))
                }
              }
          }
        }))
      }
      $_scalate_$_context << "<div class=\"buttonGroup\">\n"
      for (action <- List("start", "stop", "deploy", "uninstall"))
        out(<button type="submit" class="button btn_type03" name={action} value={action}>{msg("applications." + action, action)}</button>)
      out(<label>{check("concurrent")} {msg("applications.concurrent", "Concurrently")}</label>)
      $_scalate_$_context << "</div>\n<div class=\"buttonGroup\">\n"
      out(<button type="submit" class="button btn_type03" name="undeploy" value="undeploy">{msg("applications.undeploy", "Undeploy")}</button>)
      out(<label>{msg("common.timeout.label", "Timeout")} {text("timeout")}</label>)
      out(<label>{msg("common.graceful.label", "Graceful")} {select("graceful", List("new", "old", "all"))}</label>)
      out(<label>{check("force")} {msg("common.force.label", "Force")}</label>)
      $_scalate_$_context << "</div>\n</form>\n"
    }
  }
}

class $_scalate_$applications_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$applications_scaml.$_scalate_$render(context)
}
