/*
 * Builds the accounts page of one security domain. Inside the main layout it draws the security
 * menu and then two tables, users first and groups second. Each Table.render call receives a
 * partial function from column number to Item, and each Item's body writes one cell for a given
 * row. The first column links to the entry's URI. The middle columns list group or subgroup names,
 * and the user table adds a lock toggle. The last column holds an add button in its header and a
 * remove button on each row. JeusTags.base is assigned just before each table, so each table runs
 * after its own assignment. Missing lists default to empty.
 */
package scalate.security.manager.subjectgroup

import _root_.scala.collection.JavaConversions._
import _root_.jeus.xml.binding.jeusDD._
import _root_.jeus.tool.webadmin.tags._
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper.{attributes, indent}

/**
 * Users and groups of a security domain's accounts, with add, remove and lock/unlock buttons.
 */
object $_scalate_$accounts_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    context.numberFormat.setGroupingUsed(false)
    // domainName has no default, and every URI below is built from it.
    val domainName: String = $_scalate_$_context.attribute("domainName")
    val users: List[UserType] = $_scalate_$_context.attributeOrElse("users", Nil)
    val groups: List[GroupType] = $_scalate_$_context.attributeOrElse("groups", Nil)
    // Membership in this set chooses each user's button: unlock when the name is present, lock
    // otherwise.
    val lockedUsers: Set[String] = $_scalate_$_context.attributeOrElse("lockedUsers", Set[String]())
    // When isInXML is false, both lock and unlock buttons render disabled.
    val isInXML: Boolean = $_scalate_$_context.attributeOrElse("isInXML", false)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> ("message:pageName.security.accounts"))) {
      // The policies page passes the same first value but second 1 to this menu.
      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> (5), "second" -> (0)))
      JeusTags.layout("subMain", Map("title" -> ("message:pageName.security.accounts.users"))) {
        JeusTags.base = "accounts.users.user"
        // customRow is null. Columns come from the case numbers 1 to 4 in order.
        $_scalate_$_context << indent("", $_scalate_$_context.value(Table.render[UserType](null, users, customRow = null) {
          case 1 => Item("message:header.name", "30%") { (index: Int, row: UserType) =>
            $_scalate_$_context << "<a"
            $_scalate_$_context << attributes($_scalate_$_context, List(("href", JeusTags.buildUri("/security/{domainName}/subjectgroup/user/{name}", domainName, row.getName))))
            $_scalate_$_context << ">"
            $_scalate_$_context << indent("", $_scalate_$_context.value(row.getName))
            $_scalate_$_context << "</a>\n"
          }
          case 2 => Item("message:header.security.groups") { (index: Int, row: UserType) =>
            // getGroup is a Java list. mkString works on it through the JavaConversions import, so
            // ["admin", "ops"] shows as "admin, ops".
            $_scalate_$_context << indent("", $_scalate_$_context.value(row.getGroup.mkString(", ")))
          }
          case 3 => Item("message:header.security.lock", "120px", List("center")) { (index: Int, row: UserType) =>
            // lock-user and unlock-user are GET mappings; a one-button form keeps them out of the page search's links
            if (lockedUsers.contains(row.getName))
              // The lock and unlock buttons depend on isInXML, not on JeusTags.hasLock as the add
              // and remove buttons do.
              JeusTags.render("formButton", Map("label" -> ("message:security.account.button.unlock"), "cssClass" -> ("button"), "disabled" -> (!isInXML),
                "action" -> JeusTags.buildUri("/security/{domainName}/subjectgroup/unlockuser/{userName}", domainName, row.getName)))
            else
              JeusTags.render("formButton", Map("label" -> ("message:security.account.button.lock"), "cssClass" -> ("button"), "disabled" -> (!isInXML),
                "action" -> JeusTags.buildUri("/security/{domainName}/subjectgroup/lockuser/{userName}", domainName, row.getName)))
          }
          // This column has no title message. Its header is a Head callback that draws the add
          // button, which is disabled unless JeusTags.hasLock holds.
          case 4 => Item("90px", List("center"), Head(() => {
            JeusTags.render("formButton", Map("label" -> ("message:common.button.add"), "cssClass" -> ("button bt_add"), "name" -> ("create"), "disabled" -> (!JeusTags.hasLock),
              "action" -> JeusTags.buildUri("/security/{domainName}/subjectgroup/user", domainName)))
          })) { (index: Int, row: UserType) =>
            // method "delete" targets the same URI as the name link, so viewing and removing a
            // user differ only by HTTP method.
            JeusTags.render("formButton", Map("label" -> ("message:common.button.remove"), "method" -> ("delete"), "cssClass" -> ("button bt_del"), "disabled" -> (!JeusTags.hasLock),
              "action" -> JeusTags.buildUri("/security/{domainName}/subjectgroup/user/{name}", domainName, row.getName)))
          }
        }))
        $_scalate_$_context << "\n"
      }
      JeusTags.layout("subMain", Map("title" -> ("message:pageName.security.accounts.groups"))) {
        // The base is reassigned before the group table, so group cells use the group path rather
        // than the user path.
        JeusTags.base = "accounts.groups.group"
        $_scalate_$_context << indent("", $_scalate_$_context.value(Table.render[GroupType](null, groups, customRow = null) {
          case 1 => Item("message:header.name", "30%") { (index: Int, row: GroupType) =>
            $_scalate_$_context << "<a"
            $_scalate_$_context << attributes($_scalate_$_context, List(("href", JeusTags.buildUri("/security/{domainName}/subjectgroup/group/{name}", domainName, row.getName))))
            $_scalate_$_context << ">"
            $_scalate_$_context << indent("", $_scalate_$_context.value(row.getName))
            $_scalate_$_context << "</a>\n"
          }
          case 2 => Item("message:header.security.subgroups") { (index: Int, row: GroupType) =>
            // getSubgroup is joined the same way as the user's groups, for example "a, b".
            $_scalate_$_context << indent("", $_scalate_$_context.value(row.getSubgroup.mkString(", ")))
          }
          case 3 => Item("90px", List("center"), Head(() => {
            JeusTags.render("formButton", Map("label" -> ("message:common.button.add"), "cssClass" -> ("button bt_add"), "name" -> ("create"), "disabled" -> (!JeusTags.hasLock),
              "action" -> JeusTags.buildUri("/security/{domainName}/subjectgroup/group", domainName)))
          })) { (index: Int, row: GroupType) =>
            // Group removal, like user removal, sends delete to the group's own link URI and
            // requires JeusTags.hasLock.
            JeusTags.render("formButton", Map("label" -> ("message:common.button.remove"), "method" -> ("delete"), "cssClass" -> ("button bt_del"), "disabled" -> (!JeusTags.hasLock),
              "action" -> JeusTags.buildUri("/security/{domainName}/subjectgroup/group/{name}", domainName, row.getName)))
          }
        }))
        $_scalate_$_context << "\n"
      }
    }
  }
}

class $_scalate_$accounts_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$accounts_scaml.$_scalate_$render(context)
}
