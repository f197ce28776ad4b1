/*
 * Renders one EJB bean inside an EJB module of an EAR. The model goes to AppTables.render with a
 * link only for the "Application" case, back to that module.
 */
package scalate.applications

import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.tags.JeusTags

/** An EJB bean of an EJB module inside an EAR on one server (appinfo ... module bean). */
object $_scalate_$ejbInModule_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    val model = $_scalate_$_context.attributeOrElse[List[TabularData]]("model", Nil)
    // Reads the attribute anew on each call and gives "" when it is missing, which leaves an empty
    // path segment in the link.
    def v(name: String) = $_scalate_$_context.attributeOrElse[String](name, "")
    AppTables.layout("message:pageName.applications.ejbbean") {
      AppTables.render(model, {
        case ("Application", row) => Some(JeusTags.buildUri("/applications/{applicationID}/{serverName}/ear/ejb/{moduleName}", v("applicationID"), v("serverName"), v("moduleName")))
        case _ => None
      })
    }
  }
}

class $_scalate_$ejbInModule_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$ejbInModule_scaml.$_scalate_$render(context)
}
