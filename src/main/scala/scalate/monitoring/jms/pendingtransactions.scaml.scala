/*
 * Renders the JMS pending-transactions page with the same layout, menu and accordian flow as the
 * clients page. Menu item 3 is marked as first here. Each table gets a custom header instead of
 * column overrides: the header text is written as an h3 title. When the header splits at its first
 * colon into two parts, a post button is added whose action addresses the transaction named after
 * the colon. The class forwards Scalate's render call to the object.
 */
package scalate.monitoring.jms

import jeus.tool.webadmin.tags.JeusTags;
import jeus.tool.webadmin.tags.Tabular;
object $_scalate_$pendingtransactions_scaml {
  
  def $_scalate_$render($_scalate_$_context:_root_.org.fusesource.scalate.RenderContext): Unit = {
    val model = $_scalate_$_context.attributeOrElse[List[jeus.tool.console.model.TabularData]]("model", null)
    val serverName = $_scalate_$_context.attributeOrElse[String]("serverName", null)
    val context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false);
    // body
    context.layout("/scalate/layouts/main.scaml",Map(("description","""message:monitoring.jms.pendingtransactions.description"""),("title","""message:monitoring.jms.pendingtransactions"""))) {
    
		JeusTags.base="monitoring.jms.pendingtransactions";
		
		  context.render("/scalate/menu/monitoring/jms.scaml",Map(("first",3)))
		
	JeusTags.layout("accordian",Map(("selected",serverName),("baseUri","/monitoring/jms/pendingtransactions")),true) {
    if ( model != null) {
    model.foreach { data => 
    // The empty second argument list supplies no column overrides, so only the header differs from
    // the default table.
    $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(Tabular.render(null,data,customHeader=(h:String) => {
    $_scalate_$_context << "<h3 class=\"title\">"
    $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value( h))
    $_scalate_$_context << "</h3>\n"
    
      // the transaction id follows the first ':' of the header
      val ary = h.split(":",2).toList;      
      ary match {
        case server :: tid :: Nil => {
          
    // The URL uses the page's serverName, not the server part parsed from the header, which is
    // bound but ignored.
    var url=JeusTags.buildUri("/monitoring/jms/pendingtransactions/{serverName}/{tid}",serverName,tid)
    // The label reuses the message key from the clients section.
    JeusTags.render("formButton",Map(("method","""post"""),("label","""message:monitoring.jms.clients.button.commit"""),("cssClass","""button bt2"""),("action", url)))
    
        }
      }
   })()))
    // Separates consecutive tables with a newline.
    $_scalate_$_context << "\n"
    
		}
    }
	}
  }
  }
}

class $_scalate_$pendingtransactions_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$pendingtransactions_scaml.$_scalate_$render(context)
  }
}
