/*
 * Renders the dialog for copying a database data source under a new id, with optional overrides
 * for export name, port, database name, user, password and properties. Its two attributes,
 * datasourceId and action, come from the duplicate button on the overview page. The form posts to
 * that action with a hidden _method of put. Fields use noBinding with plain named inputs instead
 * of model binding. The password field adds a button that opens a nested dialog for choosing an
 * encoding algorithm, and a script links that dialog to the password input.
 */
package scalate.resource.datasource
import _root_.jeus.tool.webadmin.tags.JeusTags
import _root_.jeus.tool.webadmin.tags.SpringTags._
import _root_.org.fusesource.scalate.{RenderContext, Template}
import _root_.org.fusesource.scalate.filter.FilterRequest
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper

object $_scalate_$dupdatabase_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context: ServletRenderContext = $_scalate_$_context.attribute("context")
    // Turns off digit grouping so any number this dialog formats has no separators.
    context.numberFormat.setGroupingUsed(false)
    // Both attributes are required. The id appears in the heading, and action is the URI the form
    // submits to.
    val datasourceId: String = $_scalate_$_context.attribute("datasourceId")
    val action: String = $_scalate_$_context.attribute("action")
    // attributes: datasourceId, action

    val concealPassword = eval[jeus.tool.webadmin.Settings]("@settings").concealPassword

    // Built from the source id, so ds1 gives choiceGroup_duplicate_ds1.
    val buttonId = "choiceGroup_duplicate_" + datasourceId

    // Set before the fields so they render under the data-source base.
    JeusTags.base = "domain.resources.data-source"
    $_scalate_$_context << "<article>\n<h2 class=\"title\">\n"
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.duplicate.label") + " [" + datasourceId + "]"))
    $_scalate_$_context << "\n</h2>\n<p class=\"description\">\n"
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("resources.datasource.database.duplicate.description")))
    $_scalate_$_context << "\n</p>\n<form"
    $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(action, false) + "")))
    // The hidden _method field follows the hidden-method convention, so the server can handle this
    // POST as the PUT the duplicate button declares.
    $_scalate_$_context << ">\n<input type=\"hidden\" name=\"_method\" value=\"put\"/>\n"

    JeusTags.layout("basic") {
      $_scalate_$_context << "<div class=\"table\">\n"
      // noBinding means the plain input named "Id" is submitted as it is. This is the only field
      // that leaves required at its default, while the others pass required = false.
      JeusTags.field(".database.data-source-id", noBinding = true) {
        $_scalate_$_context << "<input name=\"Id\"/>\n"
      }
      JeusTags.field(".database.export-name", noBinding = true, required = false) {
        $_scalate_$_context << "<input name=\"exportName\"/>\n"
      }
      JeusTags.field(".database.port-number", noBinding = true, required = false) {
        $_scalate_$_context << "<input name=\"portNumber\"/>\n"
      }
      JeusTags.field(".database.database-name", noBinding = true, required = false) {
        $_scalate_$_context << "<input name=\"databaseName\"/>\n"
      }
      JeusTags.field(".database.user", noBinding = true, required = false) {
        $_scalate_$_context << "<input name=\"user\"/>\n"
      }

      JeusTags.field(".database.password", noBinding = true, required = false) {
        // JeusTags.newID gives each password button its own id, and that id is passed as buttonId
        // to the dialog below.
        val buttonId = "button_" + JeusTags.newID
        // One value is used as the input's id here and as the '#password' selector in the script,
        // which is how the dialog finds the field to fill.
        val target = "password"
        // The concealPassword setting only switches the input type between password and text. The
        // name and id stay the same.
        if (concealPassword) {
          $_scalate_$_context << "<input"
          $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("name", "password"), ("id", target), ("type", "password")))
          $_scalate_$_context << "/>\n"
        } else {
          $_scalate_$_context << "<input"
          $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("name", "password"), ("id", target), ("type", "text")))
          $_scalate_$_context << "/>\n"
        }

        // dialogWithFunction passes the dialog's id into the body so the script can refer to it.
        // The button is disabled while the caller does not hold the lock.
        JeusTags.dialogWithFunction("button", Map("label" -> "message:common.button.input", "cssClass" -> "btn_type03", "btype" -> "button", "disabled" -> (!JeusTags.hasLock), "dialogWidth" -> 390, "buttonId" -> buttonId)) { (dialogId: String) =>
          $_scalate_$_context << "<div class=\"passwordDialog\">\n<div class=\"title txt_title01\">\n"
          $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("common.password.title")))
          $_scalate_$_context << "\n</div>\n<form"
          // The nested form targets the context path plus /password, so a context path of
          // /webadmin gives /webadmin/password.
          $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("action", "" + $_scalate_$_context.value(context.contextPath, false) + "/password"), ("method", "post")))
          $_scalate_$_context << ">\n<select"
          $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("name", "algorithm"), ("title", "" + $_scalate_$_context.value(message("common.password.algorithm"), false) + "")))
          $_scalate_$_context << ">\n<option value=\"\">plain</option>\n<option value=\"base64\">base64</option>\n<option value=\"DES\">DES</option>\n<option value=\"DESede\">DESede</option>\n<option value=\"AES\">AES</option>\n<option value=\"SEED\">SEED</option>\n<option value=\"Blowfish\">Blowfish</option>\n</select>\n<input"
          $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("type", "text"), ("name", "password"), ("title", "" + $_scalate_$_context.value(message("common.password.input"), false) + "")))
          $_scalate_$_context << "/>\n</form>\n</div>\n"

          JeusTags.init {
            $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(new FilterRequest("plain", $_scalate_$_context.capture {
              // Both values are escaped as they are written into the JavaScript string literals,
              // which call password(dialogId, '#password').
              $_scalate_$_context << "require([\"jeus/password\"], function(password){\n\tpassword('"
              $_scalate_$_context.escape(dialogId)
              $_scalate_$_context << "', '#"
              $_scalate_$_context.escape(target)
              $_scalate_$_context << "');\n});"
            })))
            $_scalate_$_context << "\n"
          }
        }
      }

      // Properties are free text in a textarea, and the example shows the name:type=value form
      // expected for each entry.
      JeusTags.field(".database.property", example = "name:type=value", noBinding = true, required = false) {
        $_scalate_$_context << "<textarea name=\"property\"></textarea>\n"
      }
      $_scalate_$_context << "</div>\n"
    }
    $_scalate_$_context << "</form>\n<p>\n"
    $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(message("resources.datasource.database.duplicate.notice")))
    $_scalate_$_context << "\n</p>\n</article>\n"
  }
}

/**
 * Template entry point that hands rendering to the companion object's render method.
 */
class $_scalate_$dupdatabase_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$dupdatabase_scaml.$_scalate_$render(context)
}
