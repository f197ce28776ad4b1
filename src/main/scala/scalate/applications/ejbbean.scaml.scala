/*
 * Renders one EJB bean of an application on one server. The tables in model go to
 * AppTables.render, and only the "Application" case gets a link, back to the application's page on
 * that server.
 */
package scalate.applications

import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.tags.JeusTags

/** An EJB bean of an application on one server (appinfo ... bean). */
object $_scalate_$ejbbean_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    val model = $_scalate_$_context.attributeOrElse[List[TabularData]]("model", Nil)
    def v(name: String) = $_scalate_$_context.attributeOrElse[String](name, "")
    AppTables.layout("message:pageName.applications.ejbbean") {
      AppTables.render(model, {
        case ("Application", row) => Some(JeusTags.buildUri("/applications/{applicationID}/{serverName}", v("applicationID"), v("serverName")))
        // Every other string gets None and so no link.
        case _ => None
      })
    }
  }
}

class $_scalate_$ejbbean_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$ejbbean_scaml.$_scalate_$render(context)
}
