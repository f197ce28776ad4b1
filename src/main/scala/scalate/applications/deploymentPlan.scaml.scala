package scalate.applications

import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.tags.{Item, JeusTags, Tabular}
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper
import AppForms._

/** The installed deployment plans (deployment-plan-info), the text of one (`detail`), the install form (multipart PUT) and uninstall (DELETE). */
object $_scalate_$deploymentPlan_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    val model = $_scalate_$_context.attributeOrElse[List[TabularData]]("model", Nil)
    val detail = $_scalate_$_context.attributeOrElse[(String, String)]("detail", null)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.applications.deployment-plans", "help" -> "applications")) {
      JeusTags.base = "applications"
      $_scalate_$_context << "<form"
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", context.uri("/deployment-plans")), ("enctype", "multipart/form-data")))
      $_scalate_$_context << ">\n"
      out(hidden("_method", "put"))
      $_scalate_$_context << "<div class=\"basic\"><div class=\"table\">\n"
      out(row(msg("applications.plan.file", "Plan file"), file("path")))
      out(row(msg("common.name.label", "Name"), text("name")))
      out(row(msg("common.force.label", "Force"), check("force")))
      $_scalate_$_context << "</div></div>\n<div class=\"buttonGroup\">\n"
      out(<button type="submit" class="button btn_type04">{msg("common.button.install", "Install")}</button>)
      $_scalate_$_context << "</div>\n</form>\n"

      for (data <- model) {
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(Tabular.render(null, data) {
          case (0, names) if names.nonEmpty => Item[List[Any]](names(0)) { (index: Int, row: List[Any]) =>
            val name = String.valueOf(row(0))
            $_scalate_$_context << "<a"
            $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", JeusTags.buildUri("/deployment-plans/{name}", name))))
            $_scalate_$_context << ">"
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(name))
            $_scalate_$_context << "</a>"
          }
          case (20, _) => Item[List[Any]]("message:header.command", "100px", "center") { (index: Int, row: List[Any]) =>
            JeusTags.render("formButton", Map("method" -> "delete", "label" -> "message:common.button.uninstall", "cssClass" -> "bt_del",
              "confirm" -> true, "action" -> JeusTags.buildUri("/deployment-plans/{name}", String.valueOf(row(0)))))
          }
        }))
        $_scalate_$_context << "\n"
      }

      if (detail != null) {
        $_scalate_$_context << "<h2 class=\"title\">"
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(detail._1))
        $_scalate_$_context << "</h2>\n<pre class=\"plan\">"
        $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(detail._2))
        $_scalate_$_context << "</pre>\n"
      }
    }
  }
}

class $_scalate_$deploymentPlan_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$deploymentPlan_scaml.$_scalate_$render(context)
}
