/*
 * Renders the JMS clients monitoring page from the "model" list of tables and the "serverName"
 * attribute in the render context. Output is wrapped in the main layout, followed by the JMS menu
 * and then an accordian layout that holds one table per model entry. Column 20 of each table is
 * replaced by a disconnect button. The class is the template entry point and passes its context
 * straight to the object's render method.
 */
package scalate.monitoring.jms

import jeus.tool.webadmin.tags.Item;
import jeus.tool.webadmin.tags.JeusTags;
import jeus.tool.webadmin.tags.Tabular;
object $_scalate_$clients_scaml {
  
  def $_scalate_$render($_scalate_$_context:_root_.org.fusesource.scalate.RenderContext): Unit = {
    val model = $_scalate_$_context.attributeOrElse[List[jeus.tool.console.model.TabularData]]("model", null)
    val serverName = $_scalate_$_context.attributeOrElse[String]("serverName", null)
    val context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turns off digit grouping, so 12345 prints as 12345 rather than 12,345.
    context.numberFormat.setGroupingUsed(false);
    // body
    context.layout("/scalate/layouts/main.scaml",Map(("description","""message:monitoring.jms.clients.description"""),("title","""message:monitoring.jms.clients"""))) {
    
		JeusTags.base="monitoring.jms.clients";
		
		  context.render("/scalate/menu/monitoring/jms.scaml",Map(("first",2)))
		
	JeusTags.layout("accordian",Map(("selected",serverName),("baseUri","/monitoring/jms/clients")),true) {
    // A missing model attribute defaults to null, in which case the accordian renders with no
    // tables.
    if ( model != null) {
    model.foreach { data => 
    $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(Tabular.render(null, data)({ 
          // Only the column at index 20 is overridden, as a 90px centred command column. Its URL
          // fills {serverName} and {name} from the page's server name and the row's first cell.
          case (20, _) => Item[List[Any]]("message:header.command","90px","center")((index:Int,row:List[Any]) => { var url=JeusTags.buildUri("/monitoring/jms/clients/{serverName}/{name}",serverName,row(0))
          JeusTags.render("formButton",Map(("method","""post"""),("label","""message:monitoring.jms.clients.button.disconnect"""),("cssClass","""bt2"""),("action", url)))
        }) 
         })))
    $_scalate_$_context << "\n"
    
		}
    }
	}
  }
  }
}

/**
 * Scalate calls render on this class, and it delegates to the companion object.
 */
class $_scalate_$clients_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$clients_scaml.$_scalate_$render(context)
  }
}
