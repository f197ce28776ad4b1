/*
 * Renders the two-level tab menu for the JMS monitoring pages. The first row always lists
 * destinations, durable subscriptions, clients and pending transactions, with the tab at index
 * first marked selected. A second row of server and cluster tabs appears only when first is 0
 * (destinations) or 1 (durable), with the tab at index second marked selected. The companion class
 * is the Template entry point and delegates to the object's render method.
 */
package scalate.menu.monitoring

object $_scalate_$jms_scaml {
  def $_scalate_$render($_scalate_$_context:_root_.org.fusesource.scalate.RenderContext): _root_.scala.Unit = {
    {
      val context = $_scalate_$_context.attribute("context").asInstanceOf[_root_.org.fusesource.scalate.servlet.ServletRenderContext]
      context.numberFormat.setGroupingUsed(false)

    
      // Both indexes default to 0 when the attribute is absent, so with no attributes the
      // destinations tab and its server sub-tab are selected.
      val first = $_scalate_$_context.attributeOrElse("first", 0)
      val second = $_scalate_$_context.attributeOrElse("second", 0)

      $_scalate_$_context << ("""<div class="menus">
<ul class="tab01">
""")
       _root_.jeus.tool.webadmin.tags.JeusTags.render("tab", Map("items" -> List(new _root_.jeus.tool.webadmin.tags.TabItem("/monitoring/jms/destinations", "message:monitoring.jms.destinations.taplabel"), new _root_.jeus.tool.webadmin.tags.TabItem("/monitoring/jms/durable", "message:monitoring.jms.durablesubscriptions.taplabel"), new _root_.jeus.tool.webadmin.tags.TabItem("/monitoring/jms/clients", "message:monitoring.jms.clients.taplabel"), new _root_.jeus.tool.webadmin.tags.TabItem("/monitoring/jms/pendingtransactions", "message:monitoring.jms.pendingtransactions.taplabel")), "selected" -> first)) 
      $_scalate_$_context << ("""</ul>
""")
     // For first of 2 or 3 (clients or pending transactions), no second row is written.
     if (first == 0) {
      $_scalate_$_context << ("""<ul class="tab02">
""")
       _root_.jeus.tool.webadmin.tags.JeusTags.render("tab", Map("items" -> List(new _root_.jeus.tool.webadmin.tags.TabItem("/monitoring/jms/destinations/server", "message:common.server.label"), new _root_.jeus.tool.webadmin.tags.TabItem("/monitoring/jms/destinations/cluster", "message:common.cluster.label")), "selected" -> second)) 
      $_scalate_$_context << ("""</ul>
""")
     } else if (first == 1) {
      $_scalate_$_context << ("""<ul class="tab02">
""")
       _root_.jeus.tool.webadmin.tags.JeusTags.render("tab", Map("items" -> List(new _root_.jeus.tool.webadmin.tags.TabItem("/monitoring/jms/durable/server", "message:common.server.label"), new _root_.jeus.tool.webadmin.tags.TabItem("/monitoring/jms/durable/cluster", "message:common.cluster.label")), "selected" -> second)) 
      $_scalate_$_context << ("""</ul>
""")
     }
      $_scalate_$_context << ("""</div>
""")
      // The block's value is discarded, and the method returns unit.
      null
    }
    ()
  }
}

class $_scalate_$jms_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext) = {
    $_scalate_$jms_scaml.$_scalate_$render(context)
  }
}
