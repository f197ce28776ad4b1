/*
 * Renders one lifecycle class: first its name, then a table of its invocations and a table of its
 * library references. Each row links to the invocation or library-reference edit page. Each table
 * carries an add button in its header and a remove button in every row, all built under the
 * class's URI in the current scope. Every optional child element is wrapped in Option, so a
 * missing method, parameter list, type or version renders as empty text instead of failing. The
 * model attribute must be present, because both tables and the class-name fallback read it.
 */
package scalate

import jeus.tool.webadmin.tags.{Head, Item, JeusTags => j, Table}
import jeus.xml.binding.jeusDD._
import org.fusesource.scalate.RenderContext
import org.fusesource.scalate.servlet.ServletRenderContext
import org.fusesource.scalate.support.RenderHelper._

import scala.collection.JavaConversions._

object $_scalate_$lifecycleclassname_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = page($_scalate_$_context, LifecycleScope.domain)

  /** One lifecycle class of a scope: its invocations and its library references, each added, opened and removed here. */
  def page($_scalate_$_context: RenderContext, scope: PageScope): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    val model = $_scalate_$_context.attribute[LifecycleInvocationType]("model")
    // The className attribute wins when it is set; otherwise the model's own class name is used.
    // That value builds every link on the page.
    val className = $_scalate_$_context.attributeOrElse[String]("className", model.getClassName)

    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.lifecycle.class")) {
      j.base = scope.schema
      scope.menu(context)
      j.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        // The name is only displayed here: the field is declared with noBinding and writes the
        // text itself.
        j.field(".class-name", noBinding = true) {
          $_scalate_$_context << indent("", $_scalate_$_context.value(className))
          $_scalate_$_context << "\n"
        }
        $_scalate_$_context << "</div>\n"
      }

      $_scalate_$_context << "<h2 class=\"title\">\n"
      $_scalate_$_context << indent("", $_scalate_$_context.value(j.message("message:pageName.lifecycle.invocation")))
      $_scalate_$_context << "\n</h2>\n"
      // The invocation list is a Java list, converted to a Scala List through JavaConversions
      // before it is handed to Table.render.
      $_scalate_$_context << indent("", $_scalate_$_context.value(Table.render(null, model.getInvocation.toList) {
        case 1 =>
          Item("message:header.method-name") { (index, row: InvocationType) =>
            val method = Option(row.getInvocationMethod)
            $_scalate_$_context << "<a"
            // Invocations are addressed by id, so two invocations with the same method name still
            // get distinct links.
            $_scalate_$_context << attributes($_scalate_$_context, List(("href", scope.buildUri("/{className}/invocation/{id}", className, row.getId))))
            $_scalate_$_context << ">"
            // An invocation without a method shows its id as the link text, for example "3".
            $_scalate_$_context << indent("", $_scalate_$_context.value(method.map(_.getMethodName).getOrElse(String.valueOf(row.getId))))
            $_scalate_$_context << "</a>\n"
          }
        case 2 =>
          Item("message:header.method-params", "25%") { (index, row: InvocationType) =>
            // Nested Options cover a missing method and a missing parameter list. Parameters "int"
            // and "java.lang.String" render as "int, java.lang.String"; no parameters render as
            // empty text.
            val params = Option(row.getInvocationMethod).flatMap(m => Option(m.getMethodParams)).map(_.getMethodParam.toList).getOrElse(Nil)
            $_scalate_$_context << indent("", $_scalate_$_context.value(params.mkString(", ")))
            $_scalate_$_context << "\n"
          }
        case 3 =>
          Item("message:header.invocation-argument", "25%") { (index, row: InvocationType) =>
            $_scalate_$_context << indent("", $_scalate_$_context.value(row.getInvocationArgument.mkString(", ")))
            $_scalate_$_context << "\n"
          }
        case 4 =>
          Item("message:header.invocation-type", "15%") { (index, row: InvocationType) =>
            // Shows the value of the invocation type, or empty text when no type is set.
            $_scalate_$_context << indent("", $_scalate_$_context.value(Option(row.getInvocationType).map(_.value).getOrElse("")))
            $_scalate_$_context << "\n"
          }
        case 5 =>
          Item("90px", List("center"), Head(() => {
            j.render("formButton", Map("label" -> "message:common.button.add", "action" -> scope.buildUri("/{className}/invocation", className), "name" -> "create", "cssClass" -> "bt_add", "disabled" -> !j.hasLock))
          })) { (index, row: InvocationType) =>
            // The method name follows the id in the remove URI; an invocation without a method
            // gets an empty segment there.
            val methodName = Option(row.getInvocationMethod).map(_.getMethodName).getOrElse("")
            j.render("formButton", Map("label" -> "message:common.button.remove", "action" -> scope.buildUri("/{className}/invocation/{id}/{methodName}", className, row.getId, methodName), "method" -> "delete", "cssClass" -> "bt_del", "disabled" -> !j.hasLock))
          }
      }))
      $_scalate_$_context << "\n"

      $_scalate_$_context << "<h2 class=\"title\">\n"
      $_scalate_$_context << indent("", $_scalate_$_context.value(j.message("message:pageName.lifecycle.library-ref")))
      $_scalate_$_context << "\n</h2>\n"
      // Library references are addressed by name, matching the library-reference edit page, which
      // keeps the name fixed once the reference is created.
      $_scalate_$_context << indent("", $_scalate_$_context.value(Table.render(null, model.getLibraryRef.toList) {
        case 1 =>
          Item("message:header.library-name") { (index, row: LibraryRefType) =>
            $_scalate_$_context << "<a"
            $_scalate_$_context << attributes($_scalate_$_context, List(("href", scope.buildUri("/{className}/libraryref/{libraryName}", className, row.getLibraryName))))
            $_scalate_$_context << ">"
            $_scalate_$_context << indent("", $_scalate_$_context.value(row.getLibraryName))
            $_scalate_$_context << "</a>\n"
          }
        case 2 =>
          Item("message:header.specification-version", "25%") { (index, row: LibraryRefType) =>
            // Each version is an optional element: its value is shown, or empty text when the
            // element is absent.
            $_scalate_$_context << indent("", $_scalate_$_context.value(Option(row.getSpecificationVersion).map(_.getValue).getOrElse("")))
            $_scalate_$_context << "\n"
          }
        case 3 =>
          Item("message:header.implementation-version", "25%") { (index, row: LibraryRefType) =>
            $_scalate_$_context << indent("", $_scalate_$_context.value(Option(row.getImplementationVersion).map(_.getValue).getOrElse("")))
            $_scalate_$_context << "\n"
          }
        case 4 =>
          Item("90px", List("center"), Head(() => {
            j.render("formButton", Map("label" -> "message:common.button.add", "action" -> scope.buildUri("/{className}/libraryref", className), "name" -> "create", "cssClass" -> "bt_add", "disabled" -> !j.hasLock))
          })) { (index, row: LibraryRefType) =>
            // Remove uses the same name-based URI as the link in column 1.
            j.render("formButton", Map("label" -> "message:common.button.remove", "action" -> scope.buildUri("/{className}/libraryref/{libraryName}", className, row.getLibraryName), "method" -> "delete", "cssClass" -> "bt_del", "disabled" -> !j.hasLock))
          }
      }))
      $_scalate_$_context << "\n"
    }
  }
}

class $_scalate_$lifecycleclassname_scaml extends org.fusesource.scalate.Template {
  def render(context: RenderContext): Unit = $_scalate_$lifecycleclassname_scaml.$_scalate_$render(context)
}
