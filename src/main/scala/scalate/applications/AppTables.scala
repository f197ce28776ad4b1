package scalate.applications

import scala.collection.JavaConversions._

import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.tags.{Item, JeusTags, Tabular}
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.support.RenderHelper

/** The console-command tables of the application detail pages, with the first column linked where a page exists for it. */
object AppTables {
  /**
   * `link(head, row)`: the page of a row's first cell (head = the table's first column name), if any;
   * `reload(row)`: the reload action of a web context row, if any.
   */
  def render(model: List[TabularData], link: (String, List[Any]) => Option[String] = (_, _) => None,
             reload: List[Any] => Option[String] = _ => None): Unit = {
    val c = RenderContext()
    for (data <- model) {
      val head = data.getDisplayNames.headOption.getOrElse("")
      val withReload = head == "Context"
      c << RenderHelper.indent("", c.value(Tabular.render(null, data) {
        case (0, names) if names.nonEmpty => Item[List[Any]](names(0)) { (index: Int, row: List[Any]) =>
          val text = String.valueOf(row(0))
          link(head, row) match {
            case Some(url) =>
              c << "<a"
              c << RenderHelper.attributes(c, List(("href", url)))
              c << ">"
              c << RenderHelper.indent("", c.value(text))
              c << "</a>"
            case None => c << RenderHelper.indent("", c.value(text))
          }
        }
        case (20, _) if withReload => Item[List[Any]]("message:header.command", "120px", "center") { (index: Int, row: List[Any]) =>
          reload(row).foreach(url => JeusTags.render("formButton", Map("method" -> "post", "label" -> "message:applications.reload", "cssClass" -> "bt2", "action" -> url)))
        }
      }))
      c << "\n"
    }
  }

  def layout(title: String)(body: => Unit): Unit = {
    val context = RenderContext().attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> title, "help" -> "applications")) {
      JeusTags.base = "applications"
      body
    }
  }
}
