/*
 * Renders one application's detail page on one server. The tables in model go to AppTables.render
 * inside the page layout, together with a partial function that picks a link for a row by the
 * string it is matched with. A second function builds a reload link from the row's first cell.
 */
package scalate.applications

import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.tags.JeusTags

/**
 * An application on one server (appinfo server id detail): web context (threads, reload) and servlets of a WAR,
 * beans of an EJB module, modules of an EAR.
 */
object $_scalate_$detail_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    val model = $_scalate_$_context.attributeOrElse[List[TabularData]]("model", Nil)
    val id = $_scalate_$_context.attributeOrElse[String]("applicationID", "")
    val server = $_scalate_$_context.attributeOrElse[String]("serverName", "")
    AppTables.layout("message:pageName.applications.detail") {
      AppTables.render(model, {
        case ("Context", row) => Some(JeusTags.buildUri("/applications/{applicationID}/{serverName}/thread/{contextName}", id, server, row(0)))
        case ("Bean", row) => Some(JeusTags.buildUri("/applications/{applicationID}/{serverName}/ejb/{beanName}", id, server, row(0)))
        // The arguments follow the placeholders' order, so row(1) fills {moduleType} and row(0)
        // fills {moduleName}. For example, "app" on "s1" with row [web1, WAR] gives
        // /applications/app/s1/ear/WAR/web1.
        case ("Module", row) => Some(JeusTags.buildUri("/applications/{applicationID}/{serverName}/ear/{moduleType}/{moduleName}", id, server, row(1), row(0)))
        case ("Application", row) => Some(JeusTags.buildUri("/applications/{appId}", id))
        // Any other string gets None, so its rows carry no link.
        case _ => None
      }, row => Some(JeusTags.buildUri("/applications/{applicationID}/{serverName}/reload/{contextName}", id, server, row(0))))
    }
  }
}

class $_scalate_$detail_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$detail_scaml.$_scalate_$render(context)
}
