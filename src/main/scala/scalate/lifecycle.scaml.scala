/*
 * Defines the three scopes the lifecycle pages can live under, and renders the list of lifecycle
 * classes for one of them. Each PageScope pairs a URI template and its arguments with a schema
 * prefix and a function that draws the scope's side menu. The domain scope is a fixed value. The
 * cluster and server scopes are built on each request from the clusterName or serverName
 * attribute. The list page draws a three-column table from the model, with an add button in the
 * header of the last column.
 */
package scalate

import jeus.tool.webadmin.tags.{Head, Item, JeusTags => j, Table}
import jeus.xml.binding.jeusDD._
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper._

import scala.collection.JavaConversions._

/** The lifecycle pages of the domain, cluster and server scopes. */
object LifecycleScope {
  /**
   * The domain URI template has no placeholders, so its argument list is empty.
   */
  val domain = PageScope("/domain/lifecycle", Nil, "domain.lifecycle-invocation",
    _.render("/WEB-INF/scalate/menu/domain.scaml", Map("selected" -> 1)))

  def cluster(ctx: RenderContext): PageScope = {
    val clusterName = ctx.attribute[String]("clusterName")
    // Example: with clusterName "c1", the template "/clusters/{clusterName}/lifecycle" is paired
    // with Seq("c1"), and the cluster menu also receives "c1".
    PageScope("/clusters/{clusterName}/lifecycle", Seq(clusterName), "domain.clusters.cluster.lifecycle-invocation",
      _.render("/WEB-INF/scalate/menu/cluster.scaml", Map("selected" -> 4, "clusterName" -> clusterName)))
  }

  def server(ctx: RenderContext): PageScope = {
    val serverName = ctx.attribute[String]("serverName")
    // The server scope passes two menu selectors and the server name to the server menu.
    PageScope("/servers/{serverName}/resource/lifecycle", Seq(serverName), "domain.servers.server.lifecycle-invocation",
      _.render("/WEB-INF/scalate/menu/server.scaml", Map("first" -> 1, "second" -> 4, "serverName" -> serverName)))
  }
}

object $_scalate_$lifecycle_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = page($_scalate_$_context, LifecycleScope.domain)

  /** The list of lifecycle classes of a scope: a link to each, add and remove buttons. */
  def page($_scalate_$_context: RenderContext, scope: PageScope): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    // A missing model gives an empty list, so the table is still drawn with its header and its add
    // button.
    val model = $_scalate_$_context.attributeOrElse[List[LifecycleInvocationType]]("model", Nil)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.lifecycle")) {
      j.base = scope.schema
      scope.menu(context)
      $_scalate_$_context << "<h2 class=\"title\">\n"
      $_scalate_$_context << indent("", $_scalate_$_context.value(j.title("message:pageName.lifecycle", j.base)))
      $_scalate_$_context << "\n</h2>\n"
      // The partial function maps column 1 to the linked class name, column 2 to the invocation
      // method names and column 3 to the buttons.
      $_scalate_$_context << indent("", $_scalate_$_context.value(Table.render(null, model) {
        case 1 =>
          Item("message:header.class-name") { (index, row: LifecycleInvocationType) =>
            $_scalate_$_context << "<a"
            $_scalate_$_context << attributes($_scalate_$_context, List(("href", scope.buildUri("/{className}", row.getClassName))))
            $_scalate_$_context << ">"
            $_scalate_$_context << indent("", $_scalate_$_context.value(row.getClassName))
            $_scalate_$_context << "</a>\n"
          }
        case 2 =>
          Item("message:header.invocations", "30%") { (index, row: LifecycleInvocationType) =>
            // Invocations without an invocation method are dropped by the Option. For example, two
            // invocations with methods "init" and "stop" plus one with no method show "init,
            // stop".
            $_scalate_$_context << indent("", $_scalate_$_context.value(row.getInvocation.flatMap(i => Option(i.getInvocationMethod).map(_.getMethodName)).mkString(", ")))
            $_scalate_$_context << "\n"
          }
        case 3 =>
          Item("90px", List("center"), Head(() => {
            // The add button sits in the column header, targets the scope's base URI with the name
            // "create", and is disabled whenever j.hasLock is false.
            j.render("formButton", Map("label" -> "message:common.button.add", "action" -> scope.buildUri(""), "name" -> "create", "cssClass" -> "bt_add", "disabled" -> !j.hasLock))
          })) { (index, row: LifecycleInvocationType) =>
            // Each row's remove button targets that class's URI with the method "delete", under
            // the same lock condition as the add button.
            j.render("formButton", Map("label" -> "message:common.button.remove", "action" -> scope.buildUri("/{className}", row.getClassName), "method" -> "delete", "cssClass" -> "bt_del", "disabled" -> !j.hasLock))
          }
      }))
      $_scalate_$_context << "\n"
    }
  }
}

class $_scalate_$lifecycle_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$lifecycle_scaml.$_scalate_$render(context)
}
