/*
 * Renders the policies page of a security domain. It draws the security menu and then two tables:
 * role permissions first, resource permissions second. Both lists fall back to Nil when missing or
 * null. In each table the first column links to the entry's URI under
 * /security/{domainName}/subjectgroup/policy. The middle columns summarize principals, the
 * unchecked flag, or the resource permissions. The last column holds an add button in its header
 * and a remove button on each row, both disabled unless JeusTags.hasLock holds. JeusTags.base is
 * assigned just before each table.
 */
package scalate.security.manager.subjectgroup

import _root_.scala.collection.JavaConversions._
import _root_.jeus.xml.binding.jeusDD._
import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * Role permissions and resource-permission contexts of a security domain's policies.
 */
object $_scalate_$policies_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    val domainName: String = $_scalate_$_context.attribute("domainName")
    // Wrapping in Option turns a null stored under the key into Nil, which attributeOrElse alone
    // would return as null.
    val roles: List[RolePermissionType] = Option($_scalate_$_context.attributeOrElse[List[RolePermissionType]]("roles", Nil)).getOrElse(Nil)
    val permissionses: List[ResourcePermissionsType] = Option($_scalate_$_context.attributeOrElse[List[ResourcePermissionsType]]("permissionses", Nil)).getOrElse(Nil)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.security.policies"))) {
      // second is 1 here and 0 on the accounts page.
      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> (5), "second" -> (1)))
      JeusTags.layout("subMain", Map("title" -> ("message:pageName.security.policies.role-permission"))) {
        JeusTags.base = "policies.policy.role-permissions.role-permission"
        $_scalate_$_context << indent("", $_scalate_$_context.value(Table.render[RolePermissionType](null, roles, customRow = null) {
          case 1 => Item("message:header.security.role", "25%") { (index: Int, row: RolePermissionType) =>
            $_scalate_$_context << "<a"
            // The role name fills the {role} placeholder, so each row links to its own role URI.
            $_scalate_$_context << attributes($_scalate_$_context, List(("href", JeusTags.buildUri("/security/{domainName}/subjectgroup/policy/role/{role}", domainName, row.getRole))))
            $_scalate_$_context << ">"
            $_scalate_$_context << indent("", $_scalate_$_context.value(row.getRole))
            $_scalate_$_context << "</a>\n"
          }
          case 2 => Item("message:header.security.principals") { (index: Int, row: RolePermissionType) =>
            // getPrincipal is a Java list joined through JavaConversions, for example "alice,
            // bob".
            $_scalate_$_context << indent("", $_scalate_$_context.value(row.getPrincipal.mkString(", ")))
          }
          case 3 => Item("message:header.security.unchecked", "100px", List("center")) { (index: Int, row: RolePermissionType) =>
            // The cell shows "true" whenever getUnchecked returns a non-null value and "false"
            // otherwise. Nothing inside that value is shown.
            $_scalate_$_context << indent("", $_scalate_$_context.value((row.getUnchecked != null).toString))
          }
          // The header add button posts to the collection URI without a role, and the remove
          // button below targets each role's own URI.
          case 4 => Item("90px", List("center"), Head(() => {
            JeusTags.render("formButton", Map("label" -> ("message:common.button.add"), "cssClass" -> ("button bt_add"), "name" -> ("create"), "disabled" -> (!JeusTags.hasLock),
              "action" -> JeusTags.buildUri("/security/{domainName}/subjectgroup/policy/role", domainName)))
          })) { (index: Int, row: RolePermissionType) =>
            // This uses method delete on the same URI as the role link in column 1.
            JeusTags.render("formButton", Map("label" -> ("message:common.button.remove"), "method" -> ("delete"), "cssClass" -> ("button bt_del"), "disabled" -> (!JeusTags.hasLock),
              "action" -> JeusTags.buildUri("/security/{domainName}/subjectgroup/policy/role/{role}", domainName, row.getRole)))
          }
        }))
        $_scalate_$_context << "\n"
      }
      JeusTags.layout("subMain", Map("title" -> ("message:pageName.security.policies.resource-permissions"))) {
        // The base switches before the second table so its cells use the resource-permissions
        // path.
        JeusTags.base = "policies.policy.resource-permissions"
        $_scalate_$_context << indent("", $_scalate_$_context.value(Table.render[ResourcePermissionsType](null, permissionses, customRow = null) {
          case 1 => Item("message:header.security.context-id", "40%") { (index: Int, row: ResourcePermissionsType) =>
            $_scalate_$_context << "<a"
            // The context id fills {contextId}, and the remove button of this table uses the same
            // URI.
            $_scalate_$_context << attributes($_scalate_$_context, List(("href", JeusTags.buildUri("/security/{domainName}/subjectgroup/policy/resources/{contextId}", domainName, row.getContextId))))
            $_scalate_$_context << ">"
            $_scalate_$_context << indent("", $_scalate_$_context.value(row.getContextId))
            $_scalate_$_context << "</a>\n"
          }
          case 2 => Item("message:header.security.resource-permissions") { (index: Int, row: ResourcePermissionsType) =>
            $_scalate_$_context << indent("", $_scalate_$_context.value(row.getResourcePermission.map(p => p.getResource + " (" + Option(p.getActions).getOrElse("") + ")").mkString(", ")))
          }
          // The add button posts to the resources collection URI and is disabled without
          // JeusTags.hasLock.
          case 3 => Item("90px", List("center"), Head(() => {
            JeusTags.render("formButton", Map("label" -> ("message:common.button.add"), "cssClass" -> ("button bt_add"), "name" -> ("create"), "disabled" -> (!JeusTags.hasLock),
              "action" -> JeusTags.buildUri("/security/{domainName}/subjectgroup/policy/resources", domainName)))
          })) { (index: Int, row: ResourcePermissionsType) =>
            JeusTags.render("formButton", Map("label" -> ("message:common.button.remove"), "method" -> ("delete"), "cssClass" -> ("button bt_del"), "disabled" -> (!JeusTags.hasLock),
              "action" -> JeusTags.buildUri("/security/{domainName}/subjectgroup/policy/resources/{contextId}", domainName, row.getContextId)))
          }
        }))
        $_scalate_$_context << "\n"
      }
    }
  }
}

class $_scalate_$policies_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$policies_scaml.$_scalate_$render(context)
}
