/*
 * Renders the edit page for one resource-permission context inside the main layout, under the
 * security menu. A form posting back to the current request URI shows the context id, with the
 * shared button bar above and below it. When editing an existing context, a second section lists
 * its resource permissions in a table. Each row links to a permission by resource and actions and
 * can delete it, and the column header can add a new permission. All input comes from request
 * attributes, and the Template class only forwards to the render function.
 */
package scalate.security.manager.subjectgroup

import _root_.scala.collection.JavaConversions._
import _root_.jeus.xml.binding.jeusDD._
import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * One resource-permission context: its context id (typed only when creating) and, once it exists, its resource permissions.
 */
object $_scalate_$resourcepermissionsEdit_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    // attribute, unlike attributeOrElse, needs the value to be set; context, domainName and model
    // are read this way.
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    // Turns off digit grouping, so numbers written through value print as 1000 rather than 1,000.
    context.numberFormat.setGroupingUsed(false)
    val domainName: String = $_scalate_$_context.attribute("domainName")
    // Defaults to null, and null is what hides the permission table below.
    val contextId: String = $_scalate_$_context.attributeOrElse("contextId", null)
    val model: ResourcePermissionsType = $_scalate_$_context.attribute("model")
    // Unset means edit mode: the context id is shown read-only and the table may render.
    val createMode: Boolean = $_scalate_$_context.attributeOrElse("createMode", false)
    // null when the context exists only in the pending (unsaved) copy or when creating
    val resourcePermissionList: java.util.List[ResourcePermissionType] = $_scalate_$_context.attributeOrElse("resourcePermissionList", null)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.security.policies.resource-permissions"))) {
      // JeusTags.base is shared state and is switched later to the child base for the table, so
      // the form fields must render while this base is in effect.
      JeusTags.base = "policies.policy.resource-permissions"
      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> (5), "second" -> (1)))
      $_scalate_$_context << "<form"
      // The form posts to the same URI that served the page; the URI goes through value
      // unsanitized before attributes writes it.
      $_scalate_$_context << attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      JeusTags.render("createMode")
      JeusTags.render("fieldIcons")
      JeusTags.render("buttons")
      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        // In create mode the id is a free input; otherwise it is printed from the model and also
        // written as a hidden field, so the id still posts back with the form.
        JeusTags.field(".context-id", required = true) {
          if (createMode) JeusTags.input()
          else {
            $_scalate_$_context << indent("", $_scalate_$_context.value(model.getContextId))
            JeusTags.hidden()
          }
        }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      JeusTags.render("buttons")
      $_scalate_$_context << "</form>\n"
      // Both must hold: an existing context and a known contextId; a create page, or an edit page
      // without contextId, ends after the form.
      if (!createMode && contextId != null) {
        JeusTags.layout("subMain", Map("title" -> ("message:pageName.security.policies.resource-permission"))) {
          // Re-bases the tags for the child section; this must come after the form above, which
          // used the parent base.
          JeusTags.base = "policies.policy.resource-permissions.resource-permission"
          // A null list becomes Nil, so an unsaved or new context renders an empty table rather
          // than failing on toList.
          val rows: List[ResourcePermissionType] = if (resourcePermissionList == null) Nil else resourcePermissionList.toList
          // The partial function gives one Item per column number 1 to 4: resource link, actions,
          // roles, and the add/remove buttons.
          $_scalate_$_context << indent("", $_scalate_$_context.value(Table.render[ResourcePermissionType](null, rows, customRow = null) {
            case 1 => Item("message:header.security.resource", "30%") { (index: Int, row: ResourcePermissionType) =>
              $_scalate_$_context << "<a"
              // A permission is addressed by its resource and actions pair. The template
              // placeholders are filled in order with domainName, contextId, resource and actions,
              // and the remove button uses the same URI.
              $_scalate_$_context << attributes($_scalate_$_context, List(("href", JeusTags.buildUri("/security/{domainName}/subjectgroup/policy/resources/{contextId}/resource/{resource}/{actions}", domainName, contextId, row.getResource, row.getActions))))
              $_scalate_$_context << ">"
              $_scalate_$_context << indent("", $_scalate_$_context.value(row.getResource))
              $_scalate_$_context << "</a>\n"
            }
            case 2 => Item("message:header.security.actions", "20%") { (index: Int, row: ResourcePermissionType) =>
              $_scalate_$_context << indent("", $_scalate_$_context.value(row.getActions))
            }
            case 3 => Item("message:header.security.roles") { (index: Int, row: ResourcePermissionType) =>
              // The role list is joined with ", ", e.g. roles a and b give "a, b", and an empty
              // list prints nothing.
              $_scalate_$_context << indent("", $_scalate_$_context.value(row.getRole.mkString(", ")))
            }
            // The header cell holds the add button, which posts "create" to the context's resource
            // collection URI; like remove, it is disabled unless the lock is held.
            case 4 => Item("90px", List("center"), Head(() => {
              JeusTags.render("formButton", Map("label" -> ("message:common.button.add"), "cssClass" -> ("button bt_add"), "name" -> ("create"), "disabled" -> (!JeusTags.hasLock),
                "action" -> JeusTags.buildUri("/security/{domainName}/subjectgroup/policy/resources/{contextId}/resource", domainName, contextId)))
            })) { (index: Int, row: ResourcePermissionType) =>
              // Remove sends method delete to the row's own URI.
              JeusTags.render("formButton", Map("label" -> ("message:common.button.remove"), "method" -> ("delete"), "cssClass" -> ("button bt_del"), "disabled" -> (!JeusTags.hasLock),
                "action" -> JeusTags.buildUri("/security/{domainName}/subjectgroup/policy/resources/{contextId}/resource/{resource}/{actions}", domainName, contextId, row.getResource, row.getActions)))
            }
          }))
          $_scalate_$_context << "\n"
        }
      }
    }
  }
}

class $_scalate_$resourcepermissionsEdit_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$resourcepermissionsEdit_scaml.$_scalate_$render(context)
}
