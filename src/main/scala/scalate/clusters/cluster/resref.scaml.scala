/*
 * Shows the resource references (JndiInfoType) of a cluster or a server as a table sorted by ref
 * name. When a jndiinfo attribute is present, the page also shows a form for that one entry.
 * ResRefScope builds the PageScope, passing the owner's name both into the path values and into
 * the menu parameters. page derives its title and tag base from the scope's schema. The form binds
 * to the Spring model attribute jndiinfo and posts to the request URI.
 */
package scalate.clusters.cluster

import jeus.tool.webadmin.tags.{Head, Item, SpringTags, Table, JeusTags => j}
import jeus.xml.binding.jeusDD.JndiInfoType
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper.{attributes, indent}
import scalate.PageScope

/** Where the resource-reference pages of a cluster and of a server live. */
object ResRefScope {
  /**
   * clusterName defaults to empty when the attribute is unset. The same value goes to the path and
   * to the cluster menu, which is drawn with selected 1.
   */
  def cluster(ctx: RenderContext): PageScope = {
    val clusterName = ctx.attributeOrElse[String]("clusterName", "")
    PageScope("/clusters/{clusterName}/resref", Seq(clusterName), "domain.clusters.cluster.res-ref",
      _.render("/WEB-INF/scalate/menu/cluster.scaml", Map("selected" -> 1, "clusterName" -> clusterName)))
  }

  /**
   * Server variant: serverName feeds the path and the server menu, which is drawn with first 0 and
   * second 1.
   */
  def server(ctx: RenderContext): PageScope = {
    val serverName = ctx.attributeOrElse[String]("serverName", "")
    PageScope("/servers/{serverName}/resref", Seq(serverName), "domain.servers.server.res-ref",
      _.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 0, "second" -> 1, "serverName" -> serverName)))
  }
}

/**
 * The resource references of a cluster or a server: the list (jndiinfos) and, when one is opened or created, its form
 * (form object jndiinfo).
 */
object $_scalate_$resref_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = page($_scalate_$_context, ResRefScope.cluster($_scalate_$_context))

  def page($_scalate_$_context: org.fusesource.scalate.RenderContext, scope: PageScope): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    val jndiinfos = $_scalate_$_context.attributeOrElse[List[JndiInfoType]]("jndiinfos", Nil)
    // jndiinfo is null unless a single entry is opened or being created; that null decides below
    // whether the form appears at all.
    val jndiinfo = $_scalate_$_context.attributeOrElse[JndiInfoType]("jndiinfo", null)
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    // out sends any value through the context's value rendering, while fixed markup is written raw
    // with <<.
    def out(s: Any) = $_scalate_$_context << indent("", $_scalate_$_context.value(s))
    // The title key drops the "domain." prefix from the schema: "domain.clusters.cluster.res-ref"
    // gives "message:pageName.clusters.cluster.res-ref". A schema without that prefix is kept
    // whole.
    val title = "message:pageName." + scope.schema.stripPrefix("domain.")

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> title)) {
      j.base = scope.schema + ".jndi-info"
      scope.menu(context)
      $_scalate_$_context << "<h2 class=\"title\">\n"
      out(j.title(title, j.base))
      $_scalate_$_context << "\n</h2>\n"
      // Rows are sorted by getRefName, the same value the first column shows and links on.
      out(Table.sortable(null, jndiinfos, sortBy = { (r: JndiInfoType) => r.getRefName }) {
        case 1 => Item("message:header.ref-name") { (index, row: JndiInfoType) =>
          $_scalate_$_context << "<a"
          $_scalate_$_context << attributes($_scalate_$_context, List(("href", scope.buildUri("/{refName}", row.getRefName))))
          $_scalate_$_context << ">"
          out(row.getRefName)
          $_scalate_$_context << "</a>\n"
        }
        // A null export name prints as an empty cell rather than a dash.
        case 2 => Item("message:header.export-name") { (index, row: JndiInfoType) => out(Option(row.getExportName).getOrElse("")) }
        case 3 => Item("90px", List("center"), Head(() => {
          // The add button's action is buildUri(""), the scope's own path, and it posts with the
          // name create.
          j.render("formButton", Map("label" -> "message:common.button.add", "cssClass" -> "button bt_add", "name" -> "create",
            "disabled" -> !j.hasLock, "action" -> scope.buildUri("")))
        })) { (index, row: JndiInfoType) =>
          j.render("formButton", Map("label" -> "message:common.button.remove", "method" -> "delete", "cssClass" -> "button bt_del",
            "disabled" -> !j.hasLock, "action" -> scope.buildUri("/{refName}", row.getRefName)))
        }
      })
      $_scalate_$_context << "\n"

      if (jndiinfo != null) {
        // Set before the form opens, so the tags rendered after it bind to the jndiinfo model.
        SpringTags.modelAttribute = "jndiinfo"
        $_scalate_$_context << "<form"
        $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", context.requestUri)))
        $_scalate_$_context << ">\n"
        j.render("createMode")
        j.render("fieldIcons")
        j.render("buttons")
        j.layout("basic") {
          $_scalate_$_context << "<div class=\"table\">\n"
          j.field(".ref-name") {
            // In create mode the ref name is typed in. When editing, it is shown as text and also
            // sent as a hidden field, so the post still carries it.
            if (createMode) j.input()
            else {
              out(jndiinfo.getRefName)
              j.hidden()
            }
          }
          j.field(".export-name") { j.input() }
          $_scalate_$_context << "</div>\n"
        }
        $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
        j.render("buttons")
        $_scalate_$_context << "</form>\n"
      }
    }
  }
}

class $_scalate_$resref_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$resref_scaml.$_scalate_$render(context)
}
