/*
 * Renders the database data source form, used both to create a data source and to edit one,
 * depending on the createMode attribute. Before the layout, it reads the model and the list of
 * data source templates. From these it derives the distinct template vendors and a map from
 * VendorType names to their values. Inside the layout it sets JeusTags.base, draws the menu, which
 * is disabled while creating, and emits the basic and advanced field tables. The vendor field
 * carries a dialog that lists the template vendors and hands the serialized templates to a page
 * script; the class at the end only forwards to the object.
 */
package scalate.resource.datasource.database
import _root_.org.fusesource.scalate.{RenderContext, Template}
import _root_.org.fusesource.scalate.servlet.ServletRenderContext
import _root_.org.fusesource.scalate.support.RenderHelper
import _root_.scala.collection.immutable.Map
import _root_.jeus.tool.webadmin.Utils
import jeus.xml.binding.jeusDD.{DatabaseType, VendorType}
import jeus.tool.webadmin.tags.{JeusTags, SpringTags}
import org.fusesource.scalate.filter.FilterRequest

object $_scalate_$database_scaml {
  def $_scalate_$render($_scalate_$_context: RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[ServletRenderContext]("context")
    context.numberFormat.setGroupingUsed(false)
    // This defaults to false when the attribute is absent, so the page renders in edit mode unless
    // told otherwise.
    val createMode = $_scalate_$_context.attributeOrElse("createMode", false)
    // The model is read here only for the data source id in edit mode; the other fields are
    // emitted by JeusTags without using it in this code.
    val model = $_scalate_$_context.attribute[DatabaseType]("model")
    // Each template is a map of settings. With no templates the value is Nil, which leaves the
    // vendor list empty and serializes an empty list for the script.
    val dataSourceTemplate = $_scalate_$_context.attributeOrElse[List[Map[String, AnyRef]]]("dataSourceTemplate", Nil)
    // Templates without a vendor key map to the empty string and are dropped, and the Set removes
    // duplicates: vendors x, x and none give Set(x). Set order is unspecified, so the option order
    // need not follow the template list.
    val vendors = dataSourceTemplate.map{_.getOrElse("vendor", "").toString}.filter{_ != ""}.toSet[String]
    // Keys are each VendorType constant's toString and values its value string, used below as the
    // option labels.
    val vendorMap = VendorType.values.map{v => v.toString -> v.value}.toMap[String, String]
    context.layout("/WEB-INF/scalate/layouts/main.scaml", Map[String, AnyRef]("title" -> "message:pageName.resources.database")) {
      JeusTags.base = "domain.resources.data-source.database"
      // The menu is disabled while creating, and index 0 marks the database entry.
      context.render("/WEB-INF/scalate/menu/resource/datasource.scaml", Map[String, Any]("selected" -> 0, "disabled" -> createMode))
      $_scalate_$_context << "<form"
      $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("method", "post"), ("action", "" + $_scalate_$_context.value(context.requestUri, false) + "")))
      $_scalate_$_context << ">\n"
      JeusTags.render("createMode")
      JeusTags.render("fieldIcons")
      JeusTags.render("buttons")

