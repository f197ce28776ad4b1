/*
 * Renders a server's scheduler page in the main layout beneath the server menu. A form, posted
 * back to the current request URI, holds the dedicated pool's min, max and keep-alive time. Below
 * it, a table lists the scheduled jobs. Each job row links to the job page and shows its class
 * name, begin and end times ("-" when unset) and a remove button, with an add button in the last
 * column's header.
 */
package scalate.servers.server.resource

import jeus.tool.webadmin.tags.{Item, JeusTags => j, SpringTags, Table, Head}
import org.fusesource.scalate.support.RenderHelper._

object $_scalate_$scheduler_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    import _root_.scala.collection.JavaConversions._
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turns off digit grouping so numbers print bare, e.g. 9736 rather than 9,736.
    context.numberFormat.setGroupingUsed(false)
    def out(s: String) = $_scalate_$_context << s
    def text(v: Any) = $_scalate_$_context << indent("", $_scalate_$_context.value(v))
    val createMode = $_scalate_$_context.attributeOrElse("createMode", false).asInstanceOf[Boolean]
    val serverName = $_scalate_$_context.attributeOrElse[String]("serverName", "")
    // May be null; the job table below guards both the model and its job list.
    val model = $_scalate_$_context.attribute[jeus.xml.binding.jeusDD.SchedulerType]("model")

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.server.scheduler")) {
      j.base = "domain.servers.server.scheduler"
      context.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 1, "second" -> 3))
      out("<form"); attributes($_scalate_$_context, List(("method", "post"), ("action", context.requestUri))); out(">\n")
      j.render("createMode")
      j.render("fieldIcons")
      // Adds a delete button to the bar, which appears again below the fields.
      j.render("buttons", Map("addition" -> List("delete")))
      j.layout("basic") {
        j.group(".pooling.dedicated") {
          out("<div class=\"table\">\n")
          j.field(".min") { j.input() }
          j.field(".max") { j.input() }
          // The unit label after the input comes from the "common.ms" message, so the value is
          // read as milliseconds.
          j.field(".keep-alive-time") { j.input(); out("<span class=\"unit\">"); text(SpringTags.message("common.ms")); out("</span>\n") }
          out("</div>\n")
        }
      }
      out("<div class=\"lineBar\"></div>\n")
      j.render("buttons", Map("addition" -> List("delete")))
      out("</form>\n")
      // Two null checks: a null model or a null job list both give an empty table; otherwise the
      // Java job list is turned into a Scala list.
      text(Table.render(null, Option(model).flatMap(m => Option(m.getJobList)).map(_.getJob.toList).getOrElse(Nil)) {
        case 1 =>
          Item("message:header.name") { (index, row: jeus.xml.binding.jeusDD.JobType) =>
            out("<a"); attributes($_scalate_$_context, List(("href", j.buildUri("/servers/{server}/resource/scheduler/job/{name}", serverName, row.getName)))); out(">")
            text(row.getName)
            out("</a>")
          }
        case 2 =>
          Item("message:header.class-name") { (index, row: jeus.xml.binding.jeusDD.JobType) =>
            text(row.getClassName)
          }
        case 3 =>
          Item("message:header.begin-time") { (index, row: jeus.xml.binding.jeusDD.JobType) =>
            // Times are shown via toString, or "-" when absent; the end time follows the same
            // rule.
            text(Option(row.getBeginTime).map(_.toString).getOrElse("-"))
          }
        case 4 =>
          Item("message:header.end-time") { (index, row: jeus.xml.binding.jeusDD.JobType) =>
            text(Option(row.getEndTime).map(_.toString).getOrElse("-"))
          }
        case 5 =>
          Item("90px", List("center"), Head(() => {
            // The header Add button targets the job collection URI and each row's Remove button
            // the job's own URI with a delete; both are disabled without the lock.
            j.render("formButton", Map("label" -> "message:common.button.add", "action" -> j.buildUri("/servers/{server}/resource/scheduler/job", serverName), "name" -> "create", "cssClass" -> "bt_add", "disabled" -> !j.hasLock))
          })) { (index, row: jeus.xml.binding.jeusDD.JobType) =>
            j.render("formButton", Map("label" -> "message:common.button.remove", "action" -> j.buildUri("/servers/{server}/resource/scheduler/job/{name}", serverName, row.getName), "method" -> "delete", "cssClass" -> "bt_del", "disabled" -> !j.hasLock))
          }
      })
    }
  }
}

class $_scalate_$scheduler_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$scheduler_scaml.$_scalate_$render(context)
  }
}
