/*
 * Renders the HTML form for creating a node or for viewing and editing an existing one, inside the
 * main layout. The render method reads the createMode, model and mappedServers attributes and sets
 * JeusTags.base before any field tag runs, because every field below uses a dot-prefixed name. It
 * then emits name and host fields and two groups, SSH and Java, that carry the same choiceGroup
 * value. Users without ROLE_CONFIG get disabled inputs and no buttons. The class only forwards
 * render to the object.
 */
package scalate.node

import jeus.tool.webadmin.tags.JeusTags
import jeus.tool.webadmin.tags.SpringTags
import jeus.tool.webadmin.tags.SecurityTags
import jeus.xml.binding.jeusDD._

object $_scalate_$node_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // Turning off digit grouping makes numbers print without separators, e.g. a port 9736 instead
    // of 9,736.
    context.numberFormat.setGroupingUsed(false)
    // A missing createMode attribute counts as false, so the page shows an existing node unless
    // the caller asks for creation.
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode", false)
    val model = $_scalate_$_context.attribute[NodeType]("model")
    // An empty string is used when no mapped servers are supplied; the value is shown only outside
    // create mode.
    val mappedServers = $_scalate_$_context.attributeOrElse[String]("mappedServers", "")
    context.layout("/scalate/layouts/main.scaml", Map("title" -> ("message:" + "nodes.title"))) {

      JeusTags.base = "nodes.node"
      // noPermission is true when the user lacks ROLE_CONFIG. It decides whether buttons appear
      // and sets the disabled attribute on every input below.
      val noPermission = !SecurityTags.anyGranted(List("ROLE_CONFIG"))
      $_scalate_$_context << "<form"
      // The form posts back to the URI of the current request.
      $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      JeusTags.render("createMode")

      // Buttons appear both above and below the fields, and only for users who may change the
      // configuration.
      if (!noPermission) {
        JeusTags.render("buttons", Map("useLock" -> false))
      }

      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\">\n"
        // Outside create mode the name cannot be edited. It is printed as text, and a hidden field
        // still carries the value when the form is submitted.
        JeusTags.field(".name", noBinding = !createMode) {
          if (createMode) {
            SpringTags.input()
          } else {
            $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent((""), ($_scalate_$_context.value(model.getName)))
            $_scalate_$_context << "\n"
            SpringTags.hidden()
          }
        }
        JeusTags.field(".host") {
          SpringTags.input(attributes = Map("disabled" -> noPermission))
        }

        // Mapped servers appear only for an existing node, as plain text rather than a form field.
        if (!createMode) {
          JeusTags.field(label = "message:nodes.node.mapped.servers.label", description = "message:nodes.node.mapped.servers.description") {
            $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.indent((""), ($_scalate_$_context.value(mappedServers)))
            $_scalate_$_context << "\n"
          }
        }
        $_scalate_$_context << "</div>\n"
        // choiceDisabled uses the same noPermission flag as the inputs, so users without
        // permission cannot switch the choice either.
        JeusTags.group(".ssh", noBinding = false, attributes = Map("front" -> "choice", "choiceGroup" -> "nodeTypeGroup", "choiceDisabled" -> noPermission)) {
          $_scalate_$_context << "<div class=\"table\">\n"
          JeusTags.field(".install-dir") {
            SpringTags.input(attributes = Map("disabled" -> noPermission))
          }
          JeusTags.field(".user") {
            SpringTags.input(attributes = Map("disabled" -> noPermission))
          }
          // Within the SSH group, this is the only field marked as not required.
          JeusTags.field(".private-key-file", required = false) {
            SpringTags.input(attributes = Map("disabled" -> noPermission))
          }
          JeusTags.field(".port") {
            SpringTags.input(attributes = Map("disabled" -> noPermission))
          }
          $_scalate_$_context << "</div>\n"
        }
        JeusTags.group(".java", noBinding = false, attributes = Map("front" -> "choice", "choiceGroup" -> "nodeTypeGroup", "choiceDisabled" -> noPermission)) {
          $_scalate_$_context << "<div class=\"table\">\n"
          JeusTags.field(".port") {
            SpringTags.input(attributes = Map("disabled" -> noPermission))
          }
          JeusTags.field(".use-ssl") {
            SpringTags.checkbox(attributes = Map("disabled" -> noPermission))
          }
          JeusTags.field(".truststore-path") {
            SpringTags.input(attributes = Map("disabled" -> noPermission))
          }
          JeusTags.field(".truststore-password") {
            // The truststore password uses the password tag instead of a plain input.
            JeusTags.password(attributes = Map("disabled" -> noPermission))
          }
          $_scalate_$_context << "</div>\n"
        }
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"

      if (!noPermission) {
        JeusTags.render("buttons", Map("useLock" -> false))
      }
      $_scalate_$_context << "</form>\n"
    }
  }
}

/**
 * render forwards the context to the object's render method.
 */
class $_scalate_$node_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$node_scaml.$_scalate_$render(context)
  }
}