      JeusTags.layout("basic"){
        $_scalate_$_context << "<div class=\"table\">\n"
          JeusTags.field(".data-source-id"){ // create and update
            // The id can be typed only when creating; in edit mode it is written as plain text
            // from model.getDataSourceId.
            if(createMode) {
              JeusTags.input()
            } else {
              $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(model.getDataSourceId)); $_scalate_$_context << "\n"
            }
          }
          JeusTags.field(".export-name"){
            JeusTags.input()
          }
          JeusTags.field(".vendor"){
            JeusTags.select()
            // The dialog button is disabled unless JeusTags.hasLock is true. The body receives the
            // dialog id, which is later passed to the page script.
            JeusTags.dialogWithFunction("button", Map[String, Any]("label" -> ("message:common.button.input"), "cssClass" -> ("btn_type03"), "btype" -> ("button"), "disabled" -> (!JeusTags.hasLock))){ dialogId =>
              $_scalate_$_context << "<div class=\"title txt_title01\">\n"
                  $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("pageName.resources.databasetemplate")))
              $_scalate_$_context << "\n</div>\n<form>\n"
                JeusTags.layout("basic"){
                  $_scalate_$_context << "<div class=\"table\">\n"
                    JeusTags.field(label = "message:domain.resources.data-source.database.vendor.label"){
                      // The empty first option means no vendor is chosen when the dialog opens.
                      $_scalate_$_context << "<select id=\"vendor\">\n<option></option>\n"
                        for(vendor <- vendors) {
                      // Each option's value is the vendor name and its label is the VendorType
                      // value. vendorMap(vendor) is a plain map lookup, so every template vendor
                      // must be a VendorType name.
                      $_scalate_$_context << "<option"; $_scalate_$_context << RenderHelper.attributes($_scalate_$_context, List(("value", "" + $_scalate_$_context.value(vendor, false) + ""))); $_scalate_$_context << ">"; $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(vendorMap(vendor))); $_scalate_$_context << "</option>\n"
                        }
                      $_scalate_$_context << "\n</select>\n"
                    }
                    JeusTags.field(label = "message:common.type.label"){
                      // The type select is rendered empty, with only an id.
                      $_scalate_$_context << "<select id=\"type\"></select>\n"
                    }
                  $_scalate_$_context << "</div>\n"
                }
              $_scalate_$_context << "</form>\n"

                // passes the serialized templates and the dialog id to the page script
                JeusTags.init{
                  // The captured script text goes through the plain filter. The serialized
                  // templates are wrapped in Unescaped so they are written as is, while the dialog
                  // id is escaped.
                  $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(new FilterRequest("plain", $_scalate_$_context.capture { $_scalate_$_context << "require([\"page/database\"], function(database){\n\tvar templates = "
 $_scalate_$_context.escape(new context.Unescaped(Utils.serialize(dataSourceTemplate)))
 $_scalate_$_context << ";\n\tdatabase(\""
 $_scalate_$_context.escape(dialogId)
 $_scalate_$_context << "\", templates);\n});"})))
                  $_scalate_$_context << "\n"
                }
            }
          }
          JeusTags.field(".data-source-class-name"){
            JeusTags.input()
          }
          JeusTags.field(".data-source-type"){
            JeusTags.select()
          }
          JeusTags.field(".server-name"){
            JeusTags.input()
          }
          JeusTags.field(".port-number"){
            JeusTags.input()
          }
          JeusTags.field(".database-name"){
            JeusTags.input()
          }
          JeusTags.field(".user"){
            JeusTags.input()
          }
          JeusTags.field(".password"){
            JeusTags.password()
          }
          JeusTags.field(".support-xa-emulation"){
            JeusTags.checkbox()
          }
        $_scalate_$_context << "</div>\n"
      }
      JeusTags.layout("advanced"){
        $_scalate_$_context << "<div class=\"table\">\n"
          JeusTags.field(".description"){
            JeusTags.input()
          }
          JeusTags.field(".login-timeout"){
            JeusTags.input()
            // This unit is a literal s, not a message like the millisecond labels.
            $_scalate_$_context << "<span class=\"unit\">s</span>\n";
          }
          JeusTags.field(".isolation-level"){
            JeusTags.select()
          }
          JeusTags.field(".auto-commit"){
            JeusTags.select()
          }
          JeusTags.field(".stmt-query-timeout"){
            JeusTags.input()
            $_scalate_$_context << "<span class=\"unit\">"; $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.ms"))); $_scalate_$_context << "</span>\n"
          }
          JeusTags.field(".pool-destroy-timeout"){
            JeusTags.input()
            $_scalate_$_context << "<span class=\"unit\">"; $_scalate_$_context << RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("common.ms"))); $_scalate_$_context << "</span>\n"
          }
          JeusTags.field(".property", example = "message:common.ex.nameType_equal_value"){
            JeusTags.textarea()
            // edit in textarea box
            // property format : name=type=value;name=type=value;
          }
          JeusTags.field(".action-on-connection-leak"){
            JeusTags.select()
          }
        $_scalate_$_context << "</div>\n"
      }
      $_scalate_$_context << "<div class=\"lineBar\"></div>\n"
      JeusTags.render("buttons")
    // The form closes after the second button bar, so both bars sit inside it.
    $_scalate_$_context << "</form>\n"
    }
  }
}

/**
 * Template entry point that forwards the context to the object's render.
 */
class $_scalate_$database_scaml extends Template {
  def render(context: RenderContext): Unit = $_scalate_$database_scaml.$_scalate_$render(context)
}
