/*
 * Renders the form that creates or edits a single session cluster, posting back to the current
 * request URI. The createMode attribute decides whether the name is an editable input or read-only
 * text taken from the SessionClusterType model. The remaining fields repeat the timeout, backup,
 * login-manager and file-db set from the domain session page. Here they sit under a cluster-config
 * group, with JeusTags.base pointing at the nested session-cluster element. The class at the end
 * delegates to the object.
 */
package scalate.session

import jeus.xml.binding.jeusDD._
import jeus.tool.webadmin.tags.{JeusTags, SpringTags}

object $_scalate_$sessioncluster_scaml {
  def $_scalate_$render($_scalate_$_context:org.fusesource.scalate.RenderContext): Unit = {
    val context = $_scalate_$_context.attribute[org.fusesource.scalate.servlet.ServletRenderContext]("context")
    // With grouping turned off, numbers written through this context appear without thousands
    // separators.
    context.numberFormat.setGroupingUsed(false)
    // If the createMode attribute is absent, the page renders in edit mode (false).
    val createMode = $_scalate_$_context.attributeOrElse[Boolean]("createMode",false)
    // The model is read only in the edit branch below, to display the existing cluster's name.
    val model = $_scalate_$_context.attribute[SessionClusterType]("model")
    context.layout("/scalate/layouts/main.scaml", Map("""title""" -> ("""message:pageName.session.cluster"""))) {
      // The base path is nested down to the individual session-cluster element. It is set before
      // the first field or group call.
      JeusTags.base = """domain.session-cluster-config.session-clusters.session-cluster"""
      $_scalate_$_context << """<form"""
      $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.attributes($_scalate_$_context, List(("""method""", """post"""),("""action""", """""" + $_scalate_$_context.value(context.requestUri, false) + """""")))
      $_scalate_$_context << """>
"""
      // The createMode tag is written inside the form, so the submitted data can carry the mode.
      JeusTags.render("""createMode""")
      JeusTags.render("""fieldIcons""")
      JeusTags.render("""buttons""")
      JeusTags.layout("""basic""") {
        $_scalate_$_context << """<div class="table">
"""
        JeusTags.field(""".name""") {
          // In create mode the name is an input field. Otherwise it is printed as plain text from
          // the model, so an existing cluster's name cannot be edited here.
          if ( createMode ) {
            JeusTags.input()
          } else {
            $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(model.getName()))
            $_scalate_$_context << """
"""
          }
        }
        $_scalate_$_context << """</div>
"""
        JeusTags.group(""".cluster-config""") {
          $_scalate_$_context << """<div class="table">
"""
          JeusTags.field(""".reserved-thread-num""") {
            JeusTags.input()
          }
          JeusTags.field(""".connect-timeout""") {
            JeusTags.input()
            $_scalate_$_context << """<span class="unit">"""
            $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("""common.ms""")))
            $_scalate_$_context << """</span>
"""
          }
          JeusTags.field(""".read-timeout""") {
            JeusTags.input()
            $_scalate_$_context << """<span class="unit">"""
            $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("""common.ms""")))
            $_scalate_$_context << """</span>
"""
          }
          // Backup level is rendered as a select, unlike the text inputs around it.
          JeusTags.field(""".backup-level""") {
            JeusTags.select()
          }
          JeusTags.field(""".failover-delay""") {
            JeusTags.input()
            $_scalate_$_context << """<span class="unit">s</span>
"""
          }
          JeusTags.field(""".restart-delay""") {
            JeusTags.input()
            $_scalate_$_context << """<span class="unit">s</span>
"""
          }
          $_scalate_$_context << """</div>
"""
          JeusTags.group(""".jeus-login-manager""") {
            $_scalate_$_context << """<div class="table">
"""
            JeusTags.field(""".primary""") {
              JeusTags.input()
            }
            JeusTags.field(""".secondary""") {
              JeusTags.input()
            }
            $_scalate_$_context << """</div>
"""
          }
          JeusTags.group(""".file-db""") {
            $_scalate_$_context << """<div class="table">
"""
            JeusTags.field(""".path""") {
              JeusTags.input()
            }
            JeusTags.field(""".passivation-timeout""") {
              JeusTags.input()
              $_scalate_$_context << """<span class="unit">"""
              $_scalate_$_context << org.fusesource.scalate.support.RenderHelper.indent("", $_scalate_$_context.value(SpringTags.message("""common.ms""")))
              $_scalate_$_context << """</span>
"""
            }
            JeusTags.field(""".min-hole""") {
              JeusTags.input()
            }
            JeusTags.field(""".packing-rate""") {
              JeusTags.input()
            }
            $_scalate_$_context << """</div>
"""
          }
        }
      }
      $_scalate_$_context << """<div class="lineBar"></div>
"""
      // The button bar appears a second time below the fields, after the line bar.
      JeusTags.render("""buttons""")
      $_scalate_$_context << """</form>
"""
    }
  }
}

/**
 * The rendering engine instantiates this template class. Its render call forwards the context to
 * the object's render method.
 */
class $_scalate_$sessioncluster_scaml extends org.fusesource.scalate.Template {
  def render(context: org.fusesource.scalate.RenderContext): Unit = {
    $_scalate_$sessioncluster_scaml.$_scalate_$render(context);
  }
}
