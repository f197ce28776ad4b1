/*
 * Renders the repository service edit page as a form that posts back to the current request URI.
 * Three groups, for an XML file, a database and a custom repository, share the choiceGroup
 * "repository-serviceGroup". Inside the database group, the datasource-id field and the
 * dbdriver-config group share a second choiceGroup, "database-repositoryGroup". The __dataSources
 * attribute supplies the datasource choices. Delete-enabled button bars wrap the content.
 */
package scalate.security.manager.securityservice.authentication

import _root_.scala.collection.JavaConversions._
import _root_.org.fusesource.scalate.util.Measurements._
import _root_.jeus.tool.webadmin.model.ModelView._
import jeus.tool.webadmin.tags.JeusTags

object $_scalate_$repositoryserviceEdit_scaml {
  def $_scalate_$render($_scalate_$_context: _root_.org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[_root_.org.fusesource.scalate.servlet.ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)

    // Defaults to Nil, in which case the datasource select below gets only the leading null entry.
    val __dataSources = $_scalate_$_context.attributeOrElse[List[_]]("__dataSources", Nil)
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map("title" -> "message:pageName.security.authentication.repository-service")) {
      JeusTags.base = "domain.security-manager.security-domains.security-domain.authentication.repository-service"

      context.render("/WEB-INF/scalate/menu/security.scaml", Map("first" -> 3, "second" -> 0, "third" -> 0))

      $_scalate_$_context << "<form"
      $_scalate_$_context << _root_.org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"

      JeusTags.render("fieldIcons")

      JeusTags.render("buttons", Map("addition" -> List("delete")))

      JeusTags.layout("basic") {
        $_scalate_$_context << "<div class=\"table\"></div>\n"

        // The three top-level groups carry the same front and choiceGroup attributes, which tie
        // them together as one choice.
        JeusTags.group(".xml-file-repository", noBinding = false, attributes = Map("front" -> "choice", "choiceGroup" -> "repository-serviceGroup")) {
          $_scalate_$_context << "<div class=\"table\"></div>\n"

          // This nested group is passed no noBinding or attributes, unlike the choice groups
          // around it.
          JeusTags.group(".config-file") {
            $_scalate_$_context << "<div class=\"table\">\n"

            JeusTags.field(".filename") {
              JeusTags.input()
            }

            JeusTags.field(".filepath") {
              JeusTags.input()
            }
            $_scalate_$_context << "</div>\n"
          }
        }

        JeusTags.group(".database-repository", noBinding = false, attributes = Map("front" -> "choice", "choiceGroup" -> "repository-serviceGroup")) {
          $_scalate_$_context << "<div class=\"table\">\n"

          // This field is paired with the dbdriver-config group through
          // "database-repositoryGroup".
          JeusTags.field(".datasource-id", attributes = Map("front" -> "choice", "choiceGroup" -> "database-repositoryGroup")) {
            // A null is prepended to the options: for data sources ds1 and ds2 the list becomes
            // null, ds1, ds2, one entry longer than the attribute.
            JeusTags.select(options = null :: __dataSources)
          }
          $_scalate_$_context << "</div>\n"

          JeusTags.group(".dbdriver-config", noBinding = false, attributes = Map("front" -> "choice", "choiceGroup" -> "database-repositoryGroup")) {
            $_scalate_$_context << "<div class=\"table\">\n"

            JeusTags.field(".vendor") {
              JeusTags.input()
            }

            JeusTags.field(".driver") {
              JeusTags.input()
            }

            JeusTags.field(".url") {
              JeusTags.input()
            }

            JeusTags.field(".username") {
              JeusTags.input()
            }

            JeusTags.field(".password") {
              // Uses the password tag instead of input, unlike the other driver fields.
              JeusTags.password()
            }
            $_scalate_$_context << "</div>\n"
          }
        }

        JeusTags.group(".custom-repository", noBinding = false, attributes = Map("front" -> "choice", "choiceGroup" -> "repository-serviceGroup")) {
          $_scalate_$_context << "<div class=\"table\">\n"

          JeusTags.field(".classname") {
            JeusTags.input()
          }

          // The example hint refers to a message key for name=value lines, matching the same
          // property field on the custom service page.
          JeusTags.field(".property", example = "message:common.ex.name_equal_value") {
            JeusTags.textarea()
          }
          $_scalate_$_context << "</div>\n"
        }
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"

      JeusTags.render("buttons", Map("addition" -> List("delete")))

      $_scalate_$_context << "</form>\n"
    }
  }
}

class $_scalate_$repositoryserviceEdit_scaml extends _root_.org.fusesource.scalate.Template {
  def render(context: _root_.org.fusesource.scalate.RenderContext): Unit = $_scalate_$repositoryserviceEdit_scaml.$_scalate_$render(context)
}
