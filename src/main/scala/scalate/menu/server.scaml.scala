/*
 * Writes up to four nested tab bars for a server. The top bar, selected by first, has basic,
 * resource and engine tabs, and first then chooses which second bar to write. Only under engine
 * does second choose a third bar for the web, JMS or EJB engine. A fourth bar can appear only for
 * the web engine's virtual host tab (third 2), and only when fourth is non-negative. Each bar is a
 * ul with class tab01 to tab04, closed before the next level opens.
 */
package scalate.menu
import _root_.scala.collection.JavaConversions._
object $_scalate_$server_scaml {
def $_scalate_$render($_scalate_$_context:_root_.org.fusesource.scalate.RenderContext): Unit = {
val context: _root_.org.fusesource.scalate.servlet.ServletRenderContext = $_scalate_$_context.attribute("context")
import context._
import _root_.jeus.tool.webadmin.Utils._;
import _root_.jeus.tool.webadmin.tags.TabItem;
{
numberFormat.setGroupingUsed(false)

var first : Int = $_scalate_$_context.attributeOrElse("first", 0)
var second : Int = $_scalate_$_context.attributeOrElse("second", 0)
var third : Int = $_scalate_$_context.attributeOrElse("third", 0)
/**
 * Unlike the other indexes this defaults to -1, which keeps the fourth bar hidden unless the
 * caller asks for it; a value of 0 or more both shows the bar and selects that tab.
 */
var fourth : Int = $_scalate_$_context.attributeOrElse("fourth", -1)
 
var disabled = $_scalate_$_context.attributeOrElse("disabled", false)

val serverName = $_scalate_$_context.attributeOrElse("serverName", "")
/**
 * This is null when no virtual host is chosen, and it decides below whether the fourth bar links
 * into one host or shows a disabled access log tab.
 */
val virtualHostName = $_scalate_$_context.attributeOrElse[String]("virtualHostName", null)
val url = buildUri("/servers/{serverName}", serverName)
 $_scalate_$_context << "<ul class=\"tab01\">\n"
jeus.tool.webadmin.tags.JeusTags.render("tab",Map( "items" -> List(
TabItem(url, "message:common.taplabel.basic"),
TabItem(url + "/resource/listeners", "message:common.taplabel.resource"),
TabItem(url + "/engine/webengine", "message:common.taplabel.engine")
),
 "selected" -> first
))
 $_scalate_$_context << "</ul>\n"
 


// The cases follow the top bar's item order: 0 is basic, 1 is resource and 2 is engine.
first match {
case 0 => 
{
 $_scalate_$_context << "<ul class=\"tab02\">\n"
jeus.tool.webadmin.tags.JeusTags.render("tab",Map( "items" -> List(
TabItem(url, "message:common.taplabel.basicinfo"),
TabItem(url + "/resref", "message:common.taplabel.resref"),
TabItem(url + "/namingserver", "message:server.namingserver.taplabel"),
TabItem(url + "/gms", "message:server.gms.taplabel"),
TabItem(url + "/systemthreadpool", "message:server.systemthreadpool.taplabel"),
TabItem(url + "/systemlogging", "message:server.systemlogging.taplabel"),
TabItem(url + "/userlogging", "message:server.userlogging.taplabel"),
TabItem(url + "/tmconfig", "message:server.tmconfig.taplabel")
),
 "selected" -> second
))
 $_scalate_$_context << "</ul>\n"

}
case 1 => 
{
 $_scalate_$_context << "<ul class=\"tab02\">\n"
jeus.tool.webadmin.tags.JeusTags.render("tab",Map( "items" -> List(
TabItem(url + "/resource/listeners", "message:server.listeners.taplabel"),
TabItem(url + "/resource/jms", "message:server.jms.taplabel"),
TabItem(url + "/resource/jmxmanager", "message:server.jmxmanager.taplabel"),
TabItem(url + "/resource/scheduler", "message:server.scheduler.taplabel"),
TabItem(url + "/resource/lifecycle", "message:server.lifecycle.taplabel"),
TabItem(url + "/resource/external", "message:server.external.taplabel")
),
 "selected" -> second
))
 $_scalate_$_context << "</ul>\n"

}
case 2 => 
{
 $_scalate_$_context << "<ul class=\"tab02\">\n"
jeus.tool.webadmin.tags.JeusTags.render("tab",Map( "items" -> List(
TabItem(url + "/engine/webengine", "message:server.webengine.taplabel"),
TabItem(url + "/engine/jmsengine", "message:server.jmsengine.taplabel"),
TabItem(url + "/engine/ejbengine", "message:server.ejbengine.taplabel")
),
 "selected" -> second
))
 $_scalate_$_context << "</ul>\n"
 


// Inside the engine branch, second picks the engine: 0 for web, 1 for JMS and 2 for EJB, matching
// the second bar's order.
second match {
case 0 => 
{
 $_scalate_$_context << "<ul class=\"tab03\">\n"
jeus.tool.webadmin.tags.JeusTags.render("tab",Map( "items" -> List(
TabItem(url + "/engine/webengine", "message:common.base-info.title"),
TabItem(url + "/engine/webengine/jspengine", "message:server.jspengine.taplabel"),
TabItem(url + "/engine/webengine/virtualhost", "message:server.virtualhost.taplabel"),
TabItem(url + "/engine/webengine/webconnections", "message:server.webconnections.taplabel"),
TabItem(url + "/engine/webengine/accesslog", "message:server.accesslog.taplabel"),
TabItem(url + "/engine/webengine/sessionconfig", "message:server.sessionconfig.taplabel")
),
 "selected" -> third
))
 $_scalate_$_context << "</ul>\n"
 


// Third 2 is the virtualhost tab in the list above; every other web engine tab stops at three
// bars.
third match {
case 2 => 
{

 // For example, first 2, second 0, third 2 and fourth -1 draws three bars, while fourth 1 adds the
 // fourth bar with its access log tab selected.
 if (fourth >= 0) {

 $_scalate_$_context << "<ul class=\"tab04\">\n"

 // With no host name, the first tab falls back to the virtualhost list page, and the access log
 // item gets a null link and true as its third argument.
 if (virtualHostName == null) {

// without a virtual host the access log tab has no target and is shown disabled
jeus.tool.webadmin.tags.JeusTags.render("tab",Map( "items" -> List(
TabItem(url + "/engine/webengine/virtualhost", "message:common.base-info.title"),
TabItem(null, "message:server.accesslog.taplabel", true)
),
 "selected" -> fourth
))

 }
 else {

 // Both tabs of this bar hang off the chosen host's path, so the access log link is vHostURL
 // followed by /accesslog.
 val vHostURL = buildUri(url + "/engine/webengine/virtualhost/{virtualHostName}", virtualHostName)

jeus.tool.webadmin.tags.JeusTags.render("tab",Map( "items" -> List(
TabItem(vHostURL, "message:common.base-info.title"),
TabItem(vHostURL + "/accesslog", "message:server.accesslog.taplabel")
),
 "selected" -> fourth
))

}
 // This closes the tab04 list opened above for either branch, so the opening and closing tags both
 // stay inside the fourth >= 0 test.
 $_scalate_$_context << "</ul>\n"
 }


}
case _ => 
{}
}

}
case 1 => 
{
 $_scalate_$_context << "<ul class=\"tab03\">\n"
jeus.tool.webadmin.tags.JeusTags.render("tab",Map( "items" -> List(
TabItem(url + "/engine/jmsengine", "message:common.base-info.title"),
TabItem(url + "/engine/jmsengine/serviceconfig", "message:server.serviceconfig.taplabel"),
TabItem(url + "/engine/jmsengine/connectionfactory", "message:server.connectionfactory.taplabel"),
TabItem(url + "/engine/jmsengine/persistencestore", "message:server.persistencestore.taplabel"),
TabItem(url + "/engine/jmsengine/messagesort", "message:server.messagesort.taplabel")
),
 "selected" -> third
))
 $_scalate_$_context << "</ul>\n"

}
case 2 => 
{
 $_scalate_$_context << "<ul class=\"tab03\">\n"
jeus.tool.webadmin.tags.JeusTags.render("tab",Map( "items" -> List(
TabItem(url + "/engine/ejbengine", "message:common.base-info.title"),
TabItem(url + "/engine/ejbengine/activemanagement", "message:server.activemanagement.taplabel"),
TabItem(url + "/engine/ejbengine/timerservice", "message:server.timerservice.taplabel")
),
 "selected" -> third
))
 $_scalate_$_context << "</ul>\n"

}
}

}
}

 }
 }
}
class $_scalate_$server_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext) = $_scalate_$server_scaml.$_scalate_$render(context)
}
