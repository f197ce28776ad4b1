package scalate.applications

import jeus.tool.webadmin.controller.applications.DeployVO
import jeus.tool.webadmin.tags.JeusTags
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import AppForms._

/**
 * Deploys (or only distributes) archives given by their paths on the server (DeployVO `model`, one path a line) to
 * servers, clusters or all targets, with the deployment options; POST /applications.
 */
object $_scalate_$deploy_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    val allServers = $_scalate_$_context.attributeOrElse[List[String]]("allServers", Nil)
    val allClusters = $_scalate_$_context.attributeOrElse[List[String]]("allClusters", Nil)
    val allVirtualHosts = $_scalate_$_context.attributeOrElse[List[String]]("allVirtualHosts", Nil)
    val securityDomainNames = $_scalate_$_context.attributeOrElse[List[String]]("securityDomainNames", Nil)
    val plans = $_scalate_$_context.attributeOrElse[List[String]]("plans", Nil)
    val enabled = Map[String, Any]("disabled" -> false)
    val model = $_scalate_$_context.attributeOrElse[DeployVO]("model", new DeployVO)

    def field(path: String, code: String, default: String)(control: => Unit): Unit =
      JeusTags.field(path = path, label = msg(code, default))(control)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.applications.deploy", "help" -> "applications")) {
      JeusTags.base = "applications"
      $_scalate_$_context << "<form"
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", context.uri("/applications"))))
      $_scalate_$_context << ">\n"
      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        field("path", "applications.deploy.paths", "Archive paths (one a line)") { JeusTags.textarea(attributes = enabled) }
        field("id", "applications.id", "Application ID") { JeusTags.input(attributes = enabled) }
        field("servers", "header.servers", "Servers") { JeusTags.checkboxes(options = allServers, attributes = enabled) }
        field("clusters", "applications.clusters", "Clusters") { JeusTags.checkboxes(options = allClusters, attributes = enabled) }
        field("all", "applications.all", "All targets") { out(check("all", model.getAll)) }
        field("onlyDistribute", "applications.onlyDistribute", "Distribute only") { out(check("onlyDistribute", model.getOnlyDistribute)) }
        $_scalate_$_context << "</div>\n"
      }
      JeusTags.layout("advanced") {
        $_scalate_$_context << "<div class=\"table\">\n"
        field("moduleType", "applications.moduleType", "Module type") { JeusTags.select(options = List("", "EAR", "EJB", "WAR", "RAR", "CAR"), attributes = enabled) }
        field("virtualHost", "header.virtual-host-name", "Virtual host") { JeusTags.select(options = "" :: allVirtualHosts, attributes = enabled) }
        field("contextPath", "applications.contextPath", "Context path") { JeusTags.input(attributes = enabled) }
        field("securityDomainName", "applications.securityDomainName", "Security domain") { JeusTags.select(options = "" :: securityDomainNames, attributes = enabled) }
        field("plan", "applications.plan", "Deployment plan") { JeusTags.select(options = "" :: plans, attributes = enabled) }
        field("classLoading", "applications.classLoading", "Class loading") { JeusTags.select(options = List("", "SHARED", "ISOLATED"), attributes = enabled) }
        field("autoRedeployInterval", "applications.autoRedeployInterval", "Auto redeploy interval") { JeusTags.input(attributes = enabled) }
        field("keepGenerated", "applications.keepGenerated", "Keep generated files") { out(check("keepGenerated", model.getKeepGenerated)) }
        field("shared", "applications.shared", "Shared") { out(check("shared", model.getShared)) }
        field("fastDeploy", "applications.fastDeploy", "Fast deploy") { out(check("fastDeploy", model.getFastDeploy)) }
        field("staging", "applications.staging", "Staging") { out(check("staging", model.getStaging)) }
        field("upgrade", "applications.upgrade", "Upgrade") { out(check("upgrade", model.getUpgrade)) }
        field("concurrent", "applications.concurrent", "Concurrently") { out(check("concurrent", model.getConcurrent)) }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n<div class=\"buttonGroup\">\n"
      out(<button type="submit" class="button btn_type04">{msg("applications.deploy", "Deploy")}</button>)
      $_scalate_$_context << "</div>\n</form>\n"
    }
  }
}

class $_scalate_$deploy_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$deploy_scaml.$_scalate_$render(context)
}
