/*
 * Builds a two-tab strip for one data source. It reads the selected tab and the data-source id
 * from the render context and derives a base URI from the id. It then renders the shared "tab"
 * template between ul tags, with a base-info tab at that URI and a connection-pool tab under it.
 */
package scalate.menu.resource

import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.Template
import org.fusesource.scalate.servlet.ServletRenderContext
import jeus.tool.webadmin.Utils
import jeus.tool.webadmin.tags.JeusTags._
import jeus.tool.webadmin.tags.TabItem

object $_scalate_$datasource_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext) = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    // Turns off digit grouping so numbers print as 1234 rather than 1,234.
    context.numberFormat.setGroupingUsed(false)
    // Falls back to 0 when no "selected" attribute is set.
    val selected = $_scalate_$_context.attributeOrElse("selected", 0)
    val disabled = $_scalate_$_context.attributeOrElse("disabled", false)
    val dataSourceId = $_scalate_$_context.attributeOrElse("dataSourceId", "")
    val url = Utils.buildUri("/resource/datasource/database/{dataSourceId}", dataSourceId)
    $_scalate_$_context << "<ul class=\"tab01\">\n"

    // The connection-pool tab's link is the base-info link with /connectionpool appended.
    render("tab", Map("items" -> List(TabItem(url, "message:common.base-info.title"), TabItem(url+"/connectionpool", "message:common.taplabel.connectionpool")), "selected" -> selected))

    $_scalate_$_context << "</ul>\n"
  }
}

class $_scalate_$datasource_scaml extends Template {
  override def render(context: RenderContext) = {
    $_scalate_$datasource_scaml.$_scalate_$render(context)
  }
}
