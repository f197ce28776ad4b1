/*
 * Renders one module of an EAR on one server. The tables in model go to AppTables.render with
 * links for web contexts, beans and the parent application, plus a reload link built from each
 * row's first cell. The four attributes read up front default to "" and are built into every link.
 */
package scalate.applications

import jeus.tool.console.model.TabularData
import jeus.tool.webadmin.tags.JeusTags

/** A module of an EAR on one server: its web context (threads) and servlets, or its EJB beans. */
object $_scalate_$moduleInEar_scaml {
  def $_scalate_$render($_scalate_$_context: org.fusesource.scalate.RenderContext): Unit = {
    val model = $_scalate_$_context.attributeOrElse[List[TabularData]]("model", Nil)
    val id = $_scalate_$_context.attributeOrElse[String]("applicationID", "")
    val server = $_scalate_$_context.attributeOrElse[String]("serverName", "")
    val moduleType = $_scalate_$_context.attributeOrElse[String]("moduleType", "")
    val moduleName = $_scalate_$_context.attributeOrElse[String]("moduleName", "")
    AppTables.layout("message:pageName.applications.module") {
      AppTables.render(model, {
        // The thread link runs under /ear/thread and carries the module name before the context
        // name taken from row(0).
        case ("Context", row) => Some(JeusTags.buildUri("/applications/{applicationID}/{serverName}/ear/thread/{moduleName}/{contextName}", id, server, moduleName, row(0)))
        // Both moduleType and moduleName come from the page attributes here, not from the row;
        // only the bean name is read from row(0).
        case ("Bean", row) => Some(JeusTags.buildUri("/applications/{applicationID}/{serverName}/ear/{moduleType}/{moduleName}/{beanName}", id, server, moduleType, moduleName, row(0)))
        case ("Application", row) => Some(JeusTags.buildUri("/applications/{applicationID}/{serverName}", id, server))
        case _ => None
      }, row => Some(JeusTags.buildUri("/applications/{applicationID}/{serverName}/reload/{contextName}", id, server, row(0))))
    }
  }
}

class $_scalate_$moduleInEar_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = $_scalate_$moduleInEar_scaml.$_scalate_$render(context)
}
