/*
 * Writes the two-tab menu shared by the patch-info pages, a node tab then a server tab, and passes
 * the "first" attribute to the tab template as the selected value.
 */
package scalate.monitoring.patch_info

object $_scalate_$menu_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): _root_.scala.Unit = {
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    import jeus.tool.webadmin.tags.JeusTags._
    import jeus.tool.webadmin.tags.TabItem
    {
      context.numberFormat.setGroupingUsed(false)
      // Falls back to 0 when the caller sets no value; the node page passes 0 and the server page
      // 1.
      val first = $_scalate_$_context.attributeOrElse[Int]("first", 0)
      $_scalate_$_context << "<div class=\"menus\">\n<ul class=\"tab01\">\n"
      render("tab", Map("items" -> List(TabItem("/monitoring/patch-info/node", "message:common.taplabel.node"), TabItem("/monitoring/patch-info/server", "message:common.server.label")), "selected" -> first))
      $_scalate_$_context << "</ul>\n</div>\n"
    }
  }
}
class $_scalate_$menu_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$menu_scaml.$_scalate_$render(context)
  }
}
