/*
 * Writes the cluster page's tab bar as one ul list. It reads the selected index and cluster name
 * from the render context and builds the cluster base URL, then passes five tabs under that URL to
 * the shared tab renderer.
 */
package scalate.menu
import _root_.scala.collection.JavaConversions._
object $_scalate_$cluster_scaml {
def $_scalate_$render($_scalate_$_context:_root_.org.fusesource.scalate.RenderContext): Unit = {
val context: _root_.org.fusesource.scalate.servlet.ServletRenderContext = $_scalate_$_context.attribute("context")
import context._
import _root_.jeus.tool.webadmin.Utils._;
import _root_.jeus.tool.webadmin.tags.TabItem;
{
numberFormat.setGroupingUsed(false)

/**
 * This is a position in the items list below; it is 0 when absent, so the basic tab is selected by
 * default.
 */
var selected : Int = $_scalate_$_context.attributeOrElse("selected", 0)
var disabled = $_scalate_$_context.attributeOrElse("disabled", false)

val clusterName = $_scalate_$_context.attributeOrElse("clusterName", "")
/**
 * Every tab path is appended to this base, so its form sets all five links.
 */
val url = buildUri("/clusters/{clusterName}", clusterName)
 $_scalate_$_context << "<ul class=\"tab01\">\n"
jeus.tool.webadmin.tags.JeusTags.render("tab",Map( "items" -> List(
TabItem(url, "message:common.taplabel.basic"),
TabItem(url + "/resref", "message:menu.clusters.resref"),
TabItem(url + "/sessionrouterconfig", "message:menu.clusters.sessionrouterconfig"),
TabItem(url + "/jmsresource", "message:menu.clusters.jmsresource"),
TabItem(url + "/lifecycle", "message:menu.common.lifecycle")
),
 "selected" -> selected
))
 $_scalate_$_context << "</ul>\n"
 }
 }
}
class $_scalate_$cluster_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext) = $_scalate_$cluster_scaml.$_scalate_$render(context)
}
