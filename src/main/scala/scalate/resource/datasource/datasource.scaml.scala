/*
 * Renders the data source overview page as two sortable tables, one for database data sources and
 * one for cluster data sources. Each table is sorted by data source id. Each table is built from a
 * partial function that maps a column number to an Item with a header message, width, optional
 * alignment and a per-row body. Row links and buttons build their URIs from the row's id. Add,
 * remove and duplicate are disabled while JeusTags.hasLock is false, and the test button depends
 * on JeusTags.hasLockAndNoAutoLock. Delete buttons take their confirm setting from the "@settings"
 * bean.
 */
package scalate.resource.datasource
import jeus.tool.webadmin.tags.Table._
import jeus.tool.webadmin.tags.Head
import jeus.tool.webadmin.tags.{Item, JeusTags}
import jeus.tool.webadmin.tags.SpringTags._
import jeus.xml.binding.jeusDD.{ClusterDsType, DatabaseType}
import _root_.org.fusesource.scalate.{RenderContext, Template}
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper

object $_scalate_$datasource_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    // Turns off digit grouping so numbers are printed without separators, for example 1234 and not
    // 1,234.
    context.numberFormat.setGroupingUsed(false)
    // Both lists are read with attribute, which has no default, so the controller has to supply
    // them even when they are empty.
    val databases: List[DatabaseType] = $_scalate_$_context.attribute("databases")
    val clusterdss: List[ClusterDsType] = $_scalate_$_context.attribute("clusterdss")
    // attributes: databases, clusterdss

    val confirmDelete = eval[jeus.tool.webadmin.Settings]("@settings").referenceDelete

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.resources.datasource")) {
      // Set before the titles and tables so that JeusTags.title below gets the same base as the
      // rest of the page.
      JeusTags.base = "domain.resources.data-source"
      $_scalate_$_context << "<h2 class=\"title\">\n"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.title("message:pageName.resources.database", JeusTags.base)))
      $_scalate_$_context << "\n</h2>\n"
      // Rows are ordered by getDataSourceId. Cases 1 to 5 give the columns: id link, class name,
      // type, test command, and the add/remove/duplicate column.
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(sortable(null, databases, sortBy = (r: DatabaseType) => r.getDataSourceId) {
        case 1 => Item[DatabaseType]("message:header.data-source-id", "150px") {(index: Int, row: DatabaseType) =>
          // The {dataSourceId} placeholder is filled from the row, so id ds1 links to
          // /resource/datasource/database/ds1.
          val url = JeusTags.buildUri("/resource/datasource/database/{dataSourceId}", row.getDataSourceId)
          $_scalate_$_context << "<a"
          $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
          $_scalate_$_context << ">"
          $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.getDataSourceId))
          $_scalate_$_context << "</a>\n"
        }
        case 2 => Item[DatabaseType]("message:header.data-source-class-name") {(index: Int, row: DatabaseType) =>
          $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.getDataSourceClassName))
          $_scalate_$_context << "\n"
        }
        case 3 => Item[DatabaseType]("message:header.data-source-type", "150px") {(index: Int, row: DatabaseType) =>
          $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.getDataSourceType))
          $_scalate_$_context << "\n"
        }
        case 4 => Item[DatabaseType]("message:header.command", "15%", "center") {(index: Int, row: DatabaseType) =>
          val url = JeusTags.buildUri("/resource/datasource/database/{dataSourceId}", row.getDataSourceId)
          // Posts to the row's own URI with name "test". It is disabled when
          // JeusTags.hasLockAndNoAutoLock is true, which is a different condition from the add and
          // remove buttons.
          JeusTags.render("formButton", Map("cssClass"->"bt2", "name"->"test", "label"->"message:domain.resources.data-source.test.label", "method"->"post", "disabled"->JeusTags.hasLockAndNoAutoLock, "action"->url))
        }
        // Head gives this column a header cell holding the Add button, which targets the
        // collection URI without an id.
        case 5 => Item[DatabaseType]("130px", List("center"), Head(() => {
          val url = JeusTags.buildUri("/resource/datasource/database")
          // Add is enabled only while the caller holds the lock.
          JeusTags.render("formButton", Map("label"->"message:common.button.add", "disabled"->(!JeusTags.hasLock), "cssClass"->"bt_add", "action"->url))
        })) {(index: Int, row: DatabaseType) =>
          val datasourceId = row.getDataSourceId
          val url = JeusTags.buildUri("/resource/datasource/database/{dataSourceId}", row.getDataSourceId)
          // Sends a DELETE to the row URI. The confirm flag comes from the settings'
          // referenceDelete value.
          JeusTags.render("formButton", Map("label"->"message:common.button.remove", "action"->url, "cssClass"->"bt_del", "method"->"delete", "disabled"->(!JeusTags.hasLock), "confirm"->confirmDelete, "message"->"message:common.confirm.reference.delete.message"))
          // Sends a PUT through a dialog built from the resource/datasource/dupdatabase template.
          // It passes datasourceId and action, the two attributes that template reads.
          JeusTags.render("formButton", Map("label"->"message:common.button.duplicate", "btype"->"submit", "action"->url, "cssClass"->"bt_add", "method"->"put", "disabled"->(!JeusTags.hasLock), "dialogTemplateUri"->"resource/datasource/dupdatabase", "dialogParams"->Map("datasourceId"->datasourceId, "action"->url)))
          $_scalate_$_context << "\n"
        }
      }))
      $_scalate_$_context << "\n<h2 class=\"title\">\n"
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(JeusTags.title("message:pageName.resources.clusterds", JeusTags.base)))
      $_scalate_$_context << "\n</h2>\n"
      // The cluster table follows the same pattern but has three columns: id link, export name,
      // and an add/remove column with no duplicate.
      $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(sortable(null, clusterdss, sortBy = (r: ClusterDsType) => r.getDataSourceId) {
        case 1 => Item[ClusterDsType]("message:header.data-source-id", "250px") {(index: Int, row: ClusterDsType) =>
          // The links use the clusterds path, so id c1 becomes /resource/datasource/clusterds/c1,
          // the page served by the cluster form.
          val url = JeusTags.buildUri("/resource/datasource/clusterds/{dataSourceId}", row.getDataSourceId)
          $_scalate_$_context << "<a"
          $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("href", "" + $_scalate_$_context.value(url, false) + "")))
          $_scalate_$_context << ">"
          $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.getDataSourceId))
          $_scalate_$_context << "</a>\n"
        }
        case 2 => Item[ClusterDsType]("message:header.export-name") {(index: Int, row: ClusterDsType) =>
          $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(row.getExportName))
          $_scalate_$_context << "\n"
        }
        // Head puts the Add button in this 80px column's header, and each row gets its own Remove
        // button.
        case 3 => Item[ClusterDsType]("80px", Head(() => {
          val url = JeusTags.buildUri("/resource/datasource/clusterds")
          JeusTags.render("formButton", Map("label"->"message:common.button.add", "disabled"->(!JeusTags.hasLock), "cssClass"->"bt_add", "action"->url))
        })) {(index: Int, row: ClusterDsType) =>
          val url = JeusTags.buildUri("/resource/datasource/clusterds/{dataSourceId}", row.getDataSourceId)
          // Remove uses the same lock rule and the same confirm setting as the database table.
          JeusTags.render("formButton", Map("label"->"message:common.button.remove", "cssClass"->"bt_del", "method"->"delete", "disabled"->(!JeusTags.hasLock), "action"->url, "confirm"->confirmDelete, "message"->"message:common.confirm.reference.delete.message"))
        }
      }))
      $_scalate_$_context << "\n"
    }
  }
}

/**
 * Template entry point that hands rendering to the companion object's render method.
 */
class $_scalate_$datasource_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$datasource_scaml.$_scalate_$render(context)
}
