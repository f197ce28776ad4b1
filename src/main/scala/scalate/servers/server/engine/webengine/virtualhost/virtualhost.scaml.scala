/*
 * Renders the list page of virtual hosts for one server inside the main layout. It reads the
 * servlet render context, the server name and the list of virtual host bindings from the render
 * attributes, then emits the server menu, a title and a three-column table. The first column links
 * each name to that host's own page. The second joins its host names with commas, and the third
 * holds Add and Remove buttons that are disabled whenever j.hasLock is false. The companion class
 * only forwards to the object's render method.
 */
package scalate.servers.server.engine.webengine.virtualhost

object $_scalate_$virtualhost_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): _root_.scala.Unit = {
    import org.fusesource.scalate.support.RenderHelper._
    import _root_.scala.collection.JavaConversions._
      val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
      // With grouping turned off, numbers written through this context print without separators,
      // so 1234 appears as 1234 rather than 1,234.
      context.numberFormat.setGroupingUsed(false)
    
      val serverName = $_scalate_$_context.attribute[String]("serverName")
      val model = $_scalate_$_context.attribute[List[jeus.xml.binding.jeusDD.VirtualHostType]]("model")
    
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title"->("message:pageName.server.virtual-host"))) {
    import jeus.tool.webadmin.tags.{Item,JeusTags => j,Table,Head}
    
    j.base = "domain.servers.server.web-engine.virtual-host"
    context.render("/WEB-INF/scalate/menu/server.scaml", Map("first"->(2), "second"->(0), "third"->(2)))
    $_scalate_$_context << "<h2 class=\"title\">\n"
    $_scalate_$_context << indent("", $_scalate_$_context.value(j.title("message:pageName.server.virtual-host", j.base)))
    $_scalate_$_context << "\n</h2>\n"
    
    // The partial function maps a column number to its Item, so cases 1 to 3 define the columns in
    // order, and each Item block writes its cell markup straight to the context for every row of
    // the model.
    $_scalate_$_context << indent("", $_scalate_$_context.value(Table.render(null, model) {
    case 1 =>
      Item("message:header.virtual-host-name") { (index, row: jeus.xml.binding.jeusDD.VirtualHostType) => {
      
      // The placeholders are filled in order by serverName and the row's name, so server s1 and
      // host vh1 give a path ending in /servers/s1/engine/webengine/virtualhost/vh1.
      val url = j.buildUri("/servers/{server}/engine/webengine/virtualhost/{virtualHostName}", serverName, row.getVirtualHostName)
      $_scalate_$_context << "<a"
      $_scalate_$_context << attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
      $_scalate_$_context << (">")
      $_scalate_$_context << indent("", $_scalate_$_context.value(row.getVirtualHostName))
      $_scalate_$_context << "</a>\n"
      }}
    case 2 =>
      Item("message:header.host-name","40%") { (index, row: jeus.xml.binding.jeusDD.VirtualHostType) => {
      
      // getHostName returns a Java list, and asScalaBuffer wraps it so that mkString can join it;
      // hosts a.com and b.com show as "a.com,b.com", and an empty list gives an empty cell.
      $_scalate_$_context << indent("", $_scalate_$_context.value(asScalaBuffer(row.getHostName).mkString(",")))
      $_scalate_$_context << "\n"
      }}
    case 3 =>
      Item("90px",List("center"),
          Head(() => {
          
          // The Add button in the header posts to the collection path without a host name.
          val url = j.buildUri("/servers/{server}/engine/webengine/virtualhost", serverName)
          
          j.render("formButton", Map("label"->("message:common.button.add"), "action"->(url), "name"->("create"), "cssClass"->("bt_add"), "disabled"->(!j.hasLock)))
      })
      ){ (index, row: jeus.xml.binding.jeusDD.VirtualHostType) => {
      
      val url = j.buildUri("/servers/{server}/engine/webengine/virtualhost/{virtualHostName}", serverName, row.getVirtualHostName)
      
      // Remove targets the row's own path with method delete.
      j.render("formButton", Map("label"->("message:common.button.remove"), "action"->(url), "method"->("delete"), "cssClass"->("bt_del"), "disabled"->(!j.hasLock)))
      }}
  }))
    $_scalate_$_context << "\n"
    }
    
  }
}

/**
 * The Template subclass gives the engine an instance to call, and its render delegates to the
 * object.
 */
class $_scalate_$virtualhost_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext) = {
    $_scalate_$virtualhost_scaml.$_scalate_$render(context)
  }
}
