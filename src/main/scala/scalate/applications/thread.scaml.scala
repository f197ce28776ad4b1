/*
 * Renders the servlet threads of one web context on one server. The model goes to
 * AppTables.render, where only the "Application" case is linked, back to the application's page;
 * rows matched with any other string stay unlinked.
 */
package scalate.applications

import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.tags.JeusTags

/** The servlet threads of a web context (thread-info type=servlet ctx). */
object $_scalate_$thread_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    val model = $_scalate_$_context.attributeOrElse[List[TabularData]]("model", Nil)
    // Missing attributes read as "".
    def v(name: String) = $_scalate_$_context.attributeOrElse[String](name, "")
    AppTables.layout("message:pageName.applications.thread") {
      AppTables.render(model, {
        case ("Application", row) => Some(JeusTags.buildUri("/applications/{applicationID}/{serverName}", v("applicationID"), v("serverName")))
        case _ => None
      })
    }
  }
}

class $_scalate_$thread_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$thread_scaml.$_scalate_$render(context)
}
